/*
 * Binds a two-choice radio group to the view model's selected value, where 1 stands for the female
 * option and 0 for the other. The toolbar's navigation and the save button go to shared click
 * listeners, each given this fragment and a fixed number.
 */
package app.framework.common.ui.reading_preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.ReadingPreferenceBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import com.novelwolf.app.R

/** Reading preferences: the reader picks the stories they prefer and saves the choice. */
class ReadingPreferenceFragment : BaseFragment<ReadingPreferenceBinding>() {

    val viewModel: ReadingPreferenceViewModel by lazy {
        ViewModelProvider(this)[ReadingPreferenceViewModel::class.java]
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReadingPreferenceBinding =
        ReadingPreferenceBinding.bind(inflater.inflate(R.layout.reading_preference, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener(MultiActionClickListener(this@ReadingPreferenceFragment, 19))
            // The group is checked before its listener is set, so restoring the choice writes
            // nothing back. The choice lives in the view model, which keeps it across a rotation.
            preferenceGroup.check(if (viewModel.selected == 1) R.id.preference_female else R.id.preference_male)
            preferenceGroup.setOnCheckedChangeListener { _, id ->
                viewModel.selected = if (id == R.id.preference_female) 1 else 0
            }
            preferenceSave.setOnClickListener(SwitchClickListener(this@ReadingPreferenceFragment, 20))
        }
    }
}

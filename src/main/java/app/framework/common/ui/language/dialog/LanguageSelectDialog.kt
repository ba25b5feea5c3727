/*
 * Builds one radio button per entry of SettingsFragment.MAP, using the map key as the button id
 * and the language tag for its label. It checks the button that matches the current locale. A
 * change looks the tag up by the checked button's id, stores it as the app's language, recreates
 * the activity and closes the dialog.
 */
package app.framework.common.ui.language.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import app.binding.DialogLanguageSelectBinding
import app.framework.common.BaseDialogFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.injection.updateLanguageTag
import app.framework.common.ui.settings.SettingsFragment
import com.novelwolf.app.R
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The app's languages (those of the settings screen), each named in itself, the current one
 * checked. Choosing one makes it the app's language and recreates the screen.
 */
class LanguageSelectDialog : BaseDialogFragment<DialogLanguageSelectBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLanguageSelectBinding =
        DialogLanguageSelectBinding.bind(inflater.inflate(R.layout.dialog_language_select, container, false))

    override fun initView() {
        val current = RepositoryProvider.userLocale.toLanguageTag()
        val group = binding.languageGroup
        for ((id, tag) in SettingsFragment.MAP) {
            // Each label names the language in that language itself: a tag such as "fr" shows
            // "français".
            val locale = Locale.forLanguageTag(tag)
            group.addView(RadioButton(requireContext()).apply {
                this.id = id
                text = locale.getDisplayName(locale)
            })
            // The prefix match lets a current "en-US" check the "en" button, and where several
            // tags match, the last one in the map's order stays checked. These checks come before
            // the listener is set, so they store no language.
            if (current.startsWith(tag)) group.check(id)
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val tag = SettingsFragment.MAP[checkedId] ?: return@setOnCheckedChangeListener
            // The activity is recreated only after the update finishes. The dismiss allows state
            // loss because the activity may already be saving its state by then.
            lifecycleScope.launch {
                RepositoryProvider.updateLanguageTag(tag)
                activity?.recreate()
                dismissAllowingStateLoss()
            }
        }
    }
}

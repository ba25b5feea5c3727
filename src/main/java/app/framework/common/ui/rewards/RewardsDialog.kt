package app.framework.common.ui.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.novelwolf.app.R

/** Shows the VIP daily reward just received: its type and amount (BaseActivity.onStart). */
class RewardsDialog(private val type: String, private val amount: String) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rewards_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.rewards_amount).text = getString(R.string.work_rewards_amount, type, amount)
        view.findViewById<View>(R.id.rewards_close).setOnClickListener { dismiss() }
    }
}

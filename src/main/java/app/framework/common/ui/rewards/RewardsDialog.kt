package app.framework.common.ui.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.novelwolf.app.R

/**
 * Shows the VIP daily reward just received: its type and amount (BaseActivity.onStart), kept in the
 * arguments so the dialog is made again when the screen is (a rotation).
 */
class RewardsDialog() : DialogFragment() {

    constructor(type: String, amount: String) : this() {
        arguments = bundleOf("type" to type, "amount" to amount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rewards_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.rewards_amount).text = getString(R.string.work_rewards_amount,
            requireArguments().getString("type"), requireArguments().getString("amount"))
        view.findViewById<View>(R.id.rewards_close).setOnClickListener { dismiss() }
    }
}

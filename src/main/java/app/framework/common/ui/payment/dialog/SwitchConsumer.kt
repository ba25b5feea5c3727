/*
 * Forwards data to a function target when kind is in 0..27. For any other kind, it makes the
 * SettingsFragment target go back and opens login.
 */
package app.framework.common.ui.payment.dialog

import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.settings.SettingsFragment
import ed.OnDataListener

class SwitchConsumer<T>(
    private val target: Any,
    private val kind: Int,
) : OnDataListener<T> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: T) {
        when (kind) {
            in 0..27 -> (target as (T) -> Unit).invoke(t)
            else -> {
                // The cast throws ClassCastException when target is not a SettingsFragment, and
                // requireContext throws if the fragment is detached.
                val fragment = target as SettingsFragment
                fragment.activity?.onBackPressed()
                LoginActivity.start(fragment.requireContext())
            }
        }
    }

}

/*
 * Shows a centred loading dialog with an optional message over a transparent window, and the
 * message may be set before or after the layout exists.
 */
package app.framework.common.ui.payment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.novelwolf.app.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Theme_AppCompat_Dialog_Loading_Transparent) {
    /** The text under the spinner; none by default. */
    var message: CharSequence? = null
        set(value) {
            field = value
            // Before onCreate the view is absent, so this lookup yields null and onCreate applies
            // the stored field instead.
            findViewById<TextView>(R.id.loading_message)?.text = value
        }

    init {
        // A back press dismisses the dialog, but taps outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_loading)
        findViewById<TextView>(R.id.loading_message).text = message
        window?.setGravity(Gravity.CENTER)
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(R.color.transparent)
    }
}

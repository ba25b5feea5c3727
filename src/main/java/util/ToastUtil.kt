package util

import android.content.Context
import android.widget.Toast
import com.novelwolf.app.R

/**
 * Short toasts. A missing context or an empty message shows nothing.
 */
object ToastUtil {

    @JvmStatic
    fun show(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) = show(context, message)

    /** After a sign-in. */
    @JvmStatic
    fun showSuccessToast(context: Context) = show(context, context.getString(R.string.ui_toast_signed_in))

    /** After the app registered an account for this device. */
    @JvmStatic
    fun notifyRegistered(context: Context) = show(context, context.getString(R.string.ui_toast_registered))
}

package app.framework.common.ui.settings.email

import android.content.Context
import androidx.viewbinding.ViewBinding
import app.framework.common.BaseFragment
import util.Errors
import util.ToastUtil

/**
 * Base of the email screens (bind, forgot or reset password, change email): each step of the
 * flow is a part of one binding, switched by [EmailState].
 */
abstract class EmailBaseFragment : BaseFragment<ViewBinding>() {

    fun Context.toast(message: String) = ToastUtil.show(this, message)

    /** The server's message, or a local one for network (-1) and unknown (-2) failures. */
    fun getErrorMessage(context: Context, message: String, code: Int): String =
        Errors.errorMessage(context, message, code)
}

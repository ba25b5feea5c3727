/*
 * Inflates each account screen's layout under the app theme and binds it through the binding
 * class's static bind(View) method, which is looked up by reflection, then checks that the
 * binding's root is the very view that was inflated. Adding a screen only takes another pair in
 * the list. Any exception thrown by bind reaches the test wrapped in the reflective call's
 * InvocationTargetException.
 */
package app.framework.common.ui.login

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.BindEmailBinding
import app.binding.InputEmailBinding
import app.binding.LoginEmailBinding
import app.binding.SetPwdBinding
import com.novelwolf.app.R
import databinding.ChangeEmailBinding
import databinding.DialogUnbindConfirmBinding
import databinding.LoginBinding
import databinding.LoginEmailVerifyCodeBinding
import databinding.ProfileFragmentBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each account screen's binding finds every view it holds in its layout. */
@RunWith(RobolectricTestRunner::class)
class AccountLayoutsTest {

    @Test
    fun everyAccountBindingBindsItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        // Set before any inflation, so the theme attributes that the layouts refer to can resolve.
        context.setTheme(R.style.AppTheme)
        val layouts = listOf(
            LoginBinding::class.java to R.layout.fragment_login,
            LoginEmailBinding::class.java to R.layout.fragment_login_email,
            LoginEmailVerifyCodeBinding::class.java to R.layout.fragment_login_email_verify_code,
            ProfileFragmentBinding::class.java to R.layout.fragment_profile,
            DialogUnbindConfirmBinding::class.java to R.layout.dialog_unbind_confirm,
            BindEmailBinding::class.java to R.layout.bind_email,
            InputEmailBinding::class.java to R.layout.email_input,
            SetPwdBinding::class.java to R.layout.email_set_pwd,
            ChangeEmailBinding::class.java to R.layout.fragment_change_email,
        )
        for ((type, layout) in layouts) {
            // With a null parent and attachToRoot false, the returned view is the layout's own
            // root, which binding.root must be identical to.
            val root = LayoutInflater.from(context).inflate(layout, null, false)
            // invoke gets a null receiver because bind is static; the result is cast to
            // ViewBinding so its root can be read.
            val binding = type.getMethod("bind", View::class.java).invoke(null, root) as ViewBinding
            // The binding's simple name is the failure message, which shows which screen broke.
            assertSame(type.simpleName, root, binding.root)
        }
    }
}

/*
 * Checks that BaseDialogFragment calls a subclass's initData before its initView, and that the
 * binding from createBinding already exists when initView writes to it. Agreement records each
 * hook call in order, and the test shows it as a dialog on a Robolectric activity.
 */
package app.framework.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import databinding.PrivacyAgreementBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    class Agreement : BaseDialogFragment<PrivacyAgreementBinding>() {
        /**
         * Holds hook names in call order; the test expects exactly ["data", "view"], so a repeated
         * or reordered call fails it.
         */
        val calls = mutableListOf<String>()

        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            PrivacyAgreementBinding.inflate(inflater, container, false)

        override fun initData() {
            calls += "data"
        }

        override fun initView() {
            calls += "view"
            binding.tvPrivacy.text = "Terms"
        }
    }

    @Test
    fun dataIsReadyBeforeTheViewIsFilled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = Agreement()
        dialog.show(activity.supportFragmentManager, "agreement")
        // show() only commits the transaction, so the main looper is idled to create the dialog's
        // view and run both hooks before the asserts.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("data", "view"), dialog.calls)
        assertEquals("Terms", dialog.binding.tvPrivacy.text.toString())
    }
}

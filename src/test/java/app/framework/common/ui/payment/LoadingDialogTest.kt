/*
 * Checks that LoadingDialog's message reaches its loading_message view, both when set before show
 * and when changed while the dialog is shown.
 */
package app.framework.common.ui.payment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    @Test
    fun showsTheMessageSetBeforeOrWhileShowing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the dialog is made, so the dialog inflates with the app's
        // styles.
        activity.setTheme(R.style.AppTheme)
        val dialog = LoadingDialog(activity)
        dialog.message = "Signing in"
        dialog.show()
        val text = dialog.findViewById<TextView>(R.id.loading_message)
        assertEquals("Signing in", text.text.toString())
        dialog.message = "Purchasing"
        // The same TextView is read again, so setting the message must update the view already
        // shown.
        assertEquals("Purchasing", text.text.toString())
    }
}

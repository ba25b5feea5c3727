/*
 * Puts a PageConfigModel on the application that gives the "detail" page an exit popup, then
 * drives ActionDialogDelegateFragment's back-key exit. handleExit must take over the back press
 * and show ActionDialog4 instead of finishing the page. The popup's cancel button then closes it
 * and finishes the activity. Because auxiliaryManager is held by the application, it is cleared
 * after the test.
 */
package app.framework.common.view.actiondialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.framework.common.ActionDialogDelegateFragment
import app.framework.common.MatrixApplication
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import domain.PageConfigModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import yb.ActionDialogData

/** The page's action popup: leaving a page shows its exit popup, whose close button leaves it. */
@RunWith(RobolectricTestRunner::class)
class ActionDialog4Test {

    private val app = RuntimeEnvironment.getApplication() as MatrixApplication

    @After
    fun tearDown() {
        app.auxiliaryManager = null
    }

    @Test
    fun closingTheExitPopupOfAPageFinishesThePage() {
        RepositoryProvider.inject(app)
        // The config's userId is set to the current user id read from RepositoryProvider.
        app.auxiliaryManager = PageConfigModel(mapOf("detail" to mapOf("exit" to ActionDialogData("novelwolf://navigator/home"))))
            .also { it.userId = RepositoryProvider.getUserId() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val delegate = ActionDialogDelegateFragment.newInstance("detail")
        activity.supportFragmentManager.beginTransaction().add(delegate, "ActionDialogDelegateFragment").commitNow()

        // A true result means the exit was handled, so the activity stays open until the popup is
        // answered.
        assertTrue(delegate.handleExit(forceExit = false, fromBackKey = true))
        val popup = ShadowDialog.getLatestDialog() as ActionDialog4
        assertFalse(activity.isFinishing)
        // The cancel button must both dismiss the popup and finish the page.
        popup.findViewById<View>(R.id.dialog_action_cancel).performClick()
        assertFalse(popup.isShowing)
        assertTrue(activity.isFinishing)
    }
}

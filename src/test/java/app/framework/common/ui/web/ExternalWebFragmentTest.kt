/*
 * Opens ExternalWebActivity with a url extra and checks its ExternalWebFragment. Links to the
 * common privacy and terms pages must be served from StandInServer's base URL. The more menu's
 * refresh must reload the WebView, and the report action must send a book report for the page's
 * source_book_id. The last two tests recreate the activity with a dialog open, then find that
 * dialog again among the new fragment's child fragments and use it.
 */
package app.framework.common.ui.web

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.BookReportDialog
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.waitFor
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class ExternalWebFragmentTest {

    @get:Rule
    val standIn = StandInServer()

    @After
    fun tearDown() {
        // NetworkConfig.baseUrl is global state, so it is set back after each test and later tests
        // do not reach this test's server.
        NetworkConfig.baseUrl = "http://localhost:18080/"
    }

    /**
     * Set by open and reused by the tests that recreate the activity.
     */
    private lateinit var host: ActivityController<ExternalWebActivity>

    private fun open(url: String): ExternalWebFragment {
        host = Robolectric.buildActivity(ExternalWebActivity::class.java, Intent().putExtra("url", url)).setup()
        // The activity is expected to add its fragment under this tag.
        return host.get().supportFragmentManager.findFragmentByTag("ExternalWebFragment") as ExternalWebFragment
    }

    @Test
    fun privacyLinkLoadsThePageFromTheLocalServer() {
        val fragment = open("https://h5.example/v1/h5/common/privacyAgreement.html")
        val loaded = shadowOf(fragment.binding.webView).lastLoadedUrl
        assertEquals(standIn.server.baseUrl() + "v1/h5/common/privacyAgreement.html", loaded)
        // Reading the pages over a real connection checks that the server actually serves them,
        // not just that the address was rewritten.
        assertTrue(URL(loaded).readText().contains("Privacy Policy"))
        assertTrue(URL(standIn.server.baseUrl() + "v1/h5/common/termsService.html").readText().contains("Terms of Service"))
    }

    @Test
    fun moreMenuRefreshReloadsThePage() {
        // performIdentifierAction runs the more item as if it were tapped, which opens MenuDialog.
        open("https://h5.reader.example/v1/h5/common/termsService.html").binding.toolbar.menu.performIdentifierAction(R.id.web_action_more, 0)
        ShadowLooper.idleMainLooper()
        // The menu still works after the phone turned with it open.
        host.recreate()
        // The fragment is looked up again, because recreate replaced the one that open returned.
        val fragment = host.get().supportFragmentManager.findFragmentByTag("ExternalWebFragment") as ExternalWebFragment
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<MenuDialog>().single()
        dialog.requireView().findViewById<android.view.View>(R.id.refresh).performClick()
        // Exactly one reload: the click reached the rebuilt fragment's WebView once.
        assertEquals(1, shadowOf(fragment.binding.webView).reloadInvocations)
    }

    @Test
    fun reportActionReportsThePagesSourceBook() {
        val fragment = open("https://h5.reader.example/v1/h5/common/termsService.html?source_book_id=7")
        // The view model is scoped to the fragment and kept across recreate, so this observer also
        // sees a report sent from the rebuilt fragment's dialog.
        val results = ViewModelProvider(fragment, ReportBookViewModel.Factory())[ReportBookViewModel::class.java]
            .reportResult.test()
        // onActionClick is called directly with REPORT instead of through a click on the dialog.
        fragment.getMoreDialog().onActionClick!!(Action.REPORT)
        ShadowLooper.idleMainLooper()
        // Also when the phone turned with the dialog open.
        host.recreate()
        val turned = host.get().supportFragmentManager.findFragmentByTag("ExternalWebFragment") as ExternalWebFragment
        val dialog = turned.childFragmentManager.fragments.filterIsInstance<BookReportDialog>().single()
        dialog.mBinding.reportIssue1.isChecked = true
        dialog.mBinding.reportSubmit.performClick()
        waitFor { results.values().isNotEmpty() }
        // A single result arrives, and its state is Success.
        assertEquals(LoadState.Success, results.values().single().state)
    }
}

/*
 * Hosts a WebView page whose address comes from the arguments, rewritten by WebPages.resolve. It
 * adds a progress bar, pull to refresh and a toolbar that can be hidden. The page title goes both
 * to the toolbar and to the activity-scoped ExternalWebViewModel, where the "more" menu can read
 * it. Menu choices arrive in onAction, which acts on the page now shown or on the first address. A
 * report opens BookReportDialog, whose callback sends the source book id through
 * ReportBookViewModel.
 */
package app.framework.common.ui.web

import app.framework.common.ui.genre.more.MoreRefreshListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.ExternalWebBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.BookReportDialog
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.main.MainActivity
import com.novelwolf.app.R

/**
 * The in-app web page: loads [ARG_URL] (through [WebPages]) in a WebView under a toolbar with
 * refresh and "more" ([MenuDialog]); [ARG_SHOW_TITLE_BAR] false hides the toolbar.
 */
class ExternalWebFragment : BaseFragment<ExternalWebBinding>() {

    /**
     * Scoped to the activity, so the title is shared with anything else in that activity and
     * outlives this fragment's view.
     */
    private val viewModel by activityViewModels<ExternalWebViewModel>()

    /**
     * Scoped to this fragment and made only when the first report is sent.
     */
    private val reportViewModel by lazy {
        ViewModelProvider(this, ReportBookViewModel.Factory())[ReportBookViewModel::class.java]
    }

    /**
     * Resolved once and cached, so Home always goes back to this first address however far the
     * user has browsed. A link without an http or https scheme is kept as given.
     */
    private val url: String by lazy { WebPages.resolve(requireArguments().getString(ARG_URL).orEmpty()) }

    /**
     * Falls back to "0" when the argument is absent; it is read as an Int when a report is sent.
     */
    val sourceBookId: String
        get() = requireArguments().getString(ARG_SOURCE_BOOK_ID, "0")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ExternalWebBinding =
        ExternalWebBinding.bind(inflater.inflate(R.layout.external_web, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The toolbar shows unless the argument says false.
            toolbar.visibility = if (requireArguments().getBoolean(ARG_SHOW_TITLE_BAR, true)) View.VISIBLE else View.GONE
            // Closes the whole activity rather than stepping back through the WebView's history.
            toolbar.setNavigationOnClickListener { activity?.finish() }
            toolbar.setOnMenuItemClickListener(handlers.UiCallbackHandler(this@ExternalWebFragment, 0))
            // A report dialog or more menu made anew (the phone turned) works for this page again.
            (childFragmentManager.findFragmentByTag("BookReportDialog") as? BookReportDialog)?.reportCallback = ::reportSourceBook
            childFragmentManager.fragments.filterIsInstance<MenuDialog>().forEach { it.onActionClick = ::onAction }
            refreshLayout.setOnRefreshListener(MoreRefreshListener(this@ExternalWebFragment, MoreRefreshListener.KIND_EXTERNAL_WEB))
            webView.settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
            // a browser.
            webView.webViewClient = WebViewClient()
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    progressBar.progress = newProgress
                    // At 100 the load is done and the bar hides; reload sets it back to 0 and
                    // visible.
                    progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                }

                override fun onReceivedTitle(view: WebView, title: String?) {
                    toolbar.title = title
                    // Setting value directly works here because WebChromeClient callbacks run on
                    // the UI thread.
                    viewModel.title.value = title
                }
            }
            webView.loadUrl(url)
        }
    }

    private fun reportSourceBook(issue: String) = reportViewModel.reportBook(sourceBookId.toInt(), issue)

    /**
     * The bar is reset first so it shows before the first progress callback of the reload.
     */
    private fun reload() {
        binding.progressBar.progress = 0
        binding.progressBar.visibility = View.VISIBLE
        binding.webView.reload()
    }

    /**
     * Each new menu gets onAction as its callback; onViewCreated gives it again to menus the
     * fragment manager restores.
     */
    fun getMoreDialog(): MenuDialog = MenuDialog().also { it.onActionClick = ::onAction }

    private fun onAction(action: Action) {
        // The page now shown, or the first address while the WebView has none yet.
        val current = binding.webView.url ?: url
        when (action) {
            Action.Home -> binding.webView.loadUrl(url)
            Action.Refresh -> reload()
            // Shares the title and the address as plain text through the system chooser.
            Action.WebShare -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "${binding.webView.title.orEmpty()}\n\n$current"),
                    null
                )
            )
            // Hands the current address to whatever outside app handles it.
            Action.Online -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(current)))
            // Opens the main screen, then closes the activity hosting this page.
            Action.ToApp -> {
                MainActivity.start(requireContext())
                activity?.finish()
            }
            Action.BACK -> activity?.onBackPressed()
            // Shown under the tag onViewCreated looks up, so a dialog made anew after a recreation
            // gets the callback again.
            Action.REPORT -> BookReportDialog.newInstance(false).apply {
                reportCallback = ::reportSourceBook
            }.show(childFragmentManager, "BookReportDialog")
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_SHOW_TITLE_BAR = "show_title_bar"
        private const val ARG_SOURCE_BOOK_ID = "source_book_id"

        /**
         * sourceBookId defaults to "0", the same fallback the sourceBookId getter reads.
         */
        fun with(url: String, showTitleBar: Boolean, sourceBookId: String = "0"): ExternalWebFragment =
            ExternalWebFragment().apply {
                arguments = bundleOf(
                    ARG_URL to url,
                    ARG_SHOW_TITLE_BAR to showTitleBar,
                    ARG_SOURCE_BOOK_ID to sourceBookId
                )
            }
    }
}

package app.framework.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import app.framework.common.actiondialog.ActionDialogWorker
import app.framework.common.injection.RepositoryProvider
import app.framework.common.view.actiondialog.ActionDialog4
import domain.PageConfigModel
import group.deny.app.data.worker.WorkScheduler
import yb.ActionDialogData

/**
 * Shows the action popups of its page ([currentPage]): the "enter" one when the page opens, an
 * exit one when the page is left (BaseActivity.handleExitAction). Each popup shows once per page
 * visit. Added to an activity under the tag "ActionDialogDelegateFragment".
 */
class ActionDialogDelegateFragment : Fragment() {

    val viewModel: ActionDialogViewModel by lazy {
        ViewModelProvider(this)[ActionDialogViewModel::class.java].also {
            it.application = requireActivity().application as MatrixApplication
        }
    }

    val currentPage: String by lazy { arguments?.getString(ARG_PAGE).orEmpty() }

    private val shownTypes = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = viewModel.dialogConfig
        if (config != null) {
            showPageDialog(currentPage, config)
        } else {
            // The config is fetched once; DialogDataObserver shows the page's popup when it lands.
            val request = OneTimeWorkRequest.Builder(ActionDialogWorker::class.java).build()
            WorkScheduler.workManager.enqueue(request)
            WorkScheduler.workManager.getWorkInfoByIdLiveData(request.id).observe(this, DialogDataObserver(this, currentPage))
        }
    }

    fun showPageDialog(page: String, config: PageConfigModel) {
        config.pages[page]?.let { showActionDialog(page, it, "enter") }
    }

    /** Shows the page's popup of [type], if it has one not shown yet; true when it is shown. */
    fun showActionDialog(page: String, item: Map<String, ActionDialogData>, type: String): Boolean {
        val detail = item[type] ?: return false
        if (!isAdded || !shownTypes.add(type)) return false
        ActionDialog4(this, page, type, detail).show()
        return true
    }

    /** Shows the page's "exit" popup instead of leaving, unless [forceExit]; true when it is shown. */
    fun handleExit(forceExit: Boolean, fromBackKey: Boolean): Boolean {
        if (forceExit) return false
        val item = viewModel.dialogConfig?.pages?.get(currentPage) ?: return false
        return showActionDialog(currentPage, item, "exit")
    }

    /** The popups that ActionDialogWorker fetched, while they belong to the signed-in user. */
    class ActionDialogViewModel : BaseFragmentViewModel() {
        lateinit var application: MatrixApplication

        val dialogConfig: PageConfigModel?
            get() = application.auxiliaryManager?.takeIf { it.userId == RepositoryProvider.getUserId() }
    }

    companion object {
        const val ARG_PAGE = "page"

        fun newInstance(page: String) = ActionDialogDelegateFragment().apply {
            arguments = Bundle().apply { putString(ARG_PAGE, page) }
        }
    }
}

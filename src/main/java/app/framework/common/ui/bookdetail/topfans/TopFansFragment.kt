/*
 * Shows one book's fan ranking as a list built by TopFansController, with loading, empty and error
 * states around it. The view model is made on first use from the book_id argument. The fragment
 * watches its bookRewardSubject on the main thread. Success gives the ranks to the controller and
 * shows the list, Empty shows the empty state, and any other state shows the error state, whose
 * Retry asks the view model for the list again.
 */
package app.framework.common.ui.bookdetail.topfans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/** The fan ranking of a book (argument book_id): the podium of three, then numbered rows. */
class TopFansFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * A missing or non-numeric book_id becomes 0; ViewModelProvider scoped to this fragment hands
     * back one instance for the fragment's whole life.
     */
    val viewModel by lazy {
        val bookId = arguments?.getString("book_id")?.toIntOrNull() ?: 0
        ViewModelProvider(this, TopFansViewModel.Factory(bookId)).get(TopFansViewModel::class.java)
    }

    private val controller = TopFansController()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.title = getString(R.string.detail_top_fans_title)
        mBinding.toolbar.setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }
        // Pull-to-refresh is off, so the error state's Retry is the only way to load again.
        mBinding.refreshLayout.isEnabled = false
        mBinding.recyclerView.setController(controller)
        val state = DefaultStateHelper(mBinding.statusLayout).apply {
            setEmptyState(R.drawable.default_head, getString(R.string.detail_top_fans_empty))
            setErrorState(getString(R.string.detail_top_fans_error)) { viewModel.requestBookRewardList() }
            bindLifecycle(viewLifecycleOwner)
        }
        // Loading stays up until the subject emits its first result.
        state.showLoading()
        // hide() lets the fragment only read the subject and never push into it.
        addDisposable(viewModel.bookRewardSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result.state) {
                    LoadState.Success -> {
                        controller.setData(result.data)
                        state.showContent()
                    }
                    LoadState.Empty -> state.showEmpty()
                    else -> state.showError()
                }
            })
    }
}

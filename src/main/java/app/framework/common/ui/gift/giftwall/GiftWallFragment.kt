/*
 * Lists a book's gift wall from GiftWallViewModel. Each giftWall emission carries the offset it
 * was requested from: offset 0 replaces the list and any other offset appends. So pull to refresh,
 * retry and a sent gift all restart at 0, while load-more asks from the current row count. The
 * send button asks the view model for the gifts that can be sent, and their arrival opens
 * GiftDialogFragment as a child fragment. The picker inside it then finds this fragment as its
 * GiftCallback, and onGiftSuccess plays the animation and reloads the wall.
 */
package app.framework.common.ui.gift.giftwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.GiftListBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.gift.GiftDialogFragment
import app.framework.common.widgets.DefaultStateHelper
import app.framework.common.widgets.GiftAnimationHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.ToastUtil

/**
 * The gift wall of a book (argument `book_id`): the gifts readers sent, newest first, paged as the
 * list scrolls; the send button opens the gift picker and a sent gift plays its animation and
 * shows on the wall.
 */
class GiftWallFragment : BaseFragment<GiftListBinding>(), GiftCallback {

    /** Shows the wall again from a gift on: select(0) starts over from the newest. */
    class TabController(private val fragment: GiftWallFragment) {
        /**
         * Shows the loading state and asks from the given offset; the error state's retry uses
         * offset 0.
         */
        fun select(offset: Int) {
            fragment.mStateHelper.showLoading()
            fragment.viewModel.requestGiftWall(offset)
        }
    }

    val viewModel: GiftWallViewModel by lazy {
        ViewModelProvider(this, GiftWallViewModel.Factory(bookId)).get(GiftWallViewModel::class.java)
    }

    val giftWallAdapter = GiftWallAdapter()

    val tabController = TabController(this)

    lateinit var mStateHelper: DefaultStateHelper

    /**
     * Read from the arguments at each use; a missing key gives 0.
     */
    private val bookId get() = requireArguments().getInt("book_id")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GiftListBinding.bind(inflater.inflate(R.layout.gift_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.gift_wall_title)
        binding.toolbar.setNavigationIcon(R.drawable.mine_back)
        binding.toolbar.setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }
        binding.giftListRv.layoutManager = LinearLayoutManager(requireContext())
        binding.giftListRv.adapter = giftWallAdapter
        // The next page starts at the number of rows already held, so with 20 rows shown the
        // request is for offset 20.
        giftWallAdapter.setOnLoadMoreListener({ viewModel.requestGiftWall(giftWallAdapter.data.size) }, binding.giftListRv)
        binding.giftListRefresh.setOnRefreshListener { viewModel.requestGiftWall(0) }
        mStateHelper = DefaultStateHelper(binding.giftListState).apply {
            setEmptyState(R.drawable.ic_gift_sent, getString(R.string.gift_wall_empty))
            setErrorState(getString(R.string.gift_wall_error)) { tabController.select(0) }
            bindLifecycle(viewLifecycleOwner)
        }
        mStateHelper.showLoading()
        // The dialog is not opened here; it appears only when rewardItems emits a result with
        // data.
        binding.sendGift.setOnClickListener { viewModel.requestRewardItems() }
        addDisposable(viewModel.giftWall.observeOn(AndroidSchedulers.mainThread()).subscribe { (offset, result) ->
            binding.giftListRefresh.isRefreshing = false
            // Errors are told apart by offset: a failure at offset 0 shows the full-screen error,
            // while a later failure only marks the footer's load-more as failed.
            when (result.state) {
                LoadState.Success -> {
                    // The non-null assertion holds because the view model sets Success only for a
                    // non-empty page.
                    if (offset == 0) giftWallAdapter.setNewData(result.data) else giftWallAdapter.addData(result.data!!)
                    giftWallAdapter.loadMoreComplete()
                    mStateHelper.showContent()
                }
                LoadState.Empty -> mStateHelper.showEmpty()
                // NoMore means a later page came back empty, so the adapter stops asking for more.
                LoadState.NoMore -> giftWallAdapter.loadMoreEnd()
                else -> if (offset == 0) mStateHelper.showError() else giftWallAdapter.loadMoreFail()
            }
        })
        // The view model's earlier emissions went through a PublishSubject, which does not replay
        // them, so a recreated view asks for the first page again.
        if (savedInstanceState != null) viewModel.requestGiftWall(0)
        addDisposable(viewModel.rewardItems.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            val items = result.data
            if (items != null) {
                GiftDialogFragment.newInstance(bookId, ArrayList(items)).show(childFragmentManager, "GiftDialogFragment")
            } else {
                // The message is read only when the state is a LoadState.Failure; otherwise null
                // is passed to the toast.
                ToastUtil.show(requireContext(), (result.state as? LoadState.Failure)?.message)
            }
        })
    }

    override fun onGiftSuccess(num: Int) {
        // Reloading from offset 0 brings the newly sent gift onto the wall.
        GiftAnimationHelper.showResource(binding.giftSuccessFrame, binding.giftSuccessImage, num, this)
        viewModel.requestGiftWall(0)
    }

    override fun showGiftSuccess(image: String?) {
        GiftAnimationHelper.showImage(binding.giftSuccessFrame, binding.giftSuccessImage, image, this)
    }
}

/*
 * Shows the user's feedbacks in a paged list driven by UserFeedBackViewModel.feedbacks.
 * DefaultStateHelper switches the screen between loading, empty, error and content. onViewCreated
 * wires the toolbar, adapter and listeners, subscribes to feedbacks, then shows loading and asks
 * for the first page. Row, image and load-more clicks go to listener classes that receive this
 * fragment. A sent feedback coming back with RESULT_OK resets the helper and loads the list again
 * from 0.
 */
package app.framework.common.ui.feedback.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FeedBackListBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.comment.ActionDispatcher
import app.framework.common.ui.comment.MultiTargetListener
import app.framework.common.widgets.DefaultStateHelper
import app.ui.callback.MultiListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import domain.FeedListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors

/**
 * My feedback: the user's feedbacks with up to 4 images each; a row opens its thread, an image its
 * preview, the button a new feedback (request 100, which reloads the list on success).
 */
class UserFeedBackFragment : BaseFragment<FeedBackListBinding>() {

    /**
     * The view model is scoped to this fragment, so the loaded list survives the view being made
     * again.
     */
    val viewModel: UserFeedBackViewModel by lazy { ViewModelProvider(this)[UserFeedBackViewModel::class.java] }

    val mAdapter = FeedAdapter()

    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FeedBackListBinding =
        FeedBackListBinding.bind(inflater.inflate(R.layout.feed_back_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setTitle(R.string.feedback_mine)
            toolbar.setNavigationOnClickListener(ClickActionListener(this@UserFeedBackFragment, 6))
            toolbar.inflateMenu(R.menu.feedback_menu)
            toolbar.setOnMenuItemClickListener {
                ClickDispatcher(this@UserFeedBackFragment, ClickDispatcher.ACTION_USER_FEEDBACK_FULL_SUBMIT_FEEDBACK).onClick(toolbar)
                true
            }
            feedbackList.layoutManager = LinearLayoutManager(requireContext())
            feedbackList.adapter = mAdapter
            mStateHelper = DefaultStateHelper(statusLayout).bindLifecycle(viewLifecycleOwner)
            mStateHelper.setEmptyState(R.drawable.feedback_add_image, getString(R.string.feedback_none))
            mStateHelper.setErrorState(getString(R.string.feedback_load_failed), MultiActionClickListener(this@UserFeedBackFragment, 3))
        }
        mAdapter.setOnItemChildClickListener(MultiListener(this, 0))
        mAdapter.setOnItemClickListener(ActionDispatcher(this, 0))
        mAdapter.setOnLoadMoreListener(MultiTargetListener(this, 1), binding.feedbackList)
        // feedbacks is a BehaviorSubject, so it hands over its last value as soon as the
        // subscription starts. A view made again therefore shows what was already loaded.
        addDisposable(
            viewModel.feedbacks.observeOn(AndroidSchedulers.mainThread()).subscribe {
                when (val state = it.state) {
                    // A next page that failed keeps the feedbacks listed; its footer asks again.
                    is LoadState.Failure -> if (it.data.isNullOrEmpty()) {
                        // A failure with no rows yet covers the screen with the error and its
                        // retry, using a message built from desc and code.
                        mStateHelper.setErrorMessage(Errors.errorMessage(requireContext(), state.desc, state.code))
                        mStateHelper.showError()
                    } else {
                        mAdapter.loadMoreFail()
                    }
                    LoadState.Empty -> mStateHelper.showEmpty()
                    else -> {
                        // Each emission carries the whole list, because loadMore appends to the
                        // earlier data. setNewData therefore replaces the rows instead of adding
                        // to them.
                        mAdapter.setNewData(it.data.orEmpty())
                        // NoMore ends load-more for the footer; the other states here leave it as
                        // it was.
                        if (state == LoadState.NoMore) mAdapter.loadMoreEnd()
                        mStateHelper.showContent()
                    }
                }
            }
        )
        // The cached value goes through the main-thread scheduler, so it reaches the helper after
        // this line and still replaces the loading state.
        mStateHelper.showLoading()
        // Passing 0 asks for the first page, and every view creation loads again.
        viewModel.refresh(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a sent feedback on request 100 reloads the list; a cancelled one leaves the list as
        // it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mStateHelper.reset()
            viewModel.refresh(0)
        }
    }

    /**
     * This gives the Array<String> form that PreviewActivity.start takes.
     */
    fun buildImageList(images: List<String>): Array<String> = images.toTypedArray()

    class FeedAdapter : BaseQuickAdapter<FeedListItem, BaseViewHolder>(R.layout.user_feed_item) {
        /** A row's id is its feedback's id, which the thread screen opens. */
        override fun getItemId(position: Int): Long = data[position].id.toLong()

        // These are four fixed slots, one per image a feedback can hold; list index i fills slot
        // i.
        private val slots = intArrayOf(R.id.user_feed_img_one, R.id.user_feed_img_two, R.id.user_feed_img_three, R.id.user_feed_img_four)

        override fun convert(helper: BaseViewHolder, item: FeedListItem) {
            helper.setText(R.id.user_feed_content, item.content)
                .setVisible(R.id.user_feed_replied, item.replied)
            slots.forEachIndexed { index, id ->
                val image = helper.getView<ImageView>(id)
                // getOrNull hides the slots past the last image. For example, two URLs show slots
                // one and two and hide slots three and four.
                val url = item.images.getOrNull(index)
                image.visibility = if (url == null) View.GONE else View.VISIBLE
                if (url != null) Glide.with(image).load(url).into(image)
                // Every slot is registered as a clickable child, whether hidden or not, and its
                // clicks go to the item-child listener set in onViewCreated.
                helper.addOnClickListener(id)
            }
        }
    }
}

/*
 * Shows one feedback thread. FeedBackDetailViewModel, made for the feed_id argument, emits the
 * thread's items on detail. This fragment draws them through DetailAdapter or, on a failure, shows
 * an error message with retry. The thread is read again on every onStart. DetailAdapter picks one
 * of three row layouts by the item's kind and binds the message text and up to four images into
 * that layout's own slots. Each slot is registered as a child click that goes to one
 * ListenerDispatcher.
 */
package app.framework.common.ui.feedback.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FeedBackListBinding
import app.dispatch.ListenerDispatcher
import app.feedback.FeedBackItem
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.widgets.DefaultStateHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import domain.FeedDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors

/**
 * A feedback's thread: the feedback, staff replies and the user's replies, each with up to 4
 * images that open in the preview; "reply" writes a new message to the thread.
 */
class FeedBackDetailFragment : BaseFragment<FeedBackListBinding>() {

    /**
     * Read from the arguments on each access: requireArguments throws if no arguments were set,
     * and a missing key reads as 0.
     */
    val feedId: Int
        get() = requireArguments().getInt("feed_id")

    /**
     * Lazy, so feedId is first read when the view model is needed, after the arguments are set.
     */
    val feedBackDetailViewModel: FeedBackDetailViewModel by lazy {
        ViewModelProvider(this, FeedBackDetailViewModel.Factory(feedId))[FeedBackDetailViewModel::class.java]
    }

    /**
     * Created with the fragment and kept across view recreations.
     */
    val feedbackAdapter = DetailAdapter()

    lateinit var stateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FeedBackListBinding =
        FeedBackListBinding.bind(inflater.inflate(R.layout.feed_back_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setTitle(R.string.feedback_detail)
            toolbar.setNavigationOnClickListener(ActivityCenterClickListener(this@FeedBackDetailFragment, 6))
            toolbar.inflateMenu(R.menu.feedback_menu)
            // Every menu item goes to the same handler, and the click is always reported as
            // handled.
            toolbar.setOnMenuItemClickListener {
                EpoxyClickHandler(this@FeedBackDetailFragment, 2).onClick(toolbar)
                true
            }
            feedbackList.layoutManager = LinearLayoutManager(requireContext())
            feedbackList.adapter = feedbackAdapter
            stateHelper = DefaultStateHelper(statusLayout).bindLifecycle(viewLifecycleOwner)
            stateHelper.setErrorState(getString(R.string.feedback_load_failed), ClickActionListener(this@FeedBackDetailFragment, 5))
        }
        // Child clicks of every row, including each image slot registered in bind, go to this one
        // dispatcher.
        feedbackAdapter.setOnItemChildClickListener(ListenerDispatcher(this, 2))
        addDisposable(
            feedBackDetailViewModel.detail.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Any state other than Failure is drawn as content; a null list is drawn as an
                // empty thread.
                when (val state = it.state) {
                    is LoadState.Failure -> {
                        // The message is set before showError, so the error view shows this
                        // failure's text.
                        stateHelper.setErrorMessage(Errors.errorMessage(requireContext(), state.desc, state.code))
                        stateHelper.showError()
                    }
                    else -> {
                        feedbackAdapter.setNewData(it.data.orEmpty())
                        stateHelper.showContent()
                    }
                }
            }
        )
        // Runs before any value from the subscription above, because observeOn posts to the main
        // thread instead of calling straight through.
        stateHelper.showLoading()
    }

    /** Read on each start, so a reply sent from the screen opened over the thread shows on return. */
    override fun onStart() {
        super.onStart()
        feedBackDetailViewModel.loadDetail()
    }

    /**
     * Turns an item's image list into an array in the same order as its slots.
     */
    fun imageUrls(images: List<String>): Array<String> = images.toTypedArray()

    /** One layout per kind of row, each with its own four image slots. */
    class DetailAdapter : BaseQuickAdapter<FeedBackItem, BaseViewHolder>(R.layout.feed_back_detail_item) {

        // The view type is also the index into LAYOUTS and SLOTS: 1 for FeedBackReplyItem, 2 for
        // FeedBackReplyUserItem, 0 for every other kind.
        override fun getDefItemViewType(position: Int): Int = when (data[position]) {
            is FeedBackItem.FeedBackReplyItem -> 1
            is FeedBackItem.FeedBackReplyUserItem -> 2
            else -> 0
        }

        // Inflates the layout for the view type instead of the single layout given to the
        // constructor.
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            createBaseViewHolder(parent, LAYOUTS[viewType])

        override fun convert(helper: BaseViewHolder, item: FeedBackItem) {
            // The when has no else, so it covers every kind of FeedBackItem; each slot array must
            // match the layout that getDefItemViewType chose for the same kind.
            val (message, slots) = when (item) {
                is FeedBackItem.FeedBackDetailImageItem -> item.detail to SLOTS[0]
                is FeedBackItem.FeedBackReplyItem -> item.reply to SLOTS[1]
                is FeedBackItem.FeedBackReplyUserItem -> item.reply to SLOTS[2]
            }
            bind(helper, message, slots)
        }

        private fun bind(helper: BaseViewHolder, message: FeedDetail, slots: IntArray) {
            helper.setText(R.id.feedback_message, message.content)
            // Four slots per layout: images past the fourth are not shown, and slots without an
            // image are hidden. For example, 2 images fill slots 1 and 2 and hide slots 3 and 4.
            slots.forEachIndexed { index, id ->
                val image = helper.getView<ImageView>(id)
                val url = message.images.getOrNull(index)
                image.visibility = if (url == null) View.GONE else View.VISIBLE
                // Only a present URL is loaded; an empty slot is hidden, not cleared.
                if (url != null) Glide.with(image).load(url).into(image)
                // Every slot is registered, hidden or not, so a tap on any shown image reaches the
                // child click listener.
                helper.addOnClickListener(id)
            }
        }

        private companion object {
            /**
             * Indexed by view type.
             */
            val LAYOUTS = intArrayOf(R.layout.feed_back_detail_item, R.layout.feed_back_reply_item, R.layout.feed_back_reply_user_item)
            /**
             * Indexed like LAYOUTS: each row holds the image ids of the layout at the same index.
             */
            val SLOTS = arrayOf(
                intArrayOf(R.id.feedback_detail_image_1, R.id.feedback_detail_image_2, R.id.feedback_detail_image_3, R.id.feedback_detail_image_4),
                intArrayOf(R.id.feedback_reply_image_1, R.id.feedback_reply_image_2, R.id.feedback_reply_image_3, R.id.feedback_reply_image_4),
                intArrayOf(R.id.feedback_reply_user_image_1, R.id.feedback_reply_user_image_2, R.id.feedback_reply_user_image_3, R.id.feedback_reply_user_image_4)
            )
        }
    }

    companion object {
        /**
         * Stores the id under feed_id, the key that feedId reads.
         */
        fun newInstance(feedId: Int) = FeedBackDetailFragment().apply { arguments = bundleOf("feed_id" to feedId) }
    }
}

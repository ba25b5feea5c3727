/*
 * Shows one category of notification messages, chosen by the "type" argument, in an Epoxy-driven
 * list with pull-to-refresh, paging, a per-item popup menu and analytics. onViewCreated builds a
 * NotificationController whose listeners pass user actions to NotificationViewModel and
 * AnalyticsTracker. It then wires up the RecyclerView and two state helpers, and ensureSubscribe
 * observes the view model's subjects on the main thread. A first-page result replaces the list and
 * resets paging, while later pages are appended after dropping message ids already held in
 * totalMsgIds. For the SYSTEM type a header links to the other categories, each opened through
 * resultLauncher so that returning refreshes this list.
 */
package app.framework.common.ui.message

import android.content.Intent
import util.DensityUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.widgets.DefaultStateHelper
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import app.binding.MessageListBinding
import group.deny.app.analytics.AnalyticsTracker
import group.deny.highlight.HighlightPopup
import group.deny.highlight.Constraints
import group.deny.highlight.HighlightParameter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.bookstore.model.NotificationMessage
import org.json.JSONException
import org.json.JSONObject
import state.LoadState as ResourceState
import app.ui.navigation.UrlRouter
import util.ToastUtil
import app.framework.common.ui.home.SensorsAnalyticsViewModel as SaViewModel

class NotificationFragment : BaseFragment<MessageListBinding>(), ScreenAutoTracker {

    /**
     * Message category codes, used for the "type" argument and extra and compared against the
     * entry types in the page data.
     */
    companion object {
        const val NONE = 0
        const val PRIVATE_MSG = 1
        const val SYSTEM = 2
        const val BABBLE = 3
        const val UPDATE = 4
        const val WRITER = 5
    }

    /**
     * Added to the controller in onViewCreated; the runnable removes it again after requesting a
     * visibility check.
     */
    var modelBuildListener: MessageModelBuildListener? = null
    lateinit var mStateHelper: DefaultStateHelper
    lateinit var mListStateHelper: DefaultStateHelper
    lateinit var controller: NotificationController
    lateinit var loadMoreListener: MessageLoadMoreScrollListener
    var dataLoaded = false

    /**
     * Falls back to SYSTEM both when there are no arguments and when the key is absent, so a
     * fragment created without arguments shows the combined list with its category header.
     */
    val type by lazy {
        arguments?.getInt("type", SYSTEM) ?: SYSTEM
    }

    /**
     * Screen name reported through getScreenUrl and the $title track property; every type other
     * than PRIVATE_MSG and BABBLE shares "notification".
     */
    val pageTitle by lazy {
        when (type) {
            PRIVATE_MSG -> "notification_system"
            BABBLE -> "notification_comment"
            else -> "notification"
        }
    }
    /**
     * The factory receives the type, so the view model loads only this fragment's category.
     */
    val viewModel: NotificationViewModel by viewModels {
        NotificationViewModel.Factory(type)
    }
    val saViewModel: SaViewModel by viewModels {
        SaViewModel.Factory()
    }

    val epoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }
    /**
     * When run, it does nothing if the fragment is detached or hidden; otherwise it asks the
     * tracker for a visibility check, enables change tracking and unregisters modelBuildListener
     * from the controller.
     */
    val runnable by lazy {
        Runnable {
            if (isDetached || !isVisible) return@Runnable
            epoxyVisibilityTracker.requestVisibilityCheck()
            epoxyVisibilityTracker.onChangedEnabled = true
            controller.removeModelBuildListener(modelBuildListener)
        }
    }
    /**
     * Ids of the messages delivered so far; cleared and refilled on each non-empty first page and
     * extended by each appended page, so later pages can drop repeats.
     */
    val totalMsgIds by lazy { mutableSetOf<Int>() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MessageListBinding {
        return MessageListBinding.inflate(inflater, container, false)
    }

    /**
     * Puts the category in the "type" extra, the same key that type reads from the arguments.
     */
    fun createIntent(messageType: Int): Intent {
        val intent = Intent(context, NotificationActivity::class.java)
        intent.putExtra("type", messageType)
        return intent
    }

    override fun getScreenUrl(): String {
        return pageTitle
    }

    /**
     * The dollar sign is escaped so the property key is the literal "$title".
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val props = JSONObject()
        props.put("\$title", pageTitle)
        return props
    }

    /**
     * Initialised only for the SYSTEM type; it is used only by the header click listeners, which
     * are also set only for SYSTEM.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the fragment starts, as the result API requires; any
        // return from a launched category screen refreshes this list and its unread badges.
        if (type == SYSTEM) {
            resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                viewModel.refresh()
            }
        }
    }

    /**
     * The tracker is attached only while the fragment is resumed, so exposure events stop while
     * the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        epoxyVisibilityTracker.detach(mBinding.messageList)
    }

    override fun onResume() {
        super.onResume()
        epoxyVisibilityTracker.attach(mBinding.messageList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header with category shortcuts is shown only in the combined SYSTEM list.
        if (type != SYSTEM) mBinding.headerRoot.clHead.visibility = View.GONE
        // An item counts as partially visible once 75 percent of it is on screen.
        epoxyVisibilityTracker.partialImpressionThresholdPercentage = 75

        controller = NotificationController(type).apply {
            // The book id is passed as null when the message has no book, and the image flag is
            // true for a non-empty image value.
            setExpandListener {
                AnalyticsTracker.msgExpand(
                    it.id.toString(),
                    type.toString(),
                    it.book?.id?.toString(),
                    it.image.isNotEmpty()
                )
            }
            // Requests all messages of this type be marked read and reports the view model's
            // unread count with the event.
            setReadAllListener {
                viewModel.allReadMessage(type)
                AnalyticsTracker.msgAllRead(type.toString(), viewModel.unreadCount())
            }
            setClickMessageListener(::goMsgDeeplink)
            // Opens a popup menu anchored to the tapped view; the "read" entry is shown only for
            // unread messages, where readStatus is 0.
            setActionListener { message, view ->
                val tipView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.message_item_more_layout, null)

                tipView.findViewById<View>(R.id.message_menu_more_read).visibility =
                    if (message.readStatus == 0) View.VISIBLE else View.GONE
                val highlight = HighlightPopup(requireActivity())
                highlight.setHighlightParameter {
                    HighlightParameter().apply {
                        highLightView = view
                        this.tipView = tipView
                        constraints.clear()
                        // Places the menu below the anchor, aligned to its end edge, with -5dp and
                        // -32dp offsets passed in the middle two positions.
                        constraints.addAll(Constraints.TopToBottom + Constraints.EndToEnd)
                        marginOffset = group.deny.highlight.MarginOffset(
                            0,
                            DensityUtil.dpToPx(-5),
                            DensityUtil.dpToPx(-32),
                            0
                        )
                    }
                }
                highlight.initialize()
                highlight.prepareMask()
                // A transparent mask keeps the list visible behind the popup.
                highlight.host.maskView.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.transparent)
                )
                highlight.show()

                // Each menu action runs its view model or navigation call and then dismisses the
                // popup.
                tipView.findViewById<View>(R.id.message_menu_more_delete).setOnClickListener {
                    viewModel.delMessage(message)
                    highlight.dismiss()
                }

                tipView.findViewById<View>(R.id.message_menu_more_detail).setOnClickListener {
                    goMsgDeeplink(message)
                    highlight.dismiss()
                }

                tipView.findViewById<View>(R.id.message_menu_more_read).setOnClickListener {
                    viewModel.markRead(intArrayOf(message.id))
                    AnalyticsTracker.msgSingleRead(
                        message.id.toString(),
                        type.toString(),
                        message.book?.id?.toString(),
                        message.image.isNotEmpty(),
                        message.isFold
                    )
                    highlight.dismiss()
                }
            }
            // Visibility changes reported by the tracker become exposure events in the analytics
            // view model.
            setMessageItemVisibleChangeListener { message, isVisible ->
                saViewModel.trackMessageExposure(
                    isVisible,
                    message.id.toString(),
                    type.toString(),
                    message.book?.id?.toString(),
                    message.image.isNotEmpty(),
                    message.isFold
                )
            }
        }

        // Registered before the adapter is set on the list below, so the listener is in place for
        // the controller's first model build.
        modelBuildListener = MessageModelBuildListener(this).also { controller.addModelBuildListener(it) }

        mBinding.toolbar.title = getString(when (type) {
            PRIVATE_MSG -> R.string.notification_head_system
            BABBLE -> R.string.notification_head_comment
            UPDATE -> R.string.notification_head_follow
            WRITER -> R.string.notification_head_writer
            else -> R.string.message_list_title
        })

        mBinding.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        mBinding.messageListRefresh.setOnRefreshListener { viewModel.refresh() }
        // The load-more listener gets the layout manager set two lines up; the fallback manager is
        // used only if that property were null.
        mBinding.messageList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
            addItemDecoration(MessageItemDecoration())
            loadMoreListener = MessageLoadMoreScrollListener(
                this@NotificationFragment,
                mBinding.messageList.layoutManager ?: LinearLayoutManager(requireContext())
            )
            addOnScrollListener(loadMoreListener)
        }

        // mStateHelper covers the whole page and is switched to error by a failed first page;
        // mListStateHelper covers only the list area and switches between empty and content. Both
        // retry by refreshing.
        mStateHelper = DefaultStateHelper(mBinding.messagePageState).apply {
            bindLifecycle(viewLifecycleOwner)
            // empty-state image
            setEmptyState(2131231642, getString(R.string.there_is_nothing))
            setErrorState(getString(R.string.something_went_wrong)) { viewModel.refresh() }
        }
        mListStateHelper = DefaultStateHelper(mBinding.messageListState).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(2131231642, getString(R.string.there_is_nothing))
            setErrorState(getString(R.string.something_went_wrong)) { viewModel.refresh() }
        }
        if (type == SYSTEM) {
            // Each shortcut opens its category through resultLauncher, so coming back triggers the
            // refresh registered in onCreate.
            mBinding.headerRoot.clSystem.setOnClickListener { resultLauncher.launch(createIntent(PRIVATE_MSG)) }
            mBinding.headerRoot.clComment.setOnClickListener { resultLauncher.launch(createIntent(BABBLE)) }
            mBinding.headerRoot.clFollow.setOnClickListener { resultLauncher.launch(createIntent(UPDATE)) }
            mBinding.headerRoot.clWriter.setOnClickListener { resultLauncher.launch(createIntent(WRITER)) }
        }

        // Subscriptions start only after the controller, loadMoreListener and state helpers exist,
        // since every handler uses them.
        ensureSubscribe()
    }

    private fun ensureSubscribe() {
        // All streams are observed on the main thread because every handler touches views or the
        // controller. The read-all action is offered only while the unread count is above zero,
        // and a refresh value of 0 rebuilds every item.
        addDisposables(
            viewModel.unreadCountSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { controller.setShowReadAll(it > 0) },
            viewModel.refreshSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // 0 means every item needs a refresh
                    if (it != 0) controller.refresh(it) else controller.refreshAll()
                }
                .subscribe(),
            viewModel.messagesSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Every first-page emission, whatever its status, resets paging: more data is
                    // assumed again, the load-more footer is reset and the refresh spinner stops.
                    loadMoreListener.setHasMoreData(true)
                    // A next page on its way when the list was read again was dropped with it.
                    loadMoreListener.setIsLoadMore(false)
                    controller.resetLoadMoreState()
                    mBinding.messageListRefresh.isRefreshing = false
                    if (it.status == ResourceState.Success) {
                        dataLoaded = true
                        val page = it.data
                        if (page != null) {
                            if (type == SYSTEM) {
                                // The writer shortcut is shown only when the page lists a WRITER
                                // entry; the SYSTEM entry is skipped when filling badges, since it
                                // is this list itself.
                                mBinding.headerRoot.clWriter.visibility =
                                    if (page.types.firstOrNull { entry -> entry.type == WRITER } != null) View.VISIBLE
                                    else View.GONE
                                page.types.filter { entry -> entry.type != SYSTEM }.forEach { messageTypeList ->
                                    val unreadView = when (messageTypeList.type) {
                                        PRIVATE_MSG -> mBinding.headerRoot.tvSystemUnread
                                        BABBLE -> mBinding.headerRoot.tvCommentUnread
                                        UPDATE -> mBinding.headerRoot.tvFollowUnread
                                        WRITER -> mBinding.headerRoot.tvWriterUnread
                                        else -> mBinding.headerRoot.tvSystemUnread
                                    }
                                    val count = messageTypeList.unreadCount
                                    // For example, a count of 120 shows "99+", 7 shows "7", and 0
                                    // hides the badge.
                                    if (count >= 99) {
                                        unreadView.text = "99+"
                                    } else {
                                        unreadView.text = count.toString()
                                    }
                                    unreadView.visibility = if (count > 0) View.VISIBLE else View.GONE
                                }
                            }
                            val messages = page.messages
                            // An empty first page leaves the controller data and totalMsgIds
                            // unchanged and only switches the list area to its empty state.
                            if (messages.isEmpty()) {
                                mListStateHelper.showEmpty()
                            } else {
                                totalMsgIds.clear()
                                totalMsgIds.addAll(messages.map { message -> message.id })
                                mListStateHelper.showContent()
                                controller.setData(messages)
                            }
                            // The page shows content whenever page data arrived, even if the list
                            // itself is empty.
                            mStateHelper.showContent()
                        }
                    } else if (it.status is ResourceState.Error) {
                        // Only an error status switches the whole page to its error state; other
                        // statuses only get the resets above.
                        mStateHelper.showError()
                    }
                }
                .subscribe(),
            viewModel.moreMessagesSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Clearing the in-progress flag on every emission lets the next scroll request
                    // another page.
                    loadMoreListener.setIsLoadMore(false)
                    val status = it.status
                    if (status == ResourceState.Success) {
                        val page = it.data
                        if (page != null) {
                            // drop messages that earlier pages already delivered
                            val newMessages = page.messages.filter { message -> !totalMsgIds.contains(message.id) }
                            if (newMessages.isEmpty()) {
                                mStateHelper.showContent()
                                loadMoreListener.setHasMoreData(false)
                                controller.showLoadMoreEnded()
                            } else {
                                totalMsgIds.addAll(newMessages.map { message -> message.id })
                                controller.addData(newMessages)
                            }
                        }
                    } else if (status is ResourceState.Empty) {
                        // An Empty result ends paging the same way as a page made up only of
                        // repeats.
                        mStateHelper.showContent()
                        loadMoreListener.setHasMoreData(false)
                        controller.showLoadMoreEnded()
                    } else if (status is ResourceState.Error) {
                        // An error shows a toast and a failed footer but keeps hasMoreData true,
                        // so later scrolling can request the page again.
                        val message = util.Errors.errorMessage(requireContext(), status.desc, status.code)
                        ToastUtil.show(requireContext(), message)
                        controller.showLoadMoreFailed()
                    } else if (status == ResourceState.Complete) {
                        // Complete shows the end footer but leaves hasMoreData unchanged.
                        controller.showLoadMoreEnded()
                    }
                }
                .subscribe(),
            viewModel.errorSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Errors are shown as toasts only while the fragment is not detached.
                    if (!isDetached) {
                        val message = util.Errors.errorMessage(requireContext(), it.desc, it.code)
                        ToastUtil.show(requireContext(), message)
                    }
                }
                .subscribe(),
            viewModel.deletedSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // reload once the last shown message was deleted
                    if (!isDetached && controller.deleteData(it) == 0) {
                        // When deleteData returns 0, the view model's pending work is cleared
                        // before the first page is requested again.
                        viewModel.disposables.clear()
                        viewModel.requestMessages(false)
                    }
                }
                .subscribe()
        )
    }

    /**
     * Shared by item clicks and the popup's detail entry: it opens the message link, marks it read
     * only if it was unread, and reports the click with the controller's type.
     */
    private fun goMsgDeeplink(message: NotificationMessage) {
        UrlRouter().openUrl(requireContext(), message.link)
        if (message.readStatus == 0) viewModel.markRead(intArrayOf(message.id))
        AnalyticsTracker.msgClick(
            message.id.toString(),
            controller.type.toString(),
            message.book?.id?.toString(),
            message.image.isNotEmpty(),
            message.isFold
        )
    }
}

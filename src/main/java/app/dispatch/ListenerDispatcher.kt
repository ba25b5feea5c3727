/*
 * Adapts one object to several callback interfaces (an accessibility command, a deep-link
 * listener, item-child-click and load-more listeners for adapter lists, and a flow-layout child
 * click) and routes each callback to the screen or application held in target. Where one interface
 * serves more than one screen, kind chooses the branch: load-more treats 3 as the gift wall and
 * every other value as subscription records, and item-child clicks treat 2 as feedback detail and
 * every other value as the reward dialog. The codes are read separately per callback, so a kind of
 * 3 reaching an item-child click goes to the reward branch.
 */
package app.dispatch

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.drawerlayout.widget.DrawerLayout
import app.binding.SendGiftDialogBinding
import app.feedback.FeedBackItem.FeedBackDetailImageItem
import app.feedback.FeedBackItem.FeedBackReplyItem
import app.feedback.FeedBackItem.FeedBackReplyUserItem
import app.framework.common.MatrixApplication
import app.bookstore.model.name
import app.bookstore.model.tags
import app.framework.common.ui.feedback.detail.FeedBackDetailFragment
import app.framework.common.ui.feedback.preview.PreviewActivity
import app.framework.common.ui.gift.giftwall.GiftWallFragment
import app.framework.common.ui.gift.reward.RewardFragment
import app.framework.common.ui.home.epoxy_models.TopTagsItem
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordViewModel
import util.ToastUtil
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.navigation.NavigationBarView
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout
import java.net.URLDecoder

/**
 * Shared listener that forwards each callback to [target]; [kind] selects the
 * behaviour where one callback serves several targets.
 */
class ListenerDispatcher(
    val target: Any,
    val kind: Int
) :
    AccessibilityViewCommand,
    DeepLinkListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    FlowLayout.OnChildClickListener {

    /**
     * Every cast in this class throws ClassCastException when target does not match the interface
     * being called, so target must be chosen to match the callback that will fire.
     */
    // Closes the drawer unless it is locked open
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val target = this.target as DrawerLayout
        val isDrawerView = target.isDrawerOpen(view)
        var result = false
        if (isDrawerView) {
            if (target.getDrawerLockMode(view) != 2) {
                target.closeDrawer(view)
                result = true
            }
        }
        // Returns true only when a drawer was actually closed, which tells the accessibility
        // framework the command was handled; a closed drawer yields false with no change.
        return result
    }

    override fun onChildClick(layout: FlowLayout?, view: View?, position: Int) {
        val topViewHolder = target as TopTagsItem
        // The tag callback is optional; with none set, a tap on a tag is ignored.
        val invoke = topViewHolder.onTagClick
        if (invoke != null) {
            // position indexes straight into recommend.tags, so the layout's children must follow
            // that list's order; a position past its end throws.
            invoke.invoke(topViewHolder.recommend.tags.get(position).name)
        }
    }

    override fun onLoadMoreRequested() {
        when (kind) {
            3 -> {
                val cur = target as GiftWallFragment
                // Passes the number of gifts already in the adapter, such as 20 after twenty have
                // loaded, to the view model's request.
                cur.viewModel.requestGiftWall(cur.giftWallAdapter.data.size)
            }

            else -> {
                val currentPage = target as SubscribeRecordFragment
                // Same pattern as the gift wall: the count of records already shown is handed to
                // the view model.
                val curPosition = currentPage.mAdapter.data.count()
                val mViewModel = (currentPage.mViewModel as SubscribeRecordViewModel)
                mViewModel.requestCostBook(curPosition)
            }
        }


    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when (kind) {
            2 -> {
                val cur = target as FeedBackDetailFragment
                // position is the clicked row in the adapter's data; the row's type decides
                // whether the detail's own images or a reply's images are previewed, and rows of
                // any other type are ignored.
                val item = cur.feedbackAdapter.data[position]
                when (item) {
                    is FeedBackDetailImageItem -> {
                        val imageUrlList = cur.imageUrls(item.detail.images)
                        // Four image slots map to preview start indexes 0 to 3; a click on any
                        // other child view, or a null view, matches no branch and opens nothing.
                        when (view?.id) {
                            R.id.feedback_detail_image_1 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                0
                            )

                            R.id.feedback_detail_image_2 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                1
                            )

                            R.id.feedback_detail_image_3 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                2
                            )

                            R.id.feedback_detail_image_4 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                3
                            )
                        }
                    }

                    is FeedBackReplyItem -> {
                        // Reply rows use the same slot-to-index mapping with their own view ids.
                        val imageUrlList = cur.imageUrls(item.reply.images)
                        when (view?.id) {
                            R.id.feedback_reply_image_1 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                0
                            )

                            R.id.feedback_reply_image_2 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                1
                            )

                            R.id.feedback_reply_image_3 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                2
                            )

                            R.id.feedback_reply_image_4 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                3
                            )
                        }
                    }

                    is FeedBackReplyUserItem -> {
                        val imageUrlList = cur.imageUrls(item.reply.images)
                        when (view?.id) {
                            R.id.feedback_reply_user_image_1 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                0
                            )

                            R.id.feedback_reply_user_image_2 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                1
                            )

                            R.id.feedback_reply_user_image_3 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                2
                            )

                            R.id.feedback_reply_user_image_4 -> PreviewActivity.start(
                                cur.requireContext(),
                                imageUrlList,
                                3
                            )
                        }
                    }
                }
            }

            else -> {
                val cur = target as RewardFragment
                cur.selectedPosition = position
                cur.giftAdapter.selectedIndex = position
                // notifyDataSetChanged rebinds every row so each one can reflect the new
                // selectedIndex.
                cur.giftAdapter.notifyDataSetChanged()
                // Affordability decides the button text: with a balance of 50, a gift priced 30
                // offers to send, while a price of 80 switches to the get-coins text and shows an
                // insufficient-balance toast; in both cases the background is the same and the
                // button is enabled.
                if (cur.coinBalance >= cur.gifts[position].price) {
                    (cur.binding as SendGiftDialogBinding).commitButton.text =
                        cur.requireContext().getString(R.string.send_gift_dia)
                    (cur.binding as SendGiftDialogBinding).commitButton.setBackgroundResource(R.drawable.dia_send_gift_commit_bg)
                    (cur.binding as SendGiftDialogBinding).commitButton.setEnabled(true)
                } else {
                    (cur.binding as SendGiftDialogBinding).commitButton.text =
                        cur.requireContext().getString(R.string.get_coins_dia)
                    (cur.binding as SendGiftDialogBinding).commitButton.setBackgroundResource(R.drawable.dia_send_gift_commit_bg)
                    ToastUtil.show(
                        cur.requireContext(),
                        cur.getString(R.string.insufficient_balance)
                    )
                    (cur.binding as SendGiftDialogBinding).commitButton.setEnabled(true)
                }
            }
        }
    }

    override fun onDeepLinking(message: DeepLinkResult) {
        // Target must be the application object, which receives the resolved link.
        val currentActivityLifeCycleListener = target as MatrixApplication
        var deepLinkValue: String
        var mediaSource: String
        var deepLinkObj: DeepLink?
        var isDeferred: Boolean
        var deepLinkStr: String
        // A result without a deep link object is dropped with no handling.
        if (message.deepLink.also { deepLinkObj = it } == null) {
            return
        }
        // Missing values become empty strings or false, so the checks below never see null.
        deepLinkStr = deepLinkObj!!.getStringValue("af_ddl").orEmpty()
        isDeferred = deepLinkObj!!.isDeferred ?: false
        deepLinkValue = deepLinkObj!!.deepLinkValue.orEmpty()
        mediaSource =
            (deepLinkObj!!.mediaSource ?: "")
        deepLinkObj!!.mediaSource

        // A non-empty deep link value wins; the af_ddl value is used only when that is empty and
        // the link is deferred, so a non-deferred link carrying only af_ddl is ignored.
        if (deepLinkValue.isNotEmpty()) {

            currentActivityLifeCycleListener.handleOneLinkDeepLink(
                deepLinkValue, mediaSource, isDeferred
            )

        } else if (deepLinkStr.isNotEmpty() && isDeferred) {

            // Deferred links carry the target URL-encoded
            val decodeDeepLink = URLDecoder.decode(deepLinkStr, "UTF-8")
            // The decoded string is passed on with the same media source and deferred flag as in
            // the direct case.
            currentActivityLifeCycleListener.handleOneLinkDeepLink(
                decodeDeepLink, mediaSource, isDeferred
            )

        }
    }

}

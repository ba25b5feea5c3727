/*
 * Adapts a host object held untyped in target to several callback interfaces. These cover banner
 * taps on the mine screen, a pass over stored event rows, a task continuation that pulls a token
 * string out of a Bundle, comment item child clicks and load-more paging. Each method casts target
 * to the one host type it needs. onItemChildClick and onLoadMoreRequested also branch on kind, so
 * the pair of target and kind must match the interface an instance is registered with.
 */
package app.framework.common.ui.comment

import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf

import app.framework.common.injection.RepositoryProvider
import app.framework.common.requireLogin
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.mine.MineFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.q_2
import com.novelwolf.app.R
import com.elritix.domain.model.ActOperation

import entity.Comment

import group.deny.app.analytics.AnalyticsHolder as AppEventTracker
import group.deny.app.analytics.AnalyticsTracker as SensorsAnalytics
import group.deny.app.analytics.bannerClick
import group.deny.app.analytics.operationClick
import group.deny.app.reader.ReaderCallbacks
import group.deny.highlight.HighlightParameter
import group.deny.highlight.HighlightPopup

import java.io.IOException

import app.ui.navigation.UrlRouter

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore

import util.ToastUtil

import elritix.io.component.widget.BannerView

@Suppress("Unchecked_Cast")
class MultiTargetListener(val target: Any, val kind: Int) : BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    BannerView.OnItemClickListener2,
    SQLiteEventStore.Function<Cursor, Any?>,
    Continuation<Bundle, String>,
    ReaderCallbacks.Function1Adapter {
    /**
     * The banner's url goes to UrlRouter. If routing succeeds, the click is logged to three sinks
     * with the operation's ids; if it fails, the login screen opens with source_page set to mine.
     */
    override fun onItemClick(position: Int, item: Any?) {
        val that: MineFragment = target as MineFragment
        val actOperation: ActOperation = (item as ActOperation)
        val handle: Boolean = UrlRouter().openUrl(that.requireContext(), (actOperation).url, "mine")
        if (handle) {
            val id: String = (actOperation).id.toString()
            AppEventTracker.mFbLogger.logEvent("event_banner_click", bundleOf("position" to "19", "event_id" to id))
            AppEventTracker.mFbLogger.logEvent("banner_click", bundleOf("position" to "mine"))
            AppEventTracker.mAnalytics.bannerClick("mine")
            SensorsAnalytics.operationClick(
                actOperation.id.toString(), actOperation.popPosition.toString(),
                (actOperation).eventId, actOperation.groupId.toString()
            )
        }
        if (!handle) {
            val intent = Intent(that.requireContext(), LoginActivity::class.java)
            intent.putExtra("source_page", "mine")
            that.startActivity(intent)
        }
    }

    /**
     * Each row is read as an integer in column 0 and a string in column 1, and is recorded as
     * dropped with MAX_RETRIES_REACHED. The loop runs from the cursor's current position to its
     * end, then returns null.
     */
    override fun apply(cursor: Cursor): Any? {
        val that = target as SQLiteEventStore
        while (cursor.moveToNext()) {
            that.recordLogEventDropped(cursor.getInt(0).toLong(), LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1))
        }
        return null
    }

    /**
     * registration_id is returned when present; otherwise unregistered is returned; otherwise any
     * error becomes an IOException.
     */
    override fun then(task: Task<Bundle>): String {
        target as q_2
        // getResult rethrows the task's failure directly when it is an IOException, and a null
        // Bundle is treated as SERVICE_NOT_AVAILABLE.
        val co = task.getResult(IOException::class.java) ?: throw IOException("SERVICE_NOT_AVAILABLE")
        val token = co.getString("registration_id")
        if (token == null) {
            val unregistered = co.getString("unregistered")
            return if (unregistered != null) {
                unregistered
            } else {
                val error = co.getString("error")
                // The error RST maps to INSTANCE_ID_RESET, and any other error string becomes the
                // exception message. A Bundle with none of the three keys ends in
                // SERVICE_NOT_AVAILABLE.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                co.toString()
                Throwable()
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        } else {
            return token
        }
    }

    /**
     * Kind 0 handles the like and more buttons on a CommentFragment row; any other kind goes to
     * CommentsListDialog's static handler.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when (kind) {
            0 -> {
                val that: CommentFragment = target as CommentFragment
                // position indexes the adapter's data directly, so it must be a data position, and
                // the item there must be a Comment.
                val item = adapter.data[position] as Comment
                val id = view?.id
                if (id != null && id == R.id.comment_item_like_num) {
                    val connectivityManager =
                        that.requireContext().getSystemService("connectivity") as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    // Without a connected active network only a toast is shown. Otherwise the
                    // like, as a call to addCommentLike, is passed to requireLogin with request
                    // code 666.
                    if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected)) {
                        ToastUtil.show(that.context, that.getString(R.string.no_network))
                    } else
                        that.requireLogin(666) { that.addCommentLike(position, item) }
                } else if (id != null && id == R.id.comment_more) {
                    // view cannot be null in this branch because its id matched. findViewById
                    // returns view itself when view carries that id.
                    val anchor: View = view!!.findViewById(R.id.comment_more)
                    val popView: View =
                        LayoutInflater.from(that.requireContext()).inflate(R.layout.book_comment_popup_more, null)
                    val mDeleteTv: TextView = popView.findViewById(R.id.tooltips_delete)
                    val tvReport: TextView = popView.findViewById(R.id.tooltips_report)
                    // Ownership decides the first action: the viewer's own comment gets delete
                    // text and icon, and anyone else's gets block. The current user id is read
                    // from RepositoryProvider for each comparison.
                    val uid: Int = RepositoryProvider.getUserId()
                    val userId = item.userId
                    mDeleteTv.text = that.getString(if (userId == uid) R.string.delete else R.string.comment_block_text)
                    mDeleteTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (userId == RepositoryProvider.getUserId()) R.drawable.ic_comment_more_delete else R.drawable.ic_comment_more_block,
                        0,
                        0,
                        0
                    )
                    tvReport.text = that.getString(R.string.report_issue_menu)
                    val commentId = item.id
                    // Each action gets its own listener carrying the comment id; the delete
                    // listener also gets the author id and the row position.
                    mDeleteTv.setOnClickListener(DeleteCommentClickListener(userId, that, position, commentId))
                    tvReport.setOnClickListener(ReportCommentClickListener(that, commentId))

                    val hp = HighlightPopup(that)
                    // anchors the popup view to the "more" button
                    hp.setHighlightParameter {
                        HighlightParameter.Builder()
                            .setHighlightView(anchor)
                            .setTipsView(popView)
                            .build()
                    }
                    hp.interceptBackPressed()
                    hp.outsideDismiss()
                    // The popup is stored in highlightPopup before it is shown, so the fragment
                    // holds a reference to the visible popup.
                    that.highlightPopup = hp
                    hp.show()
                }
                return
            }
            else -> {
                CommentsListDialog.onCommentItemChildClick(target as CommentsListDialog, adapter, view, position)
                return
            }
        }
    }

    /**
     * The number of items already in the adapter is passed to loadMore. Kind 1 pages user
     * feedback, and any other kind pages chapter subscriptions; for example, 20 loaded rows call
     * loadMore(20).
     */
    override fun onLoadMoreRequested() {
        when (kind) {
            1 -> with(target as UserFeedBackFragment) {
                val uFBViewModel = viewModel
                val list = mAdapter.data
                uFBViewModel.loadMore(list.size)
            }
            else -> {
                with(target as ChapterSubscribeFragment) {
                    val items = mAdapter.data
                    val value = mViewModel
                    value.loadMore(items.size)
                }
            }
        }
    }
}

/*
 * Routes callbacks from several libraries and screens into one object by casting the shared target
 * to the type each callback expects, so each method works only when target is that type and
 * otherwise throws ClassCastException. The page bitmap loader, an Rx single, a toolbar menu, a
 * Play Services task continuation, keyboard content commits, quick adapter child clicks and
 * load-more requests, and a flow layout all hand their events here. Only the load-more callback
 * reads type; every other method picks its target class by which interface fired.
 */
package app.ui.callback

import android.content.ClipData
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

import app.framework.common.ui.bookdetail.BookDetailFragment
import app.framework.common.ui.feedback.preview.PreviewActivity
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.view.actiondialog.viewmodel.ActionTypeSixViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.novelwolf.app.R

import events.EventHub

import group.deny.app.reader.BookPageView2
import group.deny.app.reader.PageBitmapLoader

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Continuation

import elritix.io.component.widget.FlowLayout

/**
 * One listener object shared by several screens. [target] is the object the callbacks act on;
 * [type] tells the load-more callback which kind of screen [target] is.
 */
class MultiListener(val target: Any, val type: Int) :
        CommitContentListener,
        Toolbar.OnMenuItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        FlowLayout.OnChildClickListener,
        SingleOnSubscribe<Any?>,
        Continuation<Any?, Boolean>,
        PageBitmapLoader.Callback {

    /**
     * Draws the loaded bitmap into the view's current page, using the view's own render config and
     * style.
     */
    override fun onBitmapLoaded(bitmap: Bitmap) {
        val view = target as BookPageView2
        view.pageRenderer.render(view.currentPage, bitmap, view.renderConfig, view.renderStyle)
    }

    /**
     * Completes the single with the view model's action payload as soon as it is subscribed; the
     * payload may be null because the single is typed Any?.
     */
    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val viewModel = (target as ActionTypeSixViewModel)
        emitter.onSuccess(viewModel.action.payload)
    }

    /**
     * Hands every menu item to the fragment's handler and returns true, so the toolbar treats each
     * click as consumed whichever item it was.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        BookDetailFragment.handleMenuItem(target as BookDetailFragment, item)
        return true
    }

    /**
     * A failed task yields false; a successful one yields true after the report file is deleted,
     * whatever the delete returns.
     */
    override fun then(task: Task<Any?>): Boolean {
        val succeeded: Boolean
        if (!task.isSuccessful) {
            task.exception
            succeeded = false
        } else {
            // A successful task must carry a CrashlyticsReportWithSessionId result, or this cast
            // throws.
            val report = task.result as CrashlyticsReportWithSessionId
            report.sessionId
            val file2 = report.reportFile
            if (file2.delete()) {
                file2.path
            } else {
                file2.path
            }
            succeeded = true
        }
        return succeeded
    }

    /**
     * Turns a keyboard content commit into a ContentInfoCompat and offers it to the target view,
     * returning true only when the view consumes all of it.
     */
    override fun onCommitContent(info: CommitContentInfo, flags: Int, bundle: Bundle?): Boolean {
        var bundl = bundle
        val view = target as View

        val sdkInt = Build.VERSION.SDK_INT

        // Flag bit 1 asks for read permission on the content URI; it is honoured only from API 25,
        // and if the request fails the commit is rejected before anything reaches the view.
        if (sdkInt >= 25 && flags and 1 != 0) {
            try {
                info.requestPermission()
            } catch (e: Exception) {
                return false
            }
            val inputContentInfo = info.unwrap() as InputContentInfo
            // Copies the caller's bundle instead of writing into it, so the extra added below
            // never reaches the caller's object; a null bundle becomes a fresh one.
            bundl =
                if (bundle == null) Bundle() else Bundle(bundle)
            bundl.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                inputContentInfo)
        }

        // Wraps the content URI in a one-item ClipData labelled with the commit's description, the
        // form ContentInfoCompat is built from.
        val contentInfoCompat = ClipData(info.description, ClipData.Item(info.contentUri))
        val compat: ContentInfoCompat.Builder = if (sdkInt >= 31)
            ContentInfoCompat.Builder(contentInfoCompat, ContentInfoCompat.SOURCE_INPUT_METHOD)
        else
            ContentInfoCompat.Builder(contentInfoCompat, ContentInfoCompat.SOURCE_INPUT_METHOD)
        compat.setLinkUri(info.linkUri)
        compat.setExtras(bundl)

        // A null result means the view consumed the whole content.
        return ViewCompat.performReceiveContent(view, compat.build()) == null
    }

    /**
     * Opens the image preview for the clicked row, starting at the tapped image: the four image
     * views map to start indexes 0 to 3, and any other view id, or a null view, does nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, postion: Int) {
        val fragment = target as UserFeedBackFragment
        val feedbackList = fragment.mAdapter.data[postion]
        /**
         * Indicate the specific image position obtained by the callback
         */
        when (view?.id) {
            R.id.user_feed_img_one -> {
                PreviewActivity.Companion.start(fragment.requireContext(), fragment.buildImageList(feedbackList.images), 0)
            }

            R.id.user_feed_img_two -> {
                PreviewActivity.Companion.start(fragment.requireContext(), fragment.buildImageList(feedbackList.images), 1)
            }

            R.id.user_feed_img_three -> {
                PreviewActivity.Companion.start(fragment.requireContext(), fragment.buildImageList(feedbackList.images), 2)
            }

            R.id.user_feed_img_four -> {
                PreviewActivity.Companion.start(fragment.requireContext(), fragment.buildImageList(feedbackList.images), 3)
            }
        }
    }

    /**
     * Posts the keyword at the clicked history position as a search event, so the search screen
     * gets it through the event hub rather than a direct call.
     */
    override fun onChildClick(flowLayout: FlowLayout, view: View, position: Int) {
        val fragment = target as SearchHintFragment
        val keyword = fragment.mHistoryKeywords[position]
        EventHub.get().post(SearchActivity.HistoryEvent.EVENT.setKeyword(keyword))
    }

    /**
     * Type 3 means the target is a comments dialog whose view model keeps its own paging; any
     * other type is taken to be the batch subscribe log, which passes the number of rows already
     * loaded, e.g. 20 after one page of 20.
     */
    override fun onLoadMoreRequested() {
        when (type) {
            3 -> (target as CommentsListDialog).getCommentsViewModel().loadMore()
            else -> {
                val fragment = target as BatchSubscribeLogFragment
                val data = fragment.mAdapter.data
                fragment.viewModelLazy.value.loadMore(
                    data.size
                )
            }
        }
    }
}

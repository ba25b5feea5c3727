package app.dispatch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.room.InvalidationTracker
import app.binding.LibraryBinding
import app.binding.ReaderBinding
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.message.NotificationActiveItem
import app.framework.common.ui.payment.epoxy_models.PaymentHorizontalScroller
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.widgets.swipedismiss.Notifier
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.SharedPreferencesQueue
import com.novelwolf.app.R
import group.deny.platform_google.payment.GooglePlayPayment

/**
 * Shared runnable; [kind] selects the action performed on [target].
 */
class DeferredActionRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val cur = target as InvalidationTracker
                // All three steps run while holding the lock on cur.m, so other code synchronizing
                // on it sees them together. A null h skips the close.
                synchronized(cur.m) {
                    cur.g = false
                    cur.i.d()
                    cur.h?.close()
                }
                return
            }
            2 -> {
                val cur = target as LibraryFragment
                if (cur.isVisible){
                    (cur.binding as LibraryBinding).bookList.smoothScrollToPosition(0)
                }
            }
            3 -> {
                NotificationActiveItem.updateShowMoreVisibility(target as NotificationActiveItem)
            }
            4 -> {
                PaymentHorizontalScroller.scrollToSelected(target as PaymentHorizontalScroller)
            }
            5 -> {
                val cur =  target as ReaderFragment
                (cur.binding as ReaderBinding).apply {
                    readerSettingBackground.isVisible = true
                    topPanel.isVisible = true
                    val bookMarkItem = toolbar.menu.findItem(R.id.reader_menu_more_bookmark)
                    val curChapter = readerPageView.getCurrentChapter()
                    // A missing or locked chapter hides the bookmark item. Otherwise the icon
                    // offers removal when the chapter already has bookmarks.
                    if (curChapter == null || curChapter!!.locked) {
                        bookMarkItem.isVisible = false
                    } else {
                        bookMarkItem.isVisible = true
                        bookMarkItem.setIcon(
                            if (curChapter!!.bookmarks.isNotEmpty()) {
                                R.drawable.ic_reader_menu_remove_bookmark
                            } else R.drawable.ic_reader_menu_add_bookmark
                        )
                    }
                }
            }
            6 -> {
                (target as Notifier).listener().onDismiss()
            }
            7 -> {
                val cur = target as FirebaseInstallations
                cur.doRegistrationOrRefresh(false)
            }
            8 -> {
                val mFirebaseInstanceId = target as FirebaseMessaging
                if (mFirebaseInstanceId.isAutoInitEnabled()) {
                    mFirebaseInstanceId.startSyncIfNecessary()
                }
            }
            9 -> {
                persist()
            }
            10 -> {
                // Lay out stable and fullscreen while keeping status and navigation bars shown
                val view =  target as View
                // 1280 = 256 + 1024. The bits 4 and 2 are cleared after the OR: flags 6 become
                // 1286, then 1280.
                val flags = view.systemUiVisibility or 1280
                view.systemUiVisibility = flags and 4 .inv() and 2.inv()
            }
            0 -> {
                // Peek the drawer on the dragged edge and close the opposite one
                val holder = target as DrawerLayout.ViewDragCallback
                val peekOffset = holder.b.o
                val nonDraggingEdge = holder.a
                // 3 and 5 are Gravity.LEFT and Gravity.RIGHT.
                val leftEdge = nonDraggingEdge == 3
                val layout = holder.`this$0`
                val targetDrawer: View?
                val minLeft: Int
                if (leftEdge) {
                    targetDrawer = layout.f(3)
                    // A left drawer of width 300 with a peek offset of 20 gives minLeft -280. A
                    // missing drawer gives just the peek offset.
                    minLeft = (if (targetDrawer != null) -targetDrawer.width else 0) + peekOffset
                } else {
                    targetDrawer = layout.f(5)
                    // On the right, a layout 1080 wide with an offset of 20 gives minLeft 1060.
                    minLeft = layout.width - peekOffset
                }
                // This acts only when the drawer is still further out than the peek position.
                if (targetDrawer != null &&
                    (leftEdge && targetDrawer.left < minLeft || (!leftEdge) && targetDrawer.left > minLeft) &&
                    layout.i(targetDrawer) == 0) {
                    val lp = targetDrawer.layoutParams as DrawerLayout.LayoutParams
                    holder.b.r(targetDrawer, minLeft, targetDrawer.top)
                    lp.c = true
                    layout.invalidate()
                    val oppositeEdge = if (holder.a == 3) 5 else 3
                    layout.f(oppositeEdge)?.apply { layout.c(this) }
                    // t is set after dispatch, so while it stays true a repeat run skips the
                    // cancel.
                    if (!layout.t) {
                        // Cancel touches in progress on all children
                        val now = SystemClock.uptimeMillis()
                        // Action 3 is MotionEvent.ACTION_CANCEL. The single event is shared by all
                        // children and recycled afterwards.
                        val cancel = MotionEvent.obtain(now, now, 3, 0f, 0f, 0)
                        val children = layout.getChildCount()
                        for (i in 0 until children) {
                            layout.getChildAt(i).dispatchTouchEvent(cancel)
                        }
                        cancel.recycle()
                        layout.t = true
                    }
                }
            }
            else -> {
                (target as GooglePlayPayment).client.startConnection(target)
            }
        }

    }

    // Writes the queued entries back to the shared preferences
    private fun persist() {
        val cur_target = target as SharedPreferencesQueue
        // The queue is read under its own lock so it cannot change mid-write. commit writes
        // synchronously.
        synchronized(cur_target.internalQueue) {
            val editor = cur_target.sharedPreferences.edit()
            val str = buildString {
                // c is appended after every entry, including the last: entries x and y with c =
                // "," store "x,y,". An empty queue stores an empty string.
                cur_target.internalQueue.forEach {
                    this.append(it)
                    this.append(cur_target.itemSeparator)
                }
            }
            editor.putString(cur_target.queueName, str).commit()
        }
    }
}

/*
 * Runs one of several deferred actions, chosen by an integer code, against an untyped target.
 * Whoever posts the runnable must pair each code with a target of the matching type, because every
 * branch casts target unchecked and throws ClassCastException on a mismatch. Codes 2 to 10 have
 * their own branches, and any other value, including 0 or 1, falls to the billing-client
 * connection.
 */
package app.dispatch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.room.InvalidationTracker
import app.binding.LibraryBinding
import app.binding.ReaderBinding2
import group.deny.app.reader.BookPageView2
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
            2 -> {
                val cur = target as LibraryFragment
                // Scrolls the shelf list back to the first item only while the fragment is
                // visible; otherwise the call does nothing.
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
                (cur.binding as ReaderBinding2).apply {
                    readerSettingBackground.isVisible = true
                    readerSettingBackground.translationY = 0f
                    topPanel.isVisible = true
                    // The bookmark action is hidden when no chapter is loaded or the chapter is
                    // locked; otherwise its icon shows whether the chapter already has bookmarks,
                    // so one bookmark gives the remove icon and none gives the add icon.
                    val bookMarkItem = toolbar.menu.findItem(R.id.reader_menu_more_bookmark)
                    val curChapter = (readerPageView as BookPageView2).getCurrentChapter()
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
                // Sync starts only when auto-init is enabled, so a disabled instance gets no work
                // from this runnable.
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
                val flags = view.systemUiVisibility or 1280
                // Worked example: starting from 6, OR with 1280 gives 1286, clearing 4 gives 1282
                // and clearing 2 leaves 1280.
                view.systemUiVisibility = flags and 4 .inv() and 2.inv()
            }
            else -> {
                (target as GooglePlayPayment).client.startConnection(target)
            }
        }

    }

    // Writes the queued entries back to the shared preferences
    private fun persist() {
        val cur_target = target as SharedPreferencesQueue
        // The queue's monitor is held while entries are read and written, so code that also locks
        // the queue cannot change it mid-copy.
        synchronized(cur_target.internalQueue) {
            val editor = cur_target.sharedPreferences.edit()
            // Each entry is followed by the separator, so the string ends with one: entries "a"
            // and "b" with separator "," give "a,b,", and an empty queue writes an empty string.
            val str = buildString {
                cur_target.internalQueue.forEach {
                    this.append(it)
                    this.append(cur_target.itemSeparator)
                }
            }
            // commit() writes synchronously on the calling thread, and its success flag is
            // ignored.
            editor.putString(cur_target.queueName, str).commit()
        }
    }
}

/*
 * Runs one of several unrelated actions, chosen by the selector `a`, on the object `b`, which each
 * branch casts to the type that branch needs; a mismatched pair throws ClassCastException. Two
 * branches hand follow-up work to `j_2` with the same selector: branch 0 queues it on a fresh
 * executor and branch 5 posts it to the view's queue. Any selector other than 0 to 5 takes the
 * last branch, so `b` must then be a `BookPageView2`. Nothing is shared between runs beyond the
 * objects passed in.
 */
package androidx.profileinstaller

import android.content.Context
import android.os.RemoteException
import android.view.View
import androidx.room.n_2
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.message.NotificationBookItem
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.widgets.swipedismiss.NotifierView
import app.binding.ReaderBinding2
import group.deny.app.reader.BookPageView2
import readerlayout.ReaderLayout
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class i_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val context = b as Context
                // at most one worker thread, which exits as soon as it is idle
                val info =
                    ThreadPoolExecutor(
                        /* corePoolSize = */ 0,
                        /* maximumPoolSize = */ 1,
                        /* keepAliveTime = */ 0L,
                        /* unit = */ TimeUnit.MILLISECONDS,
                        /* workQueue = */ LinkedBlockingQueue<Runnable>()
                    )
                // The executor reference is not kept; with zero core threads its single worker
                // ends once this task finishes and the queue is empty.
                info.execute(j_2(context, 0))
            }

            1 -> {
                val client = b as n_2
                // A RemoteException is swallowed, so partial updates can remain: if `q` throws,
                // `d` keeps its old value, but if `client.b.a` throws, `d` has already been
                // replaced.
                try {
                    // When `client.f` is null the whole block is skipped and neither `d` nor
                    // `client.b` is touched.
                    client.f?.run {
                        client.d = q(client.g,
                            client.a)
                        client.b.a(client.e)
                    }
                } catch (ignored: RemoteException) {
                }
            }

            2 -> {
                val fragment = b as LibraryFragment
                // Skips the refresh on a detached fragment; unlike `j_2` selector 4, a fragment
                // that is attached but not visible is still refreshed.
                if (!fragment.isDetached) {
                    fragment.refreshContent()
                }
            }

            3 -> (b as NotificationBookItem).postExpandCheck()
            4 -> {
                // `binding!!` throws NullPointerException if the binding is gone, and the cast
                // requires a `ReaderBinding2` layout.
                val fragment = b as WelvaNoFragment
                (fragment.binding!! as ReaderBinding2).readerSettingBackground.visibility = View.GONE
                (fragment.binding!! as ReaderBinding2).topPanel.visibility = View.GONE
            }

            5 -> {
                val view = b as NotifierView
                // Any running animation is cancelled before hiding, so it does not keep changing
                // the view after it is gone. j_2 runs on a later pass of the view's message queue.
                view.animate().cancel()
                view.visibility = View.GONE
                view.post(j_2(view, 5))
            }

            else -> {
                // Reached for every selector outside 0 to 5.
                val bookPageView = b as BookPageView2
                val graphicsHelper = bookPageView.graphicsHelper
                val pictureWidth = bookPageView.viewWidth
                val pictureHeight = bookPageView.viewHeight
                val pageLayout = bookPageView.pageLayout

                graphicsHelper.run {
                    // place the header and footer drawables inside the page padding
                    header.value.setBounds(pageLayout.config.contentPadding(), pageLayout.config.contentPadding() * 3,
                        /* right = */ pictureWidth - pageLayout.config.contentMargin(),
                        /* bottom = */ pictureHeight - pageLayout.config.contentMargin() * 2,
                    )
                    // The footer gets exactly the same bounds as the header. With padding 10,
                    // margin 20 and a 1080×1920 view, both become left 10, top 30, right 1060,
                    // bottom 1880.
                    footer.value
                        .setBounds(
                        /* left = */ pageLayout.config.contentPadding(),
                        /* top = */ pageLayout.config.contentPadding() * 3,
                        /* right = */ pictureWidth - pageLayout.config.contentMargin(),
                        /* bottom = */ pictureHeight - pageLayout.config.contentMargin() * 2
                    )

                    // create text layout and create draw lines
                    val spannablePage = page.text
                    val padding = pageLayout.config.contentPadding()
                    // The line width is the view width minus padding and margin on both sides,
                    // computed as a float. For example, 1080 − (20 + 10) × 2.0 gives 1020.0.
                    val lines = pageLayout.layoutLines(spannablePage, ReaderLayout.byParagraph(spannablePage, "", false),
                        pictureWidth - (pageLayout.config.contentMargin() + padding) * 2.0f
                    )
                    // Clearing before `addAll` replaces the previous page's lines instead of
                    // appending to them.
                    pageLines.clear()
                    pageLines.addAll(lines)
                }
            }
        }
    }
}

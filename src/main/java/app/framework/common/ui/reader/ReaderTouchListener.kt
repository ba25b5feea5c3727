package app.framework.common.ui.reader

import android.view.MotionEvent
import android.view.View

class ReaderTouchListener(private val fragment: ReaderFragment): View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A touch cancels all pending handler callbacks, idleRunnable included, and keeps the screen on again.
                fragment.handler.removeCallbacksAndMessages(null)
                fragment.readerView.keepScreenOn = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Delay 5 minutes.
                fragment.handler.postDelayed(fragment.idleRunnable, 5 * 60 * 1000L)
            }
        }
        // False lets the view still handle the touch.
        return false
    }
}

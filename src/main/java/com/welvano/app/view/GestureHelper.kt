/*
 * Shares state between onTouchEvent and the detector's callbacks: a copy of the gesture's down
 * event and two flags marking whether it scrolled or flung. Each down resets that state before the
 * detector sees the event, the callbacks set the flags, and the check on up or cancel reads them
 * after the detector has run.
 */
package com.welvano.app.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** Feeds a view's touches to a [GestureListener] through the platform's gesture detector. */
class GestureHelper(context: Context, private val listener: GestureListener) {

    interface GestureListener {
        fun onDown(e: MotionEvent): Boolean
        fun onShowPress(e: MotionEvent)
        fun onSingleTapUp(e: MotionEvent): Boolean
        fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
        fun onLongPress(e: MotionEvent)
        fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean
    }

    /**
     * Owned by this helper and recycled when the next down replaces it; it stands in when the
     * platform passes a null first event.
     */
    private var down: MotionEvent? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = listener.onDown(e)
        override fun onShowPress(e: MotionEvent) = listener.onShowPress(e)
        override fun onSingleTapUp(e: MotionEvent) = listener.onSingleTapUp(e)
        override fun onLongPress(e: MotionEvent) = listener.onLongPress(e)
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            dragged = true
            // Falls back to the saved down, then to e2 itself, because the listener takes non-null
            // events.
            return listener.onScroll(e1 ?: down ?: e2, e2, distanceX, distanceY)
        }
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            flung = true
            return listener.onFling(e1 ?: down ?: e2, e2, velocityX, velocityY)
        }
    }).apply { setOnDoubleTapListener(null) } // two quick taps turn two pages, not one and a double tap

    private var flung = false
    private var dragged = false

    /** A drag released without a fling ends as a fling of no speed, so the page settles or turns. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            down?.recycle()
            // A copy, since the event passed in may be reused by the platform after dispatch.
            down = MotionEvent.obtain(event)
            flung = false
            dragged = false
        }
        val handled = detector.onTouchEvent(event)
        val action = event.actionMasked
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragged && !flung) {
            down?.let { listener.onFling(it, event, 0f, 0f) }
        }
        return handled
    }
}

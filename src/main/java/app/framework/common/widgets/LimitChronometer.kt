/*
 * Counts down on the elapsed-realtime clock from an end time fixed by start, redrawing the text
 * once a second until no whole seconds are left; stop, or detaching from the window, cancels the
 * pending tick.
 */
package app.framework.common.widgets

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Counts down a limited time: [elapseTime] seconds from [start], shown as hh:mm:ss through
 * [timePattern] (a format with one %s). Stops at zero.
 */
class LimitChronometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var elapseTime: Long = 0L
    var timePattern: String = "%s"

    private var endAt = 0L

    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds left, rounded down and never below zero: 2500 ms gives 2.
            val left = ((endAt - SystemClock.elapsedRealtime()) / 1000L).coerceAtLeast(0L)
            text = String.format(timePattern, format(left))
            if (left > 0L) postDelayed(this, 1000L)
        }
    }

    fun start() {
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + elapseTime * 1000L
        tick.run()
    }

    fun stop() {
        removeCallbacks(tick)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }

    companion object {
        /**
         * 3725 seconds gives 01:02:05; Locale.US keeps the digits Western whatever the device's
         * language.
         */
        fun format(seconds: Long): String =
            String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

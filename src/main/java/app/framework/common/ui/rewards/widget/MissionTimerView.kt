/*
 * start fixes an end time on the elapsed-realtime clock and runs tick at once. Tick then redraws
 * the seconds left and reposts itself each second until none are left, and then calls the finish
 * listener. Set the limit before start, since start reads it.
 */
package app.framework.common.ui.rewards.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts down [setLimitDuring] seconds once [start]ed, showing the time left through the pattern
 * (minutes and seconds as two Int arguments, or hours, minutes and seconds), then calls the
 * finish listener.
 */
class MissionTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var finishListener: (() -> Unit)? = null
    private var minAndSecond = false
    private var pattern = "%1\$02d:%2\$02d:%3\$02d"
    private var limitSeconds = 0L
    private var endAt = 0L

    private val tick = object : Runnable {
        override fun run() {
            // This rounds up: 1500 ms left gives 2, 1 ms gives 1, and any time past the end gives
            // 0.
            val left = ((endAt - SystemClock.elapsedRealtime() + 999L) / 1000L).coerceAtLeast(0L)
            // 3725 seconds shows 1, 2, 5; with minAndSecond set it shows 62, 5.
            text = if (minAndSecond) String.format(pattern, left / 60, left % 60)
            else String.format(pattern, left / 3600, left / 60 % 60, left % 60)
            if (left > 0L) postDelayed(this, 1000L) else finishListener?.invoke()
        }
    }

    fun setOnTimerFinishListener(listener: (() -> Unit)?) {
        finishListener = listener
    }

    fun setTimePatterIsMinAndSecond(minAndSecond: Boolean) {
        this.minAndSecond = minAndSecond
    }

    fun setTimePattern(pattern: String) {
        this.pattern = pattern
    }

    fun setLimitDuring(seconds: Long) {
        limitSeconds = seconds
    }

    fun start() {
        // A pending tick is dropped first so that a restart does not post two.
        removeCallbacks(tick)
        endAt = SystemClock.elapsedRealtime() + limitSeconds * 1000L
        tick.run()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}

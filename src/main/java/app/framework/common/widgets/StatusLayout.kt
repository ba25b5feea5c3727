package app.framework.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.novelwolf.app.R

/**
 * A frame around a screen's content that shows one state at a time: the content (its children
 * from the layout), loading, empty (an image and a text) or error (a text and a retry button).
 */
class StatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var state = STATE_CONTENT
        private set

    private val loadingView = ProgressBar(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
    private val emptyImage = ImageView(context)
    private val emptyText = TextView(context).apply { gravity = Gravity.CENTER }
    private val emptyView = column(emptyImage, emptyText)
    private val errorText = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryButton = Button(context).apply { setText(R.string.ui_state_retry) }
    private val errorView = column(errorText, retryButton)
    private val stateViews = listOf(loadingView, emptyView, errorView)

    private fun column(vararg views: View) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        views.forEach { addView(it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        stateViews.forEach { it.visibility = GONE; addView(it) }
    }

    fun setEmpty(@DrawableRes image: Int, text: CharSequence) {
        if (image != 0) emptyImage.setImageResource(image) else emptyImage.setImageDrawable(null)
        emptyText.text = text
    }

    /** The empty and error words' colour, for a screen in other colours than the app's (the reader at night). */
    fun setTextColor(color: Int) {
        emptyText.setTextColor(color)
        errorText.setTextColor(color)
    }

    private var emptyExtra: View? = null

    /** A view shown under the empty text, such as books to recommend; null takes it away. */
    fun setEmptyExtra(view: View?) {
        emptyExtra?.let { emptyView.removeView(it) }
        emptyExtra = view?.also { emptyView.addView(it) }
    }

    fun setErrorText(text: CharSequence) {
        errorText.text = text
    }

    fun setOnRetryClickListener(listener: OnClickListener?) {
        retryButton.setOnClickListener(listener)
    }

    /** Taps the retry button of the error state. */
    fun retry() {
        retryButton.performClick()
    }

    fun show(newState: Int) {
        if (stateViews.none { it.parent === this }) stateViews.forEach { it.visibility = GONE; addView(it) }
        state = newState
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val visible = when (child) {
                loadingView -> newState == STATE_LOADING
                emptyView -> newState == STATE_EMPTY
                errorView -> newState == STATE_ERROR
                else -> newState == STATE_CONTENT
            }
            child.visibility = if (visible) VISIBLE else GONE
        }
    }

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
    }
}

package app.framework.common.widgets

import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Switches a screen's [StatusLayout] between content, loading, empty and error, with the empty
 * image and text and the error text and retry action that the screen sets. Bound to a lifecycle,
 * it lets go of the retry action when that lifecycle ends.
 */
class DefaultStateHelper(private val layout: StatusLayout) {

    private var owner: LifecycleOwner? = null
    private val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) release()
    }

    fun bindLifecycle(owner: LifecycleOwner): DefaultStateHelper {
        this.owner?.lifecycle?.removeObserver(observer)
        this.owner = owner
        owner.lifecycle.addObserver(observer)
        return this
    }

    fun setEmptyState(@DrawableRes image: Int, text: String) {
        layout.setEmpty(image, text)
    }

    fun setErrorState(text: String, retry: View.OnClickListener) {
        layout.setErrorText(text)
        layout.setOnRetryClickListener(retry)
    }

    fun setErrorMessage(text: String) {
        layout.setErrorText(text)
    }

    fun showContent() = layout.show(StatusLayout.STATE_CONTENT)

    fun showLoading() = layout.show(StatusLayout.STATE_LOADING)

    fun showEmpty() = layout.show(StatusLayout.STATE_EMPTY)

    fun showError() = layout.show(StatusLayout.STATE_ERROR)

    /** Back to loading, as a retry starts over. */
    fun reset() = showLoading()

    fun isContentState() = layout.state == StatusLayout.STATE_CONTENT

    fun release() {
        layout.setOnRetryClickListener(null)
        owner?.lifecycle?.removeObserver(observer)
        owner = null
    }
}

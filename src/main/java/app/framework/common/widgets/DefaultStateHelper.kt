package app.framework.common.widgets

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.novelwolf.app.R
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

    /**
     * The empty state with [title] and, under it, a section [name] of books to recommend from
     * [adapter] laid out by [manager]; [click] opens a book and [dismiss] handles the close button.
     */
    fun setEmptyRecommend(
        title: String,
        name: String,
        manager: RecyclerView.LayoutManager,
        adapter: BaseQuickAdapter<*, *>,
        click: BaseQuickAdapter.OnItemClickListener,
        dismiss: View.OnClickListener
    ) {
        layout.setEmpty(0, title)
        val block = LayoutInflater.from(layout.context).inflate(R.layout.empty_recommend, layout, false)
        block.findViewById<TextView>(R.id.empty_recommend_name).text = name
        block.findViewById<View>(R.id.empty_recommend_close).setOnClickListener(dismiss)
        block.findViewById<RecyclerView>(R.id.empty_recommend_list).also {
            it.layoutManager = manager
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(click)
        layout.setEmptyExtra(block)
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

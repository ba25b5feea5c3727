package app.framework.common.ui.home.epoxy_models

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import util.DensityUtil

/** A list's footer while its next page loads. */
class LoadMoreModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = ProgressBar(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48))
    }
}

/** A list's footer once no page is left. */
class LoadMoreEndedModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = footer(parent, R.string.load_more_ended)
}

/** A list's footer when its next page failed to load. */
class LoadMoreFailedModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = footer(parent, R.string.load_more_failed)
}

private fun footer(parent: ViewGroup, text: Int): View = TextView(parent.context).apply {
    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48))
    gravity = Gravity.CENTER
    setText(text)
}

/*
 * Gives each genre card in the Epoxy-backed list a 12dp top gap and side insets chosen by the
 * parity of its realPos prop. The wider inset faces the screen edge and the narrower one faces the
 * neighbouring card. Views whose model is not a GenreItemModel_ get no offsets.
 */
package app.framework.common.ui.genre

import android.graphics.Rect
import android.view.View

import util.DensityUtil
import androidx.recyclerview.widget.RecyclerView

import app.framework.common.ui.genre.epoxy_models.GenreItemModel_

import com.airbnb.epoxy.EpoxyControllerAdapter

class GenreItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        // A view that is being removed can report NO_POSITION, and it is skipped.
        if (pos != RecyclerView.NO_POSITION && adapter is EpoxyControllerAdapter) {
            val item = adapter.getModelAtPosition(pos)
            if (item is GenreItemModel_) {
                // Two columns: even positions sit on the left, odd ones on the right.
                if (item.realPos() % 2 == 0) {
                    // A left card gets 20dp outside and 7dp inside, and the right card mirrors
                    // this, so a pair sits 14dp apart.
                    outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(7), 0)
                } else {
                    outRect.set(DensityUtil.dpToPx(7), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                }
            }
        }
    }
}

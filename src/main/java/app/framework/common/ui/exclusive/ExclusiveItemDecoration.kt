/*
 * Spaces the cards of the exclusive list. It looks up the Epoxy model at the view's adapter
 * position and picks offsets by model class and, for grid cells, by the column derived from the
 * model's index. Full-width, edge-to-edge and title rows get only a 12dp top gap. Other models,
 * and views without a valid position, get no offset. The bottom offset is always 0, so vertical
 * gaps come only from top offsets.
 */
package app.framework.common.ui.exclusive

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.epoxy_models.EdgeToEdgeItem
import app.framework.common.ui.home.epoxy_models.EdgeToEdgeListItem
import app.framework.common.ui.home.epoxy_models.FourColumnBookItem
import app.framework.common.ui.home.epoxy_models.FullSpanItem
import app.framework.common.ui.home.epoxy_models.FullSpanListItem
import app.framework.common.ui.home.epoxy_models.ThreeColumnBookItem
import app.framework.common.ui.home.epoxy_models.TitleLikeItem_
import app.framework.common.ui.home.epoxy_models.TwoColumnBookItem
import app.framework.common.ui.home.epoxy_models.TwoColumnCardItem
import com.airbnb.epoxy.EpoxyControllerAdapter
import util.DensityUtil

class ExclusiveItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = RecyclerView.N(view)
        val adapter = parent.adapter
        // A negative position, such as for a view being removed, or an adapter that is not an
        // EpoxyControllerAdapter, yields an empty rect and no model lookup.
        if (adapter is EpoxyControllerAdapter && position >= 0) {
            val model = adapter.k(position)
            when (model) {
                is TwoColumnBookItem -> {
                    // In two columns, an even index sits left with 20dp outside and 10dp inside,
                    // and an odd index is the mirror. Each cell takes 30dp in total, and the
                    // gutter between the two is 20dp.
                    if (model.index % 2 == 0) {
                        outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(10), 0)
                    } else {
                        outRect.set(DensityUtil.dpToPx(10), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                    }
                }
                is TwoColumnCardItem -> {
                    // Cards use 20dp outside and 8dp inside, which gives 28dp per cell and a 16dp
                    // gutter.
                    if (model.index % 2 == 0) {
                        outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(16), DensityUtil.dpToPx(8), 0)
                    } else {
                        outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(16), DensityUtil.dpToPx(20), 0)
                    }
                }
                is FullSpanItem -> {
                    outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
                }
                is FullSpanListItem -> {
                    outRect.set(0, DensityUtil.dpToPx(12), 0, 0)
                }
                is ThreeColumnBookItem -> {
                    // Each column gets 26.67dp of horizontal offset in total (20+6.67,
                    // 13.33+13.33, 6.67+20), so the three cells stay equal width. Both gutters
                    // come to 20dp (6.67+13.33).
                    when (model.index % 3) {
                        0 -> {
                            outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(6.6666665f).toInt(), 0)
                        }
                        1 -> {
                            outRect.set(
                                DensityUtil.dpToPx(13.333333f).toInt(),
                                DensityUtil.dpToPx(12),
                                DensityUtil.dpToPx(13.333333f).toInt(),
                                0
                            )
                        }
                        else -> {
                            outRect.set(DensityUtil.dpToPx(6.6666665f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                        }
                    }
                }
                is FourColumnBookItem -> {
                    // As with three columns, each cell totals 22dp (20+2, 14+8, 8+14, 2+20), and
                    // every gutter is 16dp (2+14, 8+8, 14+2). A remainder outside 0 to 3, possible
                    // only for a negative index, matches no branch and leaves outRect as it was
                    // passed in.
                    when (model.index % 4) {
                        0 -> {
                            outRect.set(DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(2.0f).toInt(), 0)
                        }
                        1 -> {
                            outRect.set(DensityUtil.dpToPx(14.0f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(8), 0)
                        }
                        2 -> {
                            outRect.set(DensityUtil.dpToPx(8), DensityUtil.dpToPx(12), DensityUtil.dpToPx(14.0f).toInt(), 0)
                        }
                        3 -> {
                            outRect.set(DensityUtil.dpToPx(2.0f).toInt(), DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), 0)
                        }
                    }
                }
                is EdgeToEdgeItem -> {
                    outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
                }
                is EdgeToEdgeListItem -> {
                    outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
                }
                is TitleLikeItem_ -> {
                    outRect.set(DensityUtil.dpToPx(0), DensityUtil.dpToPx(12), DensityUtil.dpToPx(0), 0)
                }
                else -> {
                    outRect.setEmpty()
                }
            }
        } else {
            outRect.setEmpty()
        }
    }
}

package app.framework.common.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.epoxy_models.BookCardItem
import com.airbnb.epoxy.EpoxyControllerAdapter

/**
 * Reports the exposure of the book cards that [list] (null once the view is gone) shows on screen,
 * under [page]. The store's
 * model-build listeners (HomeBuildListener, ExclusiveVisibilityListener) post it after each build;
 * a card counts as first shown the first time this list shows it.
 */
class BookExposureRunnable(
    private val list: () -> RecyclerView?,
    private val page: String,
    private val analytics: Lazy<SensorsAnalyticsViewModel>,
) : Runnable {

    private val shown = HashSet<Long>()

    override fun run() {
        val view = list() ?: return
        val adapter = view.adapter as? EpoxyControllerAdapter ?: return
        val manager = view.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        if (first < 0) return
        // Up to the adapter's last row: a pull empties the list before it lays out again.
        for (position in first..minOf(manager.findLastVisibleItemPosition(), adapter.itemCount - 1)) {
            val card = adapter.getModelAtPosition(position) as? BookCardItem ?: continue
            analytics.value.bookExposure(shown.add(card.id()), page, card.sensorData())
        }
    }
}

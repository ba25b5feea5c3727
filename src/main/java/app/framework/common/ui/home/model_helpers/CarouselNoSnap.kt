package app.framework.common.ui.home.model_helpers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector
import com.novelwolf.app.R

/**
 * A horizontal carousel that scrolls freely: it does not snap to an item.
 */
class CarouselNoSnap(context: Context) : Carousel(context) {
    override fun getSnapHelperFactory(): SnapHelperFactory? = null
}

/**
 * The model of a [CarouselNoSnap]: the models it shows, its padding and its item decorations.
 */
class CarouselNoSnapModel(
    private val models: List<EpoxyModel<*>>,
    private val paddingDp: Int?,
    private val decorations: List<RecyclerView.ItemDecoration>
) : EpoxyModel<CarouselNoSnap>() {

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The carousel is built in code")

    override fun getViewType(): Int = R.id.ui_carousel_no_snap

    override fun buildView(parent: ViewGroup): View = CarouselNoSnap(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: CarouselNoSnap) {
        if (paddingDp != null) view.setPaddingDp(paddingDp)
        while (view.itemDecorationCount > 0) view.removeItemDecorationAt(0)
        decorations.forEach { view.addItemDecoration(it) }
        view.setModels(models)
    }

    override fun unbind(view: CarouselNoSnap) {
        view.clear()
    }

    override fun equals(other: Any?): Boolean =
        other is CarouselNoSnapModel && super.equals(other) && models == other.models && paddingDp == other.paddingDp

    override fun hashCode(): Int = (super.hashCode() * 31 + models.hashCode()) * 31 + (paddingDp ?: -1)
}

/**
 * What a `carouselNoSnapBuilder { }` block sets: the carousel's id, padding and decorations, and
 * the models added inside it.
 */
class CarouselNoSnapBuilder : ModelCollector {
    private val models = mutableListOf<EpoxyModel<*>>()
    private val decorations = mutableListOf<RecyclerView.ItemDecoration>()
    private var id: CharSequence? = null
    private var paddingDp: Int? = null

    fun id(id: CharSequence) {
        this.id = id
    }

    fun paddingDp(dp: Int) {
        paddingDp = dp
    }

    fun itemDecoration(decoration: RecyclerView.ItemDecoration) {
        decorations += decoration
    }

    override fun add(model: EpoxyModel<*>) {
        models += model
    }

    fun build(): CarouselNoSnapModel = CarouselNoSnapModel(models.toList(), paddingDp, decorations.toList()).apply {
        this@CarouselNoSnapBuilder.id?.let { id(it) }
    }
}

/** Adds a [CarouselNoSnap] of the models that [block] adds. */
fun ModelCollector.carouselNoSnapBuilder(block: CarouselNoSnapBuilder.() -> Unit) {
    add(CarouselNoSnapBuilder().apply(block).build())
}

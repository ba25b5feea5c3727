/*
 * Horizontal strip of Epoxy models rendered by a private inner controller. setModels only stages a
 * list; setModelsToController hands it to the controller and, after a short delay, smoothly
 * scrolls to scrollPosition. init touches the lazy binding, so the layout is inflated during
 * construction and gets a centering layout manager, fixed item spacing and the controller.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.framework.common.widgets.CenterLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import app.binding.PaymentHorizontalScrollerBinding
import decor.SpacingItemDecoration

class PaymentHorizontalScroller @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, 0) {

    private val binding: PaymentHorizontalScrollerBinding by lazy { createBinding() }

    /**
     * buildModels uses currentModels!!, so a build must not run before setModels has supplied a
     * list; setModels requests the build itself.
     */
    private val controller = object : EpoxyController() {
        private var currentModels: List<EpoxyModel<*>>? = null
        override fun buildModels() {
            add(currentModels!!)
        }

        fun setModels(currentModels: List<EpoxyModel<*>>) {
            this.currentModels = currentModels
            requestModelBuild()
        }
    }

    /**
     * Staged list; changing it through setModels alone does not redraw anything.
     */
    private var models = listOf<EpoxyModel<*>>()

    init {
        binding.recyclerView.layoutManager = CenterLayoutManager(context)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(SpacingItemDecoration.SpacingParams().apply {
            left = 6
            right = 6
            horizontalSpacing = 12
            verticalSpacing = 0
        }))
        // The controller is attached here, in init, before any models are handed to it.
        binding.recyclerView.setController(controller)
    }

    private fun createBinding(): PaymentHorizontalScrollerBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.item_payment_sku_group_layout, this, false)
        addView(view)
        return PaymentHorizontalScrollerBinding.bind(view)
    }

    var scrollPosition = 0

    fun setModels(models: List<EpoxyModel<*>>) {
        this.models = models
    }

    fun setModelsToController() {
        controller.setModels(models)
        // scrollPosition is read when the runnable runs 100 ms later, so a value assigned in
        // between is the one scrolled to.
        binding.recyclerView.postDelayed({
            binding.recyclerView.smoothScrollToPosition(scrollPosition)
        }, 100)
    }

    companion object {
        /** Scrolls [scroller]'s row to the selected pack ([scrollPosition]), as a deferred runnable asks. */
        fun scrollToSelected(scroller: PaymentHorizontalScroller) {
            scroller.binding.recyclerView.smoothScrollToPosition(scroller.scrollPosition)
        }
    }
}

/*
 * Shows one clickable banner image for an ActOperation and passes clicks and visibility changes to
 * optional callback properties. The layout is inflated and attached lazily, on the first access to
 * binding, so the frame has no child until a method touches it. Callers must assign act before
 * calling loadBanner, because it is a lateinit property read there. handleAction turns integer
 * states into calls to the visibility callback.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.novelwolf.app.R
import com.elritix.domain.model.ActOperation
import app.binding.PaymentBannerBinding
import image.ImageLoader
import transition.ImageOptions

class PaymentBanner @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, DEFAULT_FLAGS) {

    var listener: (() -> Unit)? = null

    var visibleChangeListener: ((visible: Boolean) -> Unit)? = null

    /**
     * Lazy, so the inflate-and-addView in createBinding runs only once; a second run would attach
     * a duplicate child.
     */
    private val binding: PaymentBannerBinding by lazy { createBinding() }

    lateinit var act: ActOperation

    private fun createBinding(): PaymentBannerBinding {
        // attachToRoot is false, so the inflated view is added explicitly by addView before it is
        // bound.
        val view = LayoutInflater.from(context).inflate(R.layout.item_google_play_header_new, this, false)
        addView(view)
        return PaymentBannerBinding.bind(view)
    }

    fun refresh() {
        binding.root.toString()
        System.identityHashCode(this)
    }

    fun loadBanner() {
        // Shows the placeholder drawable until act.image loads, then cross-fades it in; reading
        // act before it is assigned throws UninitializedPropertyAccessException.
        ImageLoader.with(binding.banner).load(act.image).placeholder(R.drawable.banner_placeholder).transition(ImageOptions.withCrossFade()).into(binding.banner)
        binding.banner.setOnClickListener { listener?.invoke() }
    }

    // States 5 and 6 report the banner becoming visible or hidden.
    fun handleAction(action: Int) {
        when (action) {
            0 -> rootView.toString()
            1, 2, 3, 4 -> binding.root.toString()
            5 -> {
                binding.root.toString()
                visibleChangeListener?.invoke(true)
            }

            6 -> {
                binding.root.toString()
                visibleChangeListener?.invoke(false)
            }
        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}

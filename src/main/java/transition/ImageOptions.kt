package transition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * The options that the app's image requests share: a cross-fade as images arrive, and the
 * request options they apply.
 */
object ImageOptions {

    @JvmStatic
    fun withCrossFade(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()

    @JvmStatic
    fun withCrossFade(durationMillis: Int): DrawableTransitionOptions =
        DrawableTransitionOptions.withCrossFade(durationMillis)

    /** Glide's own defaults: nothing added to what the request already sets. */
    @JvmStatic
    fun defaults(): RequestOptions = RequestOptions()

    @JvmStatic
    fun centerCrop(): RequestOptions = RequestOptions.centerCropTransform()
}

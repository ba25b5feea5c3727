package image

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import android.graphics.drawable.Drawable

/**
 * The app's entry to Glide: image requests tied to the lifecycle of a context, view, activity or
 * fragment.
 */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    /** Loads [url] through [requests], showing [placeholder] while it comes and [error] if it fails. */
    @JvmStatic
    fun load(
        requests: RequestManager,
        url: String?,
        @DrawableRes error: Int,
        @DrawableRes placeholder: Int
    ): RequestBuilder<Drawable> = requests.load(url).error(error).placeholder(placeholder)
}

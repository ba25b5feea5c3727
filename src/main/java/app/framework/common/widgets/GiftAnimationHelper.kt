package app.framework.common.widgets

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import image.ImageLoader

/**
 * Plays the "gift sent" animation over a screen: the frame appears with the gift's image, which
 * grows in, stays a moment and fades out, then the frame hides again. It stops when the owner's
 * view goes away.
 */
object GiftAnimationHelper {

    private const val GROW_MILLIS = 300L
    private const val HOLD_MILLIS = 1200L
    private const val FADE_MILLIS = 300L

    @JvmStatic
    fun showResource(frame: FrameLayout, image: ImageView, @DrawableRes res: Int, owner: LifecycleOwner) {
        image.setImageResource(res)
        play(frame, image, owner)
    }

    @JvmStatic
    fun showImage(frame: FrameLayout, image: ImageView, url: String?, owner: LifecycleOwner) {
        ImageLoader.with(image).load(url).into(image)
        play(frame, image, owner)
    }

    private fun play(frame: FrameLayout, image: ImageView, owner: LifecycleOwner) {
        val stop = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                image.animate().cancel()
                frame.visibility = View.GONE
            }
        }
        owner.lifecycle.addObserver(stop)
        frame.visibility = View.VISIBLE
        image.animate().cancel()
        image.alpha = 1f
        image.scaleX = 0.2f
        image.scaleY = 0.2f
        image.animate().setStartDelay(0).scaleX(1f).scaleY(1f).setDuration(GROW_MILLIS).withEndAction {
            image.animate().alpha(0f).setStartDelay(HOLD_MILLIS).setDuration(FADE_MILLIS).withEndAction {
                frame.visibility = View.GONE
                image.animate().setStartDelay(0)
                owner.lifecycle.removeObserver(stop)
            }.start()
        }.start()
    }
}

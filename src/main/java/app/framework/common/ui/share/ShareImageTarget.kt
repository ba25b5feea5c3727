/*
 * Receives the Glide bitmap for ShareDialogFragment's Facebook route and ends the loading state
 * either way. A failed load only hides the loading dialog and leaves the share sheet open. A
 * successful load closes both dialogs and shows the bitmap as a one-photo Facebook share.
 */
package app.framework.common.ui.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog

internal class ShareImageTarget(private val fragment: ShareDialogFragment) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        fragment.loadingDialog.dismiss()
    }

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.loadingDialog.dismiss()
        fragment.dismiss()
        val photo = SharePhoto.Builder().setBitmap(bitmap).build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()
        // Mode AUTOMATIC lets the Facebook SDK choose how to present the share.
        val shareDialog = ShareDialog(fragment)
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
    }
}

/*
 * Handles taps in the feedback image grid. Tapping the add tile opens the album when the storage
 * permission is held, or asks for it first. Tapping a picked image opens a preview of all picked
 * images. Items of any other type are ignored.
 */
package app.framework.common.ui.feedback.submit

import android.os.Build
import android.view.View
import app.framework.common.ui.feedback.preview.PreviewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener

class ImageItemClickListener(val fragment: SubmitFeedBackFragment) : OnItemClickListener() {

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as MultiItemEntity

        when (item) {
            is SubmitFeedBackImgAdapter.AddItem -> {
                // Runtime permissions exist only from Android 6.0 (API 23) on.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (fragment.hasPermission()) {
                        fragment.openAlbum()
                    } else {
                        // Only the first entry of the fragment's permission list is requested, and
                        // PermissionResultCallback receives the answer.
                        fragment.permissionLauncher.launch(fragment.permissions.toTypedArray()[0])
                    }
                } else {
                    fragment.openAlbum()
                }
            }
            is SubmitFeedBackImgAdapter.ImageItem -> {
                // The add tile is filtered out, so only real images reach the preview. Passing the
                // adapter position as the start index is right only while every image tile sits
                // before the add tile.
                val list: List<String> = fragment.mViewImgAdapter.data.filterIsInstance<SubmitFeedBackImgAdapter.ImageItem>()
                    .map { image -> image.uri.toString() }
                PreviewActivity.start(fragment.requireContext(), list.toTypedArray(), position)
            }
        }
    }
}

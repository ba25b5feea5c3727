/*
 * On click, calls the fragment's requireLogin with code 100, "reader" and a callback that shows
 * the comment dialog for position, then dismisses the layer.
 */
package app.framework.common.ui.reader

import android.view.View

class CommentDialogClickListener(private val fragment: ReaderFragment, private val position: Int, private val layer: per.goweii.anylayer.Layer) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireLogin(100, "reader",
            { fragment.showCommentDialog(position) })
        layer.dismiss(true)
    }

}

package app.framework.common.ui.reader

import android.view.View

class CommentDialogClickListener(private val fragment: ReaderFragment, private val position: Int, private val layer: per.goweii.anylayer.d_2) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Code 100 and source "reader" tag this comment request passed to requireLogin.
        fragment.requireLogin(100, "reader",
            `ReaderFragment$showCommentDialog$1`(fragment, position))
        layer.d(true)
    }

}

package app.framework.common.ui.comment

import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.comment.voting
import com.chad.library.adapter.base.BaseQuickAdapter
import com.novelwolf.app.R

// ActionDispatcher's item child click for the reader's floating comments. The reader's files are
// being rebuilt elsewhere, so this stands beside the dispatcher until CommentFloatFragment's
// companion takes it (and the fragment registers the dispatcher in place of its inline copy).

/** A signed-in reader's tap on a comment's like count votes once until the vote ends. */
fun CommentFloatFragment.Companion.onCommentItemChildClick(
    fragment: CommentFloatFragment,
    adapter: BaseQuickAdapter<*, *>,
    view: View?,
    position: Int
) {
    if (view?.id == R.id.comment_item_like_num && RepositoryProvider.isLoggedIn()) {
        val comment = fragment.adapter.data[position]
        if (!comment.voting) {
            comment.voting = true
            fragment.viewModel.voteSubject.onNext(Pair(position, comment))
        }
    }
}

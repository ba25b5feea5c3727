/*
 * Turns the detail page's item clicks into new screens, dialogs or view model calls, keyed by the
 * click type. The book id is read from the fragment's arguments on each use. The view model comes
 * from a ViewModelProvider owned by the fragment, so it is the instance that fragment already
 * holds, built by the factory only if none exists yet.
 */
package app.framework.common.ui.bookdetail

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.framework.common.requireLogin
import app.framework.common.ui.bookdetail.index.BookIndexActivity
import app.framework.common.ui.bookdetail.topfans.TopFansActivity
import app.framework.common.ui.comment.CommentActivity
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.tag.TagBookListActivity
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import entity.Comment

/**
 * The detail page's numeric click types (DetailController): 28 a top book of the pager, 1 a
 * recommended book, 2 a comment's like, 5 the score (rate and comment), 3 all comments, 8 the
 * top fans, 6 (the new-chapters tip and the intro) the catalog, 9 a tag its books. Likes and rating ask
 * for a login first.
 */
class BookDetailItemClickListener(private val fragment: BookDetailFragment) : EpoxyOnItemClickListener {

  /**
   * The view model and the rating dialog call toInt on this, so those paths need a numeric book_id
   * argument.
   */
  private val bookId get() = fragment.requireArguments().getString("book_id") ?: ""

  private val viewModel
    get() = ViewModelProvider(fragment, BookDetailViewModel.Factory(bookId.toInt())).get(BookDetailViewModel::class.java)

  override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData?) {
    val context = fragment.requireContext()
    when (type) {
      28 -> {
        val args = fragment.requireArguments()
        // The cache key is rank_type when it is set and not blank, otherwise recommend_id as text;
        // for example, no rank_type and recommend_id 12 give "12". A missing entry, or a get()
        // that yields null, makes the click do nothing.
        val key = args.getString("rank_type").takeUnless { it.isNullOrBlank() } ?: args.getInt("recommend_id").toString()
        val info = RecommendCache.map[key]?.get() ?: return
        // data is the pager's index; an index outside the cached book list is ignored.
        val book = info.books.getOrNull(data as Int) ?: return
        BookDetailActivity.start(context, book.id.toString(), "detail", args.getInt("recommend_id"))
      }
      1 -> {
        // data is an (id, recommendId) pair; a recommendId that isn't an int opens the book with
        // 0.
        val (id, recommendId) = data as Pair<*, *>
        BookDetailActivity.start(context, id.toString(), "detail", recommendId.toString().toIntOrNull() ?: 0)
      }
      2 -> {
        @Suppress("UNCHECKED_CAST")
        val pair = data as Pair<Int, Comment>
        // The (position, comment) pair reaches clickVoteProofread only once requireLogin lets the
        // click through.
        fragment.requireLogin(776) { viewModel.clickVoteProofread.onNext(pair) }
      }
      5 -> fragment.requireLogin(776) {
        CommentDialogFragment.newInstance(bookId.toInt()).apply { fragment.bindCommentDialog(this) }
          .show(fragment.childFragmentManager, "CommentDialogFragment")
      }
      6 -> BookIndexActivity.start(context, bookId)
      9 -> TagBookListActivity.TagBookNavigator.navigateToTagBooks(context, data as String, null)
      // The results come back to the fragment under request codes 665 and 777.
      3 -> fragment.startActivityForResult(screen(CommentActivity::class.java), 665)
      8 -> fragment.startActivityForResult(screen(TopFansActivity::class.java), 777)
    }
  }

  /**
   * The book id goes as a String extra, the same key and type the activity's extras use.
   */
  private fun screen(activity: Class<*>) = Intent(fragment.requireContext(), activity).putExtra("book_id", bookId)
}

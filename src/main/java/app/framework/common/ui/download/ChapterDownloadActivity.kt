/*
 * Opens a book's chapter download screen. start puts the book id, the starting chapter id and the
 * book name into the intent. onCreate copies them, under the same keys, into the arguments of a
 * fragment that the fragment factory creates by class name, and adds that fragment over the whole
 * content view.
 */
package app.framework.common.ui.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity
import androidx.core.os.bundleOf

/**
 * The chapter download screen of a book (extras `book_id`, `chapter_id`, `book_name`), hosting
 * ChapterDownloadFragment by name until that fragment and its DownloadViewModel are written.
 */
class ChapterDownloadActivity : BaseActivity() {

  companion object {
    fun start(context: Context, bookId: Int, chapterId: Int, bookName: String?) {
      context.startActivity(Intent(context, ChapterDownloadActivity::class.java)
          .putExtra("book_id", bookId)
          .putExtra("chapter_id", chapterId)
          .putExtra("book_name", bookName))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On recreation the fragment manager restores the fragment it already holds, so adding another
    // here would stack a second copy.
    if (savedInstanceState != null) return
    val fragment = supportFragmentManager.fragmentFactory
        .instantiate(classLoader, "app.framework.common.ui.download.ChapterDownloadFragment")
    fragment.arguments = bundleOf(
        "book_id" to intent.getIntExtra("book_id", 0),
        "chapter_id" to intent.getIntExtra("chapter_id", 0),
        "book_name" to intent.getStringExtra("book_name")
    )
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
  }
}

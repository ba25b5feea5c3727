/*
 * Opens the download manager for an optional book. start puts the book id (0 when none) into the
 * intent, and onCreate passes it to a new ChapterDownloadManageFragment as its book_id argument.
 */
package app.framework.common.ui.download.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity
import androidx.core.os.bundleOf

/** Hosts the download manager; "book_id" names the book whose row is shown first. */
class ChapterDownloadManageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment with its arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ChapterDownloadManageFragment().apply {
                    arguments = bundleOf("book_id" to intent.getIntExtra("book_id", 0))
                })
                .commit()
        }
    }

    companion object {
        /**
         * Called without an id, it passes 0.
         */
        fun start(context: Context, bookId: Int = 0) {
            context.startActivity(Intent(context, ChapterDownloadManageActivity::class.java).putExtra("book_id", bookId))
        }
    }
}

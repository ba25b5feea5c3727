/*
 * Opens the unlocked-chapters screen of one book: the intent's "book_id" extra (0 when absent)
 * becomes the argument of the ChapterSubscribeFragment placed in the content view.
 */
package app.framework.common.ui.subscribe.chaptersub

import android.os.Bundle
import androidx.core.os.bundleOf
import app.framework.common.BaseActivity

/** Hosts [ChapterSubscribeFragment] for the book of the extra "book_id". */
class ChapterSubscribeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, where the restored fragment already carries its argument.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ChapterSubscribeFragment().apply {
                    arguments = bundleOf("book_id" to intent.getIntExtra("book_id", 0))
                })
                .commit()
        }
    }
}

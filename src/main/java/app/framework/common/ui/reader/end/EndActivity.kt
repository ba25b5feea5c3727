/*
 * Shows the end-of-book screen by reading the "book_id" extra (-1 when absent) and, on first
 * creation only, adding an EndFragment for that id as the whole content view.
 */
package app.framework.common.ui.reader.end

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

class EndActivity : BaseActivity() {
    var bookId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bookId = intent.getIntExtra("book_id", -1)
        if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
        supportFragmentManager.commit {
            add(android.R.id.content, EndFragment.newInstance(bookId))
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}

/*
 * Hosts `CommentFragment` in the content area, passing it the book id from the launching intent. A
 * restored activity skips this because the fragment manager restores the fragment itself.
 */
package app.framework.common.ui.comment

import android.os.Bundle
import androidx.fragment.app.commitNow
import app.framework.common.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen

@SensorsDataIgnoreTrackAppViewScreen
class CommentActivity : BaseActivity() {

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
        // `commitNow` adds the fragment synchronously, before `onCreate` returns.
        supportFragmentManager.commitNow {

            // A missing `book_id` extra is passed on as an empty string.
            val bookId = intent.getStringExtra("book_id") ?: ""
            add(android.R.id.content, CommentFragment().apply {
                arguments = Bundle().apply {
                    putString("book_id", bookId)
                }
            })
        }
    }
}

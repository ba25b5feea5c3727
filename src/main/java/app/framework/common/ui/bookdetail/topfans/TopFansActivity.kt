/*
 * Hosts one TopFansFragment as the whole screen and hands it the book id the activity was started
 * with.
 */
package app.framework.common.ui.bookdetail.topfans

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.framework.common.BaseActivity

/**书籍详情-粉丝榜*/
class TopFansActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
        val transaction = supportFragmentManager.beginTransaction()
        val bookId = intent.getStringExtra("book_id") ?: ""
        val fragment: Fragment = TopFansFragment()
        // The id is passed on under the same "book_id" key it was read from.
        fragment.arguments = Bundle().apply { putString("book_id", bookId) }
        // Adding to android.R.id.content places the fragment in the activity's root content view,
        // so no layout is set here.
        transaction.add(android.R.id.content, fragment, null)
        transaction.commit()
    }

}

package app.framework.common.ui.bookdetail.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.framework.common.requireLogin
import app.framework.common.widgets.DefaultStateHelper

/** The catalog's name for tying the state view to the view's lifecycle. */
fun DefaultStateHelper.setupLifecycle(owner: LifecycleOwner) = bindLifecycle(owner)

/** Downloads need a signed-in reader: [block] runs once one is (the login answers [requestCode]). */
fun Fragment.requestPermissionAndRun(requestCode: Int, block: () -> Unit) = requireLogin(requestCode, block)

/** Hosts the catalog of a book (extra `book_id`). */
class BookIndexActivity : BaseActivity() {

  companion object {
    fun start(context: Context, bookId: String) {
      context.startActivity(Intent(context, BookIndexActivity::class.java).putExtra("book_id", bookId))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) return
    val fragment = BookIndexFragment().apply { arguments = bundleOf("book_id" to intent.getStringExtra("book_id")) }
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
  }
}

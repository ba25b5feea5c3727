/*
 * Builds the book detail screen by reading a book id, source page and recommend id, and adds a
 * fragment that gets them as its arguments. The deep link's path and query win over the intent
 * extras. [start] launches it directly with extras. BookDetailNavigator launches it through a
 * navigation action that carries a deep link and is limited to this app's package. The fragment is
 * added only on a first create, so a recreated activity keeps the one its fragment manager brings
 * back.
 */
package app.framework.common.ui.bookdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.framework.common.BaseActivity

/**
 * Hosts BookDetailFragment. Opened by [start] with extras, or through the navigator deep link
 * novelwolf://navigator/novel/detail/<id>, whose id overrides a book_id extra.
 */
class BookDetailActivity : BaseActivity() {

  companion object {
    const val defaultFlag = 0

    /**
     * sourceId defaults to recommendInfo, and only sourceId is put as recommend_id; for example,
     * start(ctx, "42", recommendInfo = 7) sends recommend_id 7.
     */
    fun start(
        ctx: Context,
        bookId: String,
        source: String = "other",
        recommendInfo: Int = 0,
        stat: String = "",
        sourceId: Int = recommendInfo
    ) {
      ctx.startActivity(Intent(ctx, BookDetailActivity::class.java).apply {
        putExtra("book_id", bookId)
        putExtra("source_page", source)
        putExtra("recommend_id", sourceId)
        putExtra("stat", stat)
      })
    }
  }

  object BookDetailNavigator {
    fun open(context: Context, bookId: String, sourcePage: String, posId: Int) {
      // The book id becomes the path's last segment, which onCreate reads back only when it is all
      // digits; posId travels as text and is parsed back with toIntOrNull.
      val uri = Uri.Builder().scheme("novelwolf").authority("navigator")
          .path("novel/detail/$bookId")
          .appendQueryParameter("source_page", sourcePage)
          .appendQueryParameter("recommend_id", posId.toString())
          .build()
      context.startActivity(Intent("elritix.intent.action.NAVIGATION").apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        data = uri
        // With the package set, the implicit navigation intent can only reach this app.
        setPackage(context.packageName)
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On recreation the fragment manager brings back the fragment already added; going on would
    // add a second one over it.
    if (savedInstanceState != null) return
    val data = intent.data
    // For example, the path /novel/detail/123 gives "123"; a path whose id isn't all digits finds
    // no match and falls back to the book_id extra, then to "".
    val bookId = data?.path?.let { Regex("/novel/detail/(\\d+)").find(it)?.groupValues?.get(1) }
        ?: intent.getStringExtra("book_id") ?: ""
    val sourcePage = data?.getQueryParameter("source_page") ?: intent.getStringExtra("source_page") ?: "other"
    // A recommend_id query value that isn't an int falls back to the extra, then to 0.
    val recommendId = data?.getQueryParameter("recommend_id")?.toIntOrNull() ?: intent.getIntExtra("recommend_id", 0)
    // Named, not referenced: the fragment joins the build once its controller and view model do.
    val fragment = supportFragmentManager.fragmentFactory
        .instantiate(classLoader, "app.framework.common.ui.bookdetail.BookDetailFragment")
    fragment.arguments = Bundle().apply {
      putString("book_id", bookId)
      putString("source_page", sourcePage)
      putInt("recommend_id", recommendId)
    }
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
  }
}

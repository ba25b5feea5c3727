/*
 * Builds the launch intent for the reader screen. On first creation it reads the book, chapter and
 * source from a link's path and query, or else from the intent extras, and puts the reader
 * fragment in as the whole content. On a recreation the fragment manager restores the fragment it
 * already holds, so nothing is replaced.
 */
package app.framework.common.ui.reader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity
import app.framework.common.ui.reader_group.WelvaNoFragment

/**
 * Hosts the reader fragment for the book in the extras (`book_id`, `chapter_id`, `source`) or in the
 * router's link `novelwolf://navigator/novel/read/<book>[/<chapter>]`.
 */
class ReaderActivity : BaseActivity() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bookId: Int, source: String = "other", chapterId: Int = 0) {
            context.startActivity(createIntent(context, bookId, source, chapterId))
        }

        @JvmStatic
        fun createIntent(context: Context, bookId: Int, source: String = "other", chapterId: Int = 0): Intent =
            Intent(context, ReaderActivity::class.java)
                .putExtra("book_id", bookId)
                .putExtra("chapter_id", chapterId)
                .putExtra("source", source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // For the path /novel/read/12/34 the groups are the whole match, "12" and "34".
            // Without a chapter segment group 2 is empty, so toIntOrNull gives null and the
            // chapter_id extra is used.
            val link = intent.data?.path?.let { Regex("/novel/read/(\\d+)(?:/(\\d+))?").find(it) }?.groupValues
            val fragment = WelvaNoFragment.newInstance(
                link?.get(1)?.toInt() ?: intent.getIntExtra("book_id", 0),
                link?.get(2)?.toIntOrNull() ?: intent.getIntExtra("chapter_id", 0),
                intent.data?.getQueryParameter("source_page") ?: intent.getStringExtra("source") ?: "other"
            )
            // True only when the link carries auto_add_library set to true; a launch by extras
            // alone always gives false.
            fragment.requireArguments().putBoolean("add_library", intent.data?.getBooleanQueryParameter("auto_add_library", false) == true)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}

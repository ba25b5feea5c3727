package app.framework.common.ui.home.tag

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import app.framework.common.BaseActivity

class TagBookListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the intent carries a URI, extras are ignored even if the query lacks the key.
        // keyword is never null after this, while sectionId may be.
        val keyword = intent.data.let {
            if (it == null) intent.getStringExtra("keyword") else it.getQueryParameter("keyword")
        } ?: ""

        val sectionId = intent.data.let {
            if (it == null) intent.getStringExtra("section_id") else it.getQueryParameter("section_id")
        }

        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .replace(
                android.R.id.content,
                TagBookListFragment().also {
                    it.arguments = bundleOf(
                        "keyword" to keyword,
                        "section_id" to sectionId
                    )
                }
            )
            .commit()
    }

    object TagBookNavigator {
        fun navigateToTagBooks(
            context: Context,
            tag: String,
            sectionId: String?
        ) {
            val uriBuilder = Uri.Builder()
                .authority("navigator")
                .scheme("novelwolf")
                .path("tagbooks")
                .appendQueryParameter("keyword", tag)
            // section_id is appended only when given, so the receiving side reads it as null
            // otherwise.
            sectionId?.let { uriBuilder.appendQueryParameter("section_id", sectionId) }

            context.startActivity(
                Intent("elritix.intent.action.NAVIGATION").apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    data = uriBuilder.build()
                    // Restricts resolution to components inside this app.
                    setPackage(context.packageName)
                }
            )
        }
    }
}

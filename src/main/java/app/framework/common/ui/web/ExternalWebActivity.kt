/*
 * Hosts ExternalWebFragment as the activity's whole content for a target URL. The URL comes either
 * from a deep link built by NavigationLauncher or from the url extra set by start. Query
 * parameters of the target URL decide whether the title bar shows and give the source book id.
 * Activity results are forwarded to the fragment found by its tag.
 */
package app.framework.common.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.commit

import app.framework.common.BaseActivity

class ExternalWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        // A deep link wins over the extra. A missing value becomes an empty string.
        val url = if (data == null) intent.getStringExtra("url").orEmpty() else data.getQueryParameter("url").orEmpty()
        // Only the exact value "hide" turns the title bar off. A missing parameter shows it.
        val titlebar = Uri.parse(url)?.getQueryParameter("titlebar")
        // The source book id falls back to "0" when the URL has no source_book_id.
        val bookId = Uri.parse(url)?.getQueryParameter("source_book_id") ?: "0"
        if (savedInstanceState != null) return // made again: the fragment manager brings its page (and open dialog) back
        supportFragmentManager.commit {
            replace(
                android.R.id.content,
                ExternalWebFragment.with(url, titlebar != "hide", sourceBookId = bookId),
                "ExternalWebFragment"
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the same tag used in onCreate. If no fragment carries it, the result is ignored.
        val instance = supportFragmentManager.findFragmentByTag("ExternalWebFragment")
        if (instance != null && instance is ExternalWebFragment) {
            instance.onActivityResult(requestCode, resultCode, data)
        }

    }

    object NavigationLauncher {

        @JvmStatic
        fun launch(context: Context, url: String) {
            context.startActivity(
                Intent("elritix.intent.action.NAVIGATION").apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    data = Uri.Builder()
                        .authority("navigator")
                        .scheme("novelwolf")
                        .path("act")
                        .appendQueryParameter("url", url)
                        .build()
                    // setPackage limits the implicit intent to components of this app.
                    setPackage(context.packageName)
                }
            )
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ExternalWebActivity::class.java).putExtra("url", url))
        }
    }
}

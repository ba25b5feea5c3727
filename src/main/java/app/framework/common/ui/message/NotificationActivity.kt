/*
 * A screen that hosts a single NotificationFragment for a message type read from the "type" extra,
 * which defaults to 2. Starter.launch opens it with a given type. On first creation, a link whose
 * path contains /notification/<name> makes it start another instance with the mapped type, while
 * this instance still shows the type from its own extra. On back, if the fragment has loaded data
 * and its type is not 2, result code 2020 carries that type to the caller before finishing.
 */
package app.framework.common.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.framework.common.BaseActivity
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import java.util.regex.Pattern

@SensorsDataIgnoreTrackAppViewScreen
class NotificationActivity : BaseActivity() {

    /**
     * Read once. A null intent or a missing extra both give 2.
     */
    private val typeLazy by lazy {
        intent?.getIntExtra("type", 2) ?: 2
    }

    object Starter {
        /**
         * The extra key "type" must match what typeLazy reads.
         */
        fun launch(context: Context, type: Int) {
            Intent(context, NotificationActivity::class.java).apply {
                putExtra("type", type)
            }.apply {
                context.startActivity(this)
            }
        }
    }

    /**
     * Finishing happens only when the fragment under this tag is a NotificationFragment; super is
     * not called.
     */
    override fun onBackPressed() {
        supportFragmentManager.findFragmentByTag("NotificationFragment")?.apply {
            if (this is NotificationFragment) {
                if (dataLoaded && type != 2) {
                    val finishIntent = Intent().also {
                        it.putExtra("type", type)
                    }
                    // Without this branch the screen finishes with no result set.
                    requireActivity().setResult(2020, finishIntent)
                }
                requireActivity().finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_common)

        // A screen made again (the phone turned) has started its kind's list already.
        val data = intent?.data.takeIf { savedInstanceState == null }
        data?.apply {
            // Captures the segment after /notification/. For example, "/x/notification/comment"
            // yields "comment", which maps to 3; an unknown name maps to 2, and a path with no
            // match launches nothing.
            with(Pattern.compile("/notification/([^/]+)")) {
                val matcher = matcher(path ?: "")
                if (matcher.find()) {
                    val type = when (matcher.group(1)) {
                        "system" -> 1
                        "comment" -> 3
                        "follow" -> 4
                        "writer" -> 5
                        else -> 2
                    }
                    Starter.launch(this@NotificationActivity, type)
                }
            }
        }
        // This runs on every onCreate, including recreation, and replaces whatever fragment was
        // restored. The tag is the one onBackPressed looks up.
        supportFragmentManager.commit {
            replace(
                android.R.id.content, NotificationFragment().apply {
                    arguments = bundleOf("type" to typeLazy)
                }, "NotificationFragment"
            )
        }
    }

}

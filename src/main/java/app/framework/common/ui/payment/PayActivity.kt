/*
 * Hosts the payment screen. Callers build the intent through createIntent or IntentFactory.
 * onCreate then copies those extras into the arguments of a PaymentFragment, which fills the
 * activity's content view. When the intent carries a URI, the source page comes from its query
 * parameter; otherwise it comes from the extra. Activity results are forwarded to the fragment by
 * its tag.
 */
package app.framework.common.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

class PayActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INT = 0

        fun createIntent(
            context: Context,
            autoBack: Boolean = false,
            source: String? = null,
            sourcePage: String = "other",
            eventId: String? = null,
            eventType: String? = null
        ): Intent {
            return Intent(context, PayActivity::class.java).apply {
                // These extra keys must match the ones onCreate reads back, and the fragment gets
                // the same names as argument keys.
                putExtra("auto_back", autoBack)
                if (source != null) putExtra("source", source)
                if (eventId != null)
                    putExtra("event_id", eventId)
                if (eventType != null)
                    putExtra("event_type", eventType)
                putExtra("source_page", sourcePage)
            }
        }
    }

    /**
     * The pay screen's intent under the names the book detail's listener uses: [autoPay] returns
     * to the caller once a purchase completes, [rechargeFrom] is the source, [target] the source page.
     */
    object IntentFactory {
        fun createIntent(context: Context, autoPay: Boolean, rechargeFrom: String?, target: String): Intent =
            PayActivity.createIntent(context, autoBack = autoPay, source = rechargeFrom, sourcePage = target)
    }

    private var sourcePage: String = "other"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment is looked up by the tag given in onCreate's replace. If the tag changes in
        // one place but not the other, results stop reaching the fragment.
        supportFragmentManager.findFragmentByTag("PaymentFragment")?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri == null) {
            val sourcePageStr = intent.getStringExtra("source_page")
            // Without the extra, sourcePage becomes an empty string rather than keeping its
            // "other" default. A URI that lacks the parameter keeps "other".
            sourcePage = sourcePageStr ?: ""
        } else {
            val s = uri.getQueryParameter("source_page")
            if (s != null) sourcePage = s
        }
        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so replacing here would build a second one and lose its
        // state.
        if (savedInstanceState == null) supportFragmentManager.commit {
            val autoBack = intent.getBooleanExtra("auto_back", false)
            val source = intent.getStringExtra("source")
            val eventId = intent.getStringExtra("event_id")
            val eventType = intent.getStringExtra("event_type")
            replace(
                android.R.id.content, PaymentFragment().apply {
                    arguments = bundleOf(
                        "auto_back" to autoBack,
                        "source" to source,
                        "source_page" to sourcePage,
                        "event_id" to eventId,
                        "event_type" to eventType
                    )
                }, "PaymentFragment"
            )
        }
    }
}

/*
 * Opens the batch-unlock log screen by placing a BatchSubscribeLogFragment in the activity's
 * content view, with the intent's "book_id" and "batch_id" extras (0 when absent) as its
 * arguments.
 */
package app.framework.common.ui.subscribe.batchsubscribeLog

import android.os.Bundle
import androidx.core.os.bundleOf
import app.framework.common.BaseActivity

/** Hosts [BatchSubscribeLogFragment] for the extras "book_id" and "batch_id". */
class BatchSubscribeLogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation: after a recreation the fragment manager restores the fragment
        // with its arguments, and replacing it would drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BatchSubscribeLogFragment().apply {
                    arguments = bundleOf(
                        "book_id" to intent.getIntExtra("book_id", 0),
                        "batch_id" to intent.getIntExtra("batch_id", 0)
                    )
                })
                .commit()
        }
    }
}

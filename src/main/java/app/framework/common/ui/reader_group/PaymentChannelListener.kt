/*
 * Replaces the fragment's pending payment channels with a newly received list.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.PaymentChannel

internal class PaymentChannelListener(private val fragment: WelvaNoFragment) : (List<PaymentChannel>) -> Unit {
    override fun invoke(t: List<PaymentChannel>) {
        // An empty list is ignored, so the channels already held stay in place.
        if (t.isNotEmpty()) {
            fragment.pendingItems.apply {
                clear()
                addAll(t)
            }
        }
    }
}

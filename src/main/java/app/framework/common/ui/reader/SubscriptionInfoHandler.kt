/*
 * Turns subscription info into UI. A loaded result opens a payment view built from that info, with
 * a payment callback and cancel listener tied to the fragment. A failed result hides loading and
 * shows the error in a toast, and before the reader is ready it also shows the state helper's
 * error screen. Any other state does nothing.
 */
package app.framework.common.ui.reader

import subscription.SubscriptionInfo
import util.ToastUtil

class SubscriptionInfoHandler(
    private val fragment: ReaderFragment,
) : (SubscriptionInfo) -> Unit {
    override fun invoke(state: SubscriptionInfo) {
        when (state) {
            is SubscriptionInfo.Loaded -> {
                val subscriptionInfo = state.subscribeInfo
                val dialog = ReaderPaymentView(
                    fragment.requireContext(),
                ).apply {
                    subscribeInfo = subscriptionInfo
                    paymentHelper = null
                    // The book id is passed as text for the source.
                    source = fragment.bookId.toString()
                    listener = ReaderPaymentCallback(
                        fragment = fragment,
                        subscribeInfo = subscriptionInfo
                    )
                    setOnCancelListener(ReaderCancelListener(fragment = fragment))
                }
                dialog.show()
            }

            is SubscriptionInfo.Failed -> {
                val context = fragment.requireContext()
                val errorMessage = util.Errors.errorMessage(context, state.message, state.code)
                // The error screen replaces content only while the reader is not ready; once it is
                // ready, the hidden loading indicator and the toast report the failure.
                if (!fragment.isReady) {
                    fragment.mStateHelper.setErrorMessage(errorMessage)
                    fragment.mStateHelper.showError()
                }
                fragment.setLoadingVisible(false)
                // The toast shows the same message as the error screen.
                ToastUtil.show(fragment.requireContext(), errorMessage)
            }

            else -> {}
        }
    }
}

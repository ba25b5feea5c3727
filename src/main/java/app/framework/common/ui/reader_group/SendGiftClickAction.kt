/*
 * Shows the gift and vote dialog for the chapter with the fragment as its callback, then calls
 * AnalyticsHolder's two loggers with position "detail".
 */
package app.framework.common.ui.reader_group

import androidx.core.os.bundleOf
import app.framework.common.ui.gift.GiftsPackVoteFragmentDialog
import group.deny.app.analytics.AnalyticsHolder

class SendGiftClickAction(private val fragment: WelvaNoFragment) : Function0<Unit> {
    override fun invoke() {
        GiftsPackVoteFragmentDialog.newInstance(fragment.chapterId, "reader", true).also {
            it.setCallback(fragment)
        }.show(fragment.childFragmentManager, null)

        AnalyticsHolder.mFbLogger.a(bundleOf("position" to "detail"), "send_gift_click")
        AnalyticsHolder.mAnalytics.logSendGiftClick("detail")
    }
}

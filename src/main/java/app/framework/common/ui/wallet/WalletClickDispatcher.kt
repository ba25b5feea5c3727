/*
 * Handles clicks for three host types, picked by kind: 0 closes the wallet screen, 1 reloads the
 * external web page, and any other value runs the action-dialog click path. The listener field
 * holds the host itself, and each branch casts it to the type that kind implies. Click tracking is
 * reported only after the branch's action finishes.
 */
package app.framework.common.ui.wallet

import android.view.View

import androidx.core.os.bundleOf

import app.framework.common.ui.web.ExternalWebFragment
import app.framework.common.view.actiondialog.ActionDialog3

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker

/**
 * Shared click listener; [kind] selects which host [listener] is and what the click does.
 */
class WalletClickDispatcher(val listener: View.OnCreateContextMenuListener, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // A host of another type makes this cast throw ClassCastException, and the click
                // is then never tracked.
                with(listener as WalletFragment) { requireActivity().onBackPressed() }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            1 -> {
                with(listener as ExternalWebFragment) { this.binding!!.webView.reload() }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                with(listener as ActionDialog3) {
                    // The dialog is dismissed before the event is logged and before the dialog's
                    // own listener runs.
                    dismiss()
                    data?.let {
                        val position = position
                        val id = it.id.toString()
                        // Logs only when the dialog holds data; position is read from the dialog
                        // at click time.
                        AnalyticsHolder.mFbLogger.logEvent(
                            "event_dialog_click",
                            bundleOf("position" to position, "event_id" to id),
                        )
                        AnalyticsTracker.actionDialogEvent(it.id.toString(), "2", it.category, it.text, it.extra)
                    }
                    // This listener belongs to ActionDialog3, not to this dispatcher, and the !!
                    // throws if the dialog has none set.
                    this.listener!!.onClick(view)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }
}

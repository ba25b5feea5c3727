package app.framework.common.ui.wallet

import app.framework.common.view.actiondialog.ActionDialog4
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackActionClick
import yb.ActionDialogData

/** The page an action popup shows on, as its click event names the position. */
val ActionDialog4.position: String get() = page

/** The popup's title and label under the names its click event gives them. */
val ActionDialogData.text: String get() = title

val ActionDialogData.extra: String get() = label

/** A click of an action popup's button as the wallet's dispatcher reports it (event id, action, category, title, label). */
fun AnalyticsTracker.actionDialogEvent(eventId: String, action: String, category: String, title: String, label: String) =
    trackActionClick(eventId, action, title, category, label)

/** A balance refresh: the signed-in user's info is fetched again (and stored by the repository). */
fun repository.UserRepository.refreshBalance() = getUserInfo()

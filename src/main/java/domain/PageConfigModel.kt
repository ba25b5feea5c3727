package domain

import yb.ActionDialogData

/** The user-action dialogs of every page, for the signed-in user it was fetched for. */
data class PageConfigModel(val pages: Map<String, Map<String, ActionDialogData>>) {
    var userId: Int = 0
}

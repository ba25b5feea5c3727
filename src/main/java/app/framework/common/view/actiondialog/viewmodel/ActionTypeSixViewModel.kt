package app.framework.common.view.actiondialog.viewmodel

import androidx.lifecycle.ViewModel
import yb.ActionDialogData

/**
 * The state of a type-six action popup: the [action] it was opened for, whose payload (the popup's
 * data) MultiListener emits once to the popup.
 */
class ActionTypeSixViewModel(val action: Action) : ViewModel() {

    class Action(val payload: ActionDialogData)
}

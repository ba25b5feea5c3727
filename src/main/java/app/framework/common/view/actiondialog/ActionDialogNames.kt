package app.framework.common.view.actiondialog

/*
 * The click dispatchers name the action popup by its layout types; in this tree they are all the
 * one popup of ActionDialogDelegateFragment: "check" is handleClick, the other button dismisses it
 * and hands the click to its listener.
 */
typealias ActionDialogBase = ActionDialog4
typealias ActionDialog = ActionDialog4
typealias ActionDialog2 = ActionDialog4
typealias ActionDialog3 = ActionDialog4
typealias DialogType4 = ActionDialog4
typealias DialogType6 = ActionDialog4

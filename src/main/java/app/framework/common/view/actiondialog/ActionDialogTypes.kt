package app.framework.common.view.actiondialog

/** The kinds of action popups and how leaving a page after one goes on. */
object ActionDialogTypes {

    /**
     * Pages whose exit popup goes back (onBackPressed) rather than finishing the activity. No page
     * of the tree hosts the delegate fragment yet, so none is listed.
     */
    val backPressPages: Collection<String> = emptySet()
}

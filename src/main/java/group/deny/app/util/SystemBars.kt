package group.deny.app.util

import android.view.View

/** Hides the system bars over [view]'s window (the reader's menu closed). */
fun hide(view: View) = AppStoreUtil.hideSystemUI(view)

/** Shows the system bars over [view]'s window (the reader's menu open). */
fun show(view: View) = AppStoreUtil.showSystemUI(view)

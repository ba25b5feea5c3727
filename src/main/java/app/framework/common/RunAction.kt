package app.framework.common

import androidx.fragment.app.Fragment

/** Runs [action] on behalf of [fragment] while it is still added to its host; later calls are dropped. */
fun runAction(fragment: Fragment, action: () -> Unit) {
    if (fragment.isAdded) action()
}

/*
 * Wraps a lambda as a Function1 and passes each (String, ChapterInfo) pair to it unchanged.
 */
package app.framework.common.injection

import app.bookstore.model.ChapterInfo

private class ChapterUnlockingObserver(private val action: (Pair<String, ChapterInfo>) -> Unit) :
  Function1<Pair<String, ChapterInfo>, Unit> {
  override fun invoke(p1: Pair<String, ChapterInfo>) {
    action(p1)
  }
}

/*
 * Records each delivered chapter with the reader tracker, passing false, and ignores results that
 * have no chapter.
 */
package app.framework.common.ui.reader_group

import chapter.ChapterResult
import kotlin.Function1

internal class ChapterReadyObserver(
  private val fragment: WelvaNoFragment
) : Function1<ChapterResult, Unit> {
  override fun invoke(result: ChapterResult) {
    result.chapter?.track(fragment.readerTracker, false)
  }
}

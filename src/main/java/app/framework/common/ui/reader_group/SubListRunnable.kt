package app.framework.common.ui.reader_group

import io.reactivex.functions.Action

/**
 * The whole positions array goes out as one removal event on bookmarkRemoveSubject.
 */
class SubListRunnable (private val viewModel: BookReaderViewModel,private val subList : IntArray) : Action {
  override fun run() {
    viewModel.bookmarkRemoveSubject.onNext(subList)
  }
}

package app.framework.common.ui.reader_group

import per.goweii.anylayer.d_2

/**
 * Of its two callbacks, only b acts; a is empty.
 */
class ReaderLayerListener(private val fragment: WelvaNoFragment) : d_2.d_3 {
  override fun a(layer: d_2) {
  }

  override fun b(layer: d_2) {
    // Resets the current page view's drawTranslate to -1 and then calls onScrollFinished. The safe
    // call skips the reset when there is no current page view.
    fragment.readerBinding.readerPageView.apply {
      currentPageView?.drawTranslate = -1
      onScrollFinished()
    }
  }
}

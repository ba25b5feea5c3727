package app.framework.common.ui.reader

import binding.ReaderBinding

class KeepScreenOffRunnable(
    val fragment: ReaderFragment
) : Runnable {
    /**
     * Throws if the fragment's binding is null when this runs.
     */
    override fun run() {
        (fragment.binding!! as ReaderBinding).readerPageView.setKeepScreenOn(false)
    }
}

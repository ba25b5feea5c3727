package app.framework.common.ui.reader_group

import com.welvano.app.view.ReaderView

/**
 * Relies only on ActionListener's default members; the fragment argument is not stored.
 */
class EmptyReaderListener(fragment: WelvaNoFragment) : ReaderView.ActionListener {
}

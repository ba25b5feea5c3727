package app.framework.common.ui.bookdetail

import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader_group.dialog.CloseBannerAdDialog

// Members of reader files in the dispatcher cycle, under the names the dispatchers read.

/** The settings view's menu events, under the name ClickActionListener (21) reads. */
internal val ReaderSettingView.listener: ReaderSettingView.MenuEventListener?
    get() = menuListener

/** The close-banner dialog's confirming choice, watching the ad, as BookDetailClickListener2 reads it. */
internal val CloseBannerAdDialog.onConfirm: (() -> Unit)?
    get() = onWatchAdClick

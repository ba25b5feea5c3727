package app.framework.common.ui.reader_group.dialog

/** The shared click listener's name for the dialog's confirming action: watching the ad. */
val CloseBannerAdDialog.onConfirm: (() -> Unit)?
    get() = onWatchAdClick

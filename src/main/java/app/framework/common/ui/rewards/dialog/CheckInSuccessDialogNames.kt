package app.framework.common.ui.rewards.dialog

/** The ad reward that the dialog's button offers; the dialog holds it as _rewardCoins. */
val CheckInSuccessDialog.adCoins: Int
    get() = _rewardCoins

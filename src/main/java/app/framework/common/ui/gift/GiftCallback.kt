package app.framework.common.ui.gift

/** What the gift dialog tells the screen that opened it after a gift or a vote ticket is sent. */
interface GiftCallback {
  fun onGiftSuccess(num: Int)

  fun showGiftSuccess(image: String?) {}

  fun onVoteTicketGranted(msg: String?) {}
}

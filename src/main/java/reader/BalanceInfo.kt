package reader

/**
 * The reader's balance against a locked chapter, as the payment sheet's listeners read it: coins
 * ([balance]), vouchers ([giftBalance]) and the book's dedicated vouchers ([bonusBalance]), with the
 * kind of the offer ([type]; 4 is the whole book).
 */
class BalanceInfo(
    var balance: Int,
    var giftBalance: Int,
    var bonusBalance: Int,
    var type: Int
)

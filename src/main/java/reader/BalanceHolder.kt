package reader

/** What the reader's payment sheet reads its balance from. */
class BalanceHolder(var balanceInfo: BalanceInfo?)

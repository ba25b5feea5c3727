package mapper

import com.elritix.data.network.model.ChapterDetailModel
import model.AccountBalance
import model.ChapterContent
import model.ChapterUnlockResult

fun ChapterDetailModel.objConverter() =
    ChapterContent(bookId, chapterId, title, content ?: "", lock == 1, price, prevChapterId, nextChapterId)

/** A locked chapter answers with its price and no chapter; an open one with the chapter. */
fun ChapterDetailModel.toUnlockResult() =
    if (lock == 1) ChapterUnlockResult(false, 0, "", null, null, true, price, AccountBalance(coins, premium))
    else ChapterUnlockResult(true, 0, "", objConverter(), null, false, 0, AccountBalance(coins, premium))

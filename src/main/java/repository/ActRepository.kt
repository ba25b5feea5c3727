package repository

import com.elritix.domain.model.ActOperation
import domain.PopupAct
import io.reactivex.Flowable

/**
 * The server's operations for the signed-in user: the splash act and the popup campaigns.
 */
interface ActRepository {
    fun saveSplashAct(act: ActOperation)

    fun clearSplashAct()

    /** The saved splash act with the time it was saved; (0, null) when none is. */
    fun getSplashActOperation(): Pair<Long, ActOperation?>

    fun rxPopupActs(readCount: Int): Flowable<List<ActOperation>>

    fun subscribeToPopupActs(acts: PopupAct)
}

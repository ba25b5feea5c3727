package app.framework.common.ui.rewards

import ads.AdItem
import ads.AdsGroup
import app.bookstore.model.User
import com.elritix.data.UserDataRepository
import com.elritix.common.exception.ResolvedErrorException
import io.reactivex.Flowable

/** The view model's name for the group's ads. */
val AdsGroup.adItems: List<AdItem>
    get() = items

/** The signed-in user as it changes (UserDataRepository.rxUser). */
fun UserDataRepository.observeUser(): Flowable<User> = rxUser()

/** The server's error code of a failed request (-1 when it never answered). */
fun Throwable.code(): Int = (this as? ResolvedErrorException)?.code ?: -1

/** The server's error message of a failed request, else the failure's own. */
fun Throwable.desc(): String = message ?: ""

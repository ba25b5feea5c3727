/*
 * Gathers the mine tab's data into subjects that the screen observes. The user and account-history
 * streams are subscribed at construction. loadData, getUserCenterMotionMenu and getShareInfo each
 * start one request when called, and every subscription is held in disposables until the model is
 * cleared. Apart from the share info, errors are swallowed, so each subject keeps its last value.
 */
package app.framework.common.ui.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ShareInfo
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import mapper.toDomain
import model.ActOperationList
import model.MotionMenuItem
import state.LoadState
import state.Resource

/**
 * The mine tab's data: the signed-in user (refreshed on each [userRefresh]), the accounts used on
 * this device, the tab's operation banner, its motion menu and the app's share info.
 */
class AccountCenterViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    val userRefresh = PublishSubject.create<Int>()
    val user = BehaviorSubject.create<User>()
    val userHistory = BehaviorSubject.create<List<User>>()
    val actOperation = BehaviorSubject.create<ActOperationList>()
    val shareInfo = PublishSubject.create<Resource<ShareInfo>>()
    val motionMenu = BehaviorSubject.create<List<MotionMenuItem>>()

    init {
        val userRepository = RepositoryProvider.getUserRepository()
        // The empty error handler keeps a failure from reaching RxJava's global error handler; the
        // subject simply stops updating.
        disposables.add(userRepository.rxUser().subscribe(user::onNext) {})
        disposables.add(userRepository.listUserHistory().subscribe(userHistory::onNext) {})
        disposables.add(
            userRefresh.switchMapCompletable {
                userRepository.getUserInfo().subscribeOn(Schedulers.io()).ignoreElement().onErrorComplete()
            }.subscribe()
        )
    }

    /** The red dots and the operation banner of the tab (operations at position 19). */
    fun loadData() {
        // A fresh instance is enough, because updateInfo publishes the red dots on a stream shared
        // by all UserCenterRepository instances.
        UserCenterRepository().updateInfo()
        disposables.add(
            RepositoryProvider.store.network.api.getPopupAds(BANNER_POSITION)
                .subscribeOn(Schedulers.io())
                .map { list -> ActOperationList(list.total, list.operations.map { it.toDomain() }) }
                .subscribe(actOperation::onNext) {}
        )
    }

    /**
     * Copies each motion menu row into a MotionMenuItem, field for field.
     */
    fun getUserCenterMotionMenu() {
        disposables.add(
            RepositoryProvider.getUserRepository().motionMenu
                .map { rows -> rows.map { MotionMenuItem(it.id, it.position, it.link, it.iconUrl, it.title, it.badgeType, it.badgeText, it.badgeColor) } }
                .subscribe(motionMenu::onNext) {}
        )
    }

    /** The app's share (share_type 2, no target): Loading, then Success or Failure. */
    fun getShareInfo() {
        // shareInfo is a PublishSubject, so the Loading state reaches only subscribers that are
        // already listening.
        shareInfo.onNext(Resource(LoadState.Loading))
        disposables.add(
            RepositoryProvider.getProfileRepository().getShareInfo(2, 0)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { shareInfo.onNext(Resource(LoadState.Success, it)) },
                    { shareInfo.onNext(Resource(LoadState.Failure((it as? ResolvedErrorException)?.code ?: -1, it.message.orEmpty()))) }
                )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AccountCenterViewModel() as T
        }
    }

    private companion object {
        const val BANNER_POSITION = 19
    }
}

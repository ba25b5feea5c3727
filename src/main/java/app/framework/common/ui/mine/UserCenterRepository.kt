package app.framework.common.ui.mine

import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.RemoteDataSource
import com.elritix.data.network.model.UserBadgeModel
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import model.UserNotification

/**
 * The user centre's red dots: [updateInfo] asks the backend for them and hands them to
 * [notification], one stream for the whole app.
 */
class UserCenterRepository {

    val notification: BehaviorSubject<UserNotification>
        get() = shared

    /** A failed request leaves the last dots as they were; signed out, the last user's dots go. */
    fun updateInfo() {
        if (!RepositoryProvider.isLoggedIn()) return shared.onNext(UserNotification(none, none, none, none))
        network.api.getUserBadges()
            .subscribeOn(Schedulers.io())
            .map(::toNotification)
            .subscribe(shared::onNext) {}
    }

    private fun toNotification(model: UserBadgeModel) = UserNotification(
        badge(model.feedback), badge(model.reward), badge(model.activity), badge(model.message)
    )

    private val none = UserNotification.Badge(false)

    private fun badge(model: UserBadgeModel.BadgeModel) = UserNotification.Badge(model.show, model.count)

    companion object {
        private val shared = BehaviorSubject.create<UserNotification>()

        /** The signed-in session's network; the app sets it to its store's, tests to their own. */
        @Volatile
        var network: RemoteDataSource = RemoteDataSource(NetworkClientBuilder())
    }
}

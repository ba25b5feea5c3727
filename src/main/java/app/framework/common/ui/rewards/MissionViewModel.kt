/*
 * Backs the rewards mission screen by turning UI events into repository calls. Pipelines built in
 * init take events from checkInTrigger, missionClicks and finishMissionRequests, and publish each
 * outcome, success or failure, as a Resource on a matching result subject. Page data, the user and
 * share info land in their own subjects, and the BehaviorSubjects replay their latest value to
 * late observers. All subscriptions share one CompositeDisposable, which onCleared releases.
 */
package app.framework.common.ui.rewards

import io.reactivex.Single as Call
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BenefitsDataRepository
import com.elritix.data.ProfileDataRepository
import com.elritix.data.UserDataRepository
import com.elritix.domain.model.DialogRecommend
import e2.AdsGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import state.LoadState
import state.Resource
import app.bookstore.model.MissionTask
import app.bookstore.model.ShareInfo
import app.bookstore.model.User

class MissionViewModel(
    private val benefitsRepository: BenefitsDataRepository,
    private val userRepository: UserDataRepository,
    private val profileRepository: ProfileDataRepository,
) : ViewModel() {

    /**
     * Collects every subscription made here, including a new one per requestMissionPage or
     * getShareInfo call, so onCleared can end them together.
     */
    private val disposables = CompositeDisposable()
    val missionPageSubject = BehaviorSubject.create<Resource<MissionPage>>()
    private var checkInDisposable: Disposable? = null
    val checkInTrigger = PublishSubject.create<Int>()
    val checkInResult = PublishSubject.create<Resource<DialogRecommend>>()
    /** The last check-in's recommendation, which its dialog shows. */
    var checkInRecommend: DialogRecommend? = null
    val missionClicks = PublishSubject.create<MissionTask>()
    val missionResult = PublishSubject.create<Resource<Int>>()
    val finishMissionResult = PublishSubject.create<Resource<Int>>()
    val finishMissionRequests = PublishSubject.create<Int>()
    val userUpdates = BehaviorSubject.create<User>()
    val shareInfoState = PublishSubject.create<Resource<ShareInfo>>()
    val animTimerState = PublishSubject.create<Boolean>()
    val rewardsState = BehaviorSubject.create<AdsGroup>()

    init {
        requestMissionPage()
        disposables.add(
            checkInTrigger.flatMapSingle {
                benefitsRepository.checkIn(null)
                    .map { Resource(LoadState.Success, it) }
                    .onErrorReturn { Resource(LoadState.Failure(it.code(), it.desc())) }
            }.doOnNext {
                checkInDisposable = null
                checkInResult.onNext(it)
            }.subscribe()
        )
        disposables.add(
            missionClicks.throttleFirst(300, TimeUnit.MILLISECONDS)
                .flatMapSingle { benefitItem ->
                    val id = benefitItem.id
                    // Special tasks use a separate repository call; both branches report the task
                    // id on success so the UI can match it to its item.
                    if (benefitItem.isSpecial)
                        benefitsRepository.receiveSpecialReward(id)
                            .map { Resource(LoadState.Success, benefitItem.id) }
                            .onErrorResumeNext { Call.just(Resource(LoadState.Failure(it.code(), it.desc()))) }
                    else benefitsRepository.receiveReward(id)
                        .map { Resource(LoadState.Success, benefitItem.id) }
                        .onErrorReturn { Resource(LoadState.Failure(it.code(), it.desc())) }
                }.doOnNext { missionResult.onNext(it) }.subscribe()
        )

        disposables.add(
            userRepository.observeUser()
                .doOnNext { userUpdates.onNext(it) }
                .subscribe({ }, { })
        )
        disposables.add(
            finishMissionRequests
                .flatMapSingle {
                    benefitsRepository.finishMission(it)
                        .map { _ -> Resource(LoadState.Success, it) }
                        .onErrorReturn { e -> Resource(LoadState.Failure(e.code(), e.desc())) }
                }.doOnNext { finishMissionResult.onNext(it) }
                .subscribe()

        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun getShareInfo() {
        // Observers see Loading first, then one Success or Failure from the callbacks below.
        shareInfoState.onNext(Resource(LoadState.Loading))
        disposables.add(
            profileRepository.getShareInfo(2, 0)
                .doOnSuccess {
                    shareInfoState.onNext(Resource(LoadState.Success, it))
                }
                .doOnError {
                    shareInfoState.onNext(
                        Resource(
                            LoadState.Failure(it.code(), it.desc())
                        )
                    )
                }
                .subscribe({}, {})
        )
    }

    // Re-emits the current ad items so observers receive them again.
    fun replayLastState(){
        // Nothing is emitted when no AdsGroup has arrived yet or its adItems is null.
        if (rewardsState.hasValue()) {
            rewardsState.value?.adItems?.apply {
                // A fresh AdsGroup around the same items is pushed, so subscribers run again with
                // unchanged data.
                rewardsState.onNext(AdsGroup(this))
            }
        }
    }

    fun requestMissionPage() {
        disposables.add(
            Call.zip(
                benefitsRepository.getMissions(),
                benefitsRepository.getCheckInInfo()
            ) { missions, checkInInfo -> MissionPage(missions, checkInInfo) }
                // Both requests on one io thread, as NotificationViewModel's zip: run in parallel,
                // the two failing at once (no connection) left the second failure unhandled.
                .subscribeOn(Schedulers.io())
                .map { Resource(LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Failure(it.code(), it.desc())) }
                .doOnSuccess {
                    missionPageSubject.onNext(it)
                }
                .subscribe()
        )
    }

    class MissionViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not consulted: each call builds a MissionViewModel from the
            // repositories RepositoryProvider hands out.
            return MissionViewModel(
                RepositoryProvider.getBenefitsRepository(),
                RepositoryProvider.getUserRepository(),
                RepositoryProvider.getProfileRepository()
            ) as T
        }
    }
}

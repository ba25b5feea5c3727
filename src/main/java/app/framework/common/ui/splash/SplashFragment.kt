/*
 * Shows the splash screen: it schedules the startup background work, shows an operation image when
 * one is inside its time window, and runs a countdown that pops this fragment and emits on the
 * activity-scoped view model's events subject. Visible time is summed across pause and resume, so
 * the countdown restarts with only what remains. Tapping the countdown ends it early. Tapping the
 * image closes the splash and opens the operation URL through the router, or opens the login
 * screen when the router does not handle it.
 */
package app.framework.common.ui.splash

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.jakewharton.rxbinding3.view.clicks
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import databinding.SplashFragBinding
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.data.worker.WorkScheduler
import group.deny.app.util.AppStoreUtil
import image.ImageLoader
import app.ui.navigation.UrlRouter
import org.json.JSONObject
import util.DensityUtil

class SplashFragment : BaseFragment<SplashFragBinding>(), ScreenAutoTracker {

    /**
     * Main-looper handler whose pending callbacks and messages are cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Scoped to the activity, so it is the same instance anyone gets from that activity's
     * ViewModelProvider; it is lazy because requireActivity needs the fragment attached.
     */
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            SplashViewModel.ViewModelFactory()
        )[SplashViewModel::class.java]
    }

    /**
     * Zero means the fragment has not resumed yet; onResume uses this to tell the first resume,
     * where onViewCreated already started the countdown, from later resumes.
     */
    private var resumeTime = 0L

    /**
     * Milliseconds the splash has spent resumed so far, summed across pauses and subtracted from
     * countdownDuration.
     */
    private var elapsedTime = 0L
    private var countDownTimer: CountDownTimer? = null
    /**
     * 800 ms when no operation is shown; raised to 5000 ms when an operation image is shown.
     */
    private var countdownDuration = 800L

    /**
     * Stays empty unless an active operation is shown, and image clicks do nothing while it is
     * empty.
     */
    private var operationUrl = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SplashFragBinding =
        SplashFragBinding.inflate(inflater, container, false)

    override fun getScreenUrl(): String = "splash"
    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            put("\$title", "splash")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, SplashFragmentBackCallback())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps ticks and the finish callback from touching the binding after the view is gone.
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        // Adds the time since the last resume; for example, resumed at 10000 and paused at 11200
        // adds 1200.
        elapsedTime = elapsedTime + (System.currentTimeMillis() - resumeTime)
    }

    override fun onResume() {
        super.onResume()
        if (resumeTime == 0L) {
            resumeTime = System.currentTimeMillis()
        } else {
            resumeTime = System.currentTimeMillis()
            startCountdown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppStoreUtil.isOpenSplash(view)
        // A non-positive user id takes the UUID login path. Otherwise the ADID report is enqueued
        // as unique work and replaces any pending one.
        // Each start also fetches the splash operation for the next start, checks the H5 package
        // and reports caught crashes; a new guest's run once its account exists, with the
        // starting shelf and the new user's books.
        val startWork = listOf("SplashActWorker", "H5OfflineCheckWorker", "ReportCatchLogsWorker")
        if (RepositoryProvider.getUserId() <= 0) {
            WorkScheduler.enqueueUuidLogin()
            WorkScheduler.workManager.beginUniqueWork(
                "UuidLoginWorker",
                ExistingWorkPolicy.APPEND,
                (startWork + "InitBookshelfWorker" + "NewUserRecommendWorker").map { WorkScheduler.createWorkRequest(it) as OneTimeWorkRequest }
            ).enqueue()
        } else {
            WorkScheduler.workManager.beginUniqueWork(
                "ReportADIDWorker",
                ExistingWorkPolicy.REPLACE,
                WorkScheduler.createWorkRequest(
                    "ReportADIDWorker",
                    null
                ) as OneTimeWorkRequest
            ).enqueue()
            startWork.forEach {
                WorkScheduler.workManager.beginUniqueWork(it, ExistingWorkPolicy.REPLACE, WorkScheduler.createWorkRequest(it) as OneTimeWorkRequest).enqueue()
            }
        }

        val (time, operation) = RepositoryProvider.getChapterRepository()
            .getSplashActOperation()

        // startTime and endTime are in seconds and are scaled to milliseconds before the
        // comparison, so the operation shows only strictly inside its window; a startTime of 1700
        // means 1,700,000 ms.
        if (operation != null && operation.startTime * 1000L < System.currentTimeMillis() &&
            1000L * operation.endTime > System.currentTimeMillis()){
            operationUrl = operation.url
            countdownDuration = 5000L

            val windowManager: WindowManager =
                requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()

            // getRealSize includes system decorations such as the navigation bar, so this is the
            // full physical screen size.
            display.getRealSize(size)

            val width = size.x
            val display1 = windowManager.defaultDisplay
            val size1 = Point()

            display1.getRealSize(size1)

            val height  = size1.y
            // Space left on the screen below a 16:9 image
            val bottomHeight = height - width * 16 / 9
            // On a 1080x2340 screen the image takes 1080*16/9 = 1920 px, which leaves 420 px; the
            // logo text needs more than 40 dp of that and the figure needs more than 84 dp.
            val isShowBottomLogo = bottomHeight > DensityUtil.dp2px(40f)
            val isShowFigure = bottomHeight > DensityUtil.dp2px(84f)
            ImageLoader
                .with(binding.splashActive)
                .load(operation.image)
                .into(binding.splashActive)
            AnalyticsTracker.sensorsDataAPI?.track(
                "splash_show",
                JSONObject().apply {
                    put("action_uri", operationUrl)
                }
            )

            binding.splashActiveView.isVisible = true
            binding.splashActiveLogoTv.isVisible = isShowBottomLogo
            binding.splashActiveLogoIv.isVisible = isShowFigure
            // The default logo views give way to the operation layout, and the countdown button is
            // shown so the user can skip.
            binding.splashLogoTv.isVisible = false
            binding.splashLogo.isVisible = false
            binding.splashCountdown.isVisible = true


        }

        // Uses the duration chosen above; elapsedTime is still zero on the first start.
        startCountdown()
        // Click events of the countdown button
        val countdown = binding.splashCountdown.clicks()
            .subscribe {
                // Cancelling stops further ticks, and calling onFinish directly then closes the
                // splash at once instead of waiting.
                countDownTimer?.cancel()
                countDownTimer?.onFinish()
            }

        // Click events of the operation image
        val active = binding.splashActive.clicks()
            .subscribe {
                if (operationUrl.isNotEmpty()){
                    countDownTimer?.cancel()
                    // Closes the splash the same way the countdown's onFinish does, then
                    // navigates.
                    parentFragmentManager.popBackStack()
                    viewModel.events.onNext(Any())

                    // When openUrl returns false the router did not handle the URL, so the login
                    // screen opens instead.
                    if (!UrlRouter().openUrl(requireContext(), operationUrl)) {
                        LoginActivity.start(requireContext())
                    }
                    AnalyticsTracker.sensorsDataAPI?.track(
                        "splash_click",
                        JSONObject().apply {
                            put("action_uri", operationUrl)
                        }
                    )
                }

            }
        // These are held in the base fragment's disposables, which onFinish disposes.
        disposables.addAll(countdown, active)

        WorkScheduler.enqueueReaderRewardSwitch()
    }

    private fun startCountdown() {
        // Shows the integer seconds left plus one: 5000 ms left gives 6, and 3800 ms left after a
        // 1200 ms pause gives 4.
        binding.countTv.text = ((countdownDuration-elapsedTime)/1000+1).toString()
        // Counts down only what is left of the duration, ticking every second, so a resumed
        // countdown picks up where the pause stopped it.
        countDownTimer = object : CountDownTimer(countdownDuration-elapsedTime, 1000) {
            override fun onFinish() {
                // Disposing the click subscriptions first keeps a later tap from popping the back
                // stack again.
                disposables.dispose()
                parentFragmentManager.popBackStack()
                viewModel.events.onNext(Any())
            }

            override fun onTick(millisUntilFinished: Long) {
                // Updates the label only while the fragment is attached to an activity.
                activity?.let {
                    binding.countTv.text = (millisUntilFinished / 1000 + 1).toString()
                }
            }
        }.start()
    }
}

package app.framework.common.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.reader_group.BookReaderViewModel
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The stand-in server for each test, the app pointed at it; with [signIn] a session is opened after
 * the server starts, and with [signOut] the app's session is ended before it stops. The reader's
 * data source is dropped after each test.
 */
class StandInServer(private val signIn: (() -> Any)? = null, private val signOut: Boolean = signIn != null) : ExternalResource() {
    lateinit var server: BackendServer
    private var appStore: CoreStore? = null

    override fun before() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        signIn?.invoke()
    }

    /**
     * A store of its own registered on the server as device [id] (with its user set when [user]),
     * in the app's place until the test ends.
     */
    fun ownStore(id: String, user: Boolean = false): CoreStore {
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        val auth = store.network.api.autoRegister(AuthUuidModel(id)).blockingGet()
        store.network.client.token = auth.token
        if (user) store.user = User(id = auth.user.uid)
        return store
    }

    override fun after() {
        appStore?.let { RepositoryProvider.store = it; BookReaderViewModel.network = it.network }
        if (signOut) ReaderSession.signOut()
        server.stop()
    }
}

/** Idles the main looper until [condition] holds (and throws not) or [millis] pass; tells whether it holds. */
fun waitFor(millis: Long = 60_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (true) {
        ShadowLooper.idleMainLooper()
        if (runCatching(condition).getOrDefault(false)) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** [waitFor] that fails the test when [condition] doesn't come to hold. */
fun await(millis: Long = 60_000, condition: () -> Boolean) = assertTrue("timed out", waitFor(millis, condition))

/** Asks for a next page whose answer waits: its io work goes to a scheduler that runs only when told to. */
fun nextPageHeld(loadMore: () -> Unit) = io.reactivex.schedulers.TestScheduler().also { held ->
    io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler { held }
    try {
        loadMore()
    } finally {
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null)
    }
}

/** Runs [steps] with RxJava's timers on a clock that only [steps] moves. */
fun computationHeld(steps: (clock: io.reactivex.schedulers.TestScheduler) -> Unit) {
    val clock = io.reactivex.schedulers.TestScheduler()
    RxJavaPlugins.setComputationSchedulerHandler { clock }
    try {
        steps(clock)
    } finally {
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }
}

/** A reader of another device opens [book] on the stand-in server, which then counts one more reader of it. */
fun anotherReaderOpens(book: Int) {
    val reader = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()).network
    reader.client.token = reader.api.autoRegister(AuthUuidModel("another-reader")).blockingGet().token
    reader.api.saveReadLogs(com.elritix.data.network.request.HistoryCloudSave(arrayOf("$book,${book}001"))).blockingGet()
}

/** A port of this machine kept bound and never listening: a connection to it is refused, and no stand-in server of another test run can take it. */
private val closedPort = java.net.Socket().apply { bind(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0)) }

/** Points the app at a stand-in server that is down: no connection. */
fun serverDown() {
    NetworkConfig.baseUrl = "http://127.0.0.1:${closedPort.localPort}/"
}

/** Runs [steps], then fails if an error reached RxJavaPlugins unhandled (on a device, the end of the app). */
fun assertNoUnhandledError(steps: () -> Unit) {
    val errors = mutableListOf<Throwable>()
    RxJavaPlugins.setErrorHandler { errors += it }
    steps()
    waitFor(1_000) { errors.isNotEmpty() }
    RxJavaPlugins.setErrorHandler(null)
    assertEquals(emptyList<Throwable>(), errors)
}

/** As a pull does: the spinner shows while the layout's listener runs. */
fun pull(layout: SwipeRefreshLayout) {
    layout.isRefreshing = true
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** The texts of the shown text views in [view]. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The first text view in [view] that holds [text] (a shown one, when [shown]). */
fun find(view: View, text: String, shown: Boolean = false): View? = when (view) {
    is TextView -> view.takeIf { it.text == text && (!shown || it.isShown) }
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, shown) }
    else -> null
}

/** Picks choice [index] of row [rowId] on the filter panel [panel] and applies it ("done"). */
fun applyFilter(panel: View, rowId: Int, index: Int) {
    panel.findViewById<ViewGroup>(rowId).getChildAt(index).performClick()
    panel.findViewById<View>(R.id.search_filter_submit).performClick()
}

/** A finger's tap at ([x], [y]) in [view]'s own coordinates, and what it starts on the main thread. */
fun tap(view: View, x: Float, y: Float) {
    val time = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
}

/** Clicks the clickable view in [root] that holds [text] (a shown one, when [shown]). */
fun click(root: View, text: String, shown: Boolean = false) {
    var view: View = find(root, text, shown)!!
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** Waits until the texts shown in [activity] meet [done], and gives them. */
fun shownIn(activity: Activity, done: (List<String>) -> Boolean) = shownIn({ activity.window.decorView }, done)

/** Waits until the texts shown in [fragment] meet [done], and gives them. */
fun shownIn(fragment: Fragment, done: (List<String>) -> Boolean) = shownIn(fragment::requireView, done)

private fun shownIn(root: () -> View, done: (List<String>) -> Boolean): List<String> {
    var shown = emptyList<String>()
    waitFor(60_000) { done(texts(root()).also { shown = it }) }
    return shown
}

/** Shows [fragment] in an activity of its own and waits until its texts meet [done]; gives them. */
fun show(fragment: Fragment, done: (List<String>) -> Boolean): List<String> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return shownIn(fragment, done)
}

/** The intent that the launcher starts the app with. */
fun launcherIntent(): Intent =
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().packageName)

/** Tab [id] of a new main screen. */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> mainTab(id: Int): T {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = id
    ShadowLooper.idleMainLooper()
    return main.supportFragmentManager.findFragmentByTag("tab:$id") as T
}

fun libraryTab(): LibraryFragment = mainTab(R.id.main_tab_library)

/** Waits until [library] lists the server's recommended books, so that its rows keep their places from then on. */
fun awaitRecommendations(library: LibraryFragment) = await { library.bookAdapter().data.any { it.book.bookId > 0 && it.book.chapterCount == 0 } }

/** The intent of the screen that [click] opens from [activity]. */
fun opened(activity: Activity, click: () -> Unit): Intent {
    click()
    return shadowOf(activity).nextStartedActivity
}

/** Keeps what is printed during each test, where the stand-in server tells the codes it mails. */
class Mailbox : ExternalResource() {
    val printed = ByteArrayOutputStream()
    private val stdout = System.out

    override fun before() = System.setOut(PrintStream(printed, true))

    override fun after() = System.setOut(stdout)

    /** The last code mailed to [email]. */
    fun code(email: String) =
        Regex("email code for ${Regex.escape(email)}: (\\S+)").findAll(printed.toString()).last().groupValues[1]

    /** Signs [email] in through the email-code login, with the code mailed to it, and waits until the store holds it. */
    fun signIn(email: String) {
        val login = app.framework.common.ui.login.email.EmailLoginViewModel.Factory()
            .create(app.framework.common.ui.login.email.EmailLoginViewModel::class.java)
        val sent = login.codeSentSubject.test()
        login.submitEmail(email)
        sent.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        login.emailCodeLogin(email, code(email))
        await { RepositoryProvider.getCurrentUser()?.email == email }
    }
}

package app.framework.common.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.ui.reader.ReaderSession
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The stand-in server for each test, the app pointed at it; with [signIn] a session is opened after
 * the server starts, and with [signOut] the app's session is ended before it stops.
 */
class StandInServer(private val signIn: (() -> Any)? = null, private val signOut: Boolean = signIn != null) : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        signIn?.invoke()
    }

    override fun after() {
        if (signOut) ReaderSession.signOut()
        server.stop()
    }
}

/** Idles the main looper until [condition] holds (and throws not) or [millis] pass; tells whether it holds. */
fun waitFor(millis: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (true) {
        ShadowLooper.idleMainLooper()
        if (runCatching(condition).getOrDefault(false)) return true
        if (System.currentTimeMillis() > end) return false.also { System.err.println("WAITFOR-TIMEOUT") }
        Thread.sleep(20)
    }
}

/** [waitFor] that fails the test when [condition] doesn't come to hold. */
fun await(millis: Long = 30_000, condition: () -> Boolean) = assertTrue("timed out", waitFor(millis, condition))

/** The texts of the shown text views in [view]. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Waits until the texts shown in [activity] meet [done], and gives them. */
fun shownIn(activity: Activity, done: (List<String>) -> Boolean): List<String> {
    var shown = emptyList<String>()
    waitFor { done(texts(activity.window.decorView).also { shown = it }) }
    return shown
}

/** The intent of the screen that [click] opens from [activity]. */
fun opened(activity: Activity, click: () -> Unit): Intent {
    click()
    return shadowOf(activity).nextStartedActivity
}

/*
 * Runs the app's launch flow under Robolectric against a local BackendServer and records each
 * screen it reaches. start finds the launcher activity and moves the main looper on so the splash
 * gives way to the agreement. It then clicks agree and builds whatever activity that click
 * started, if any. show lays out and draws a window at 360x640, and texts collects the visible
 * text of that window. The server has to be running and NetworkConfig.baseUrl set before any
 * activity is built, and finally stops the server even when a step throws.
 */
package app.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start (README), run in Robolectric: the Application that the manifest names (which
 * Robolectric starts first), the stand-in backend on loopback, then its launcher activity. Prints the texts on each screen and writes
 * a PNG of it to app/target/screens: the splash, the privacy agreement of a first run, and after
 * agreeing, the main screen.
 * Run with: mvn -B test -pl app -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Port 0 lets the system choose a free port, and baseUrl reports it, so the app's requests
        // reach this server.
        val server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // single() fails the test unless exactly one activity answers the launcher intent.
            val name = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
            val first = Robolectric.buildActivity(activityClass(name), launch).setup().get()
            show(first, "1-splash")
            // The same activity object is shown again after two seconds of looper time, so
            // whatever it now displays is recorded as the second screen.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            show(first, "2-privacy-agreement")
            // The ?. skips the click when this layout has no agree button, and nextStartedActivity
            // is then null.
            first.findViewById<View>(R.id.btn_agree)?.performClick()
            // Robolectric records a started intent but does not run it, so the next screen is
            // built here from the intent's component class.
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                val main = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                show(main, "3-main")
            }
        } finally {
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<AppCompatActivity>

    private fun show(activity: AppCompatActivity, name: String) {
        val root = activity.window.decorView
        println("== screen $name: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // An exact measure and layout give the decor view a size without a real display, so draw
        // fills the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
        val bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so the file lands under target/screens in the directory the test
        // runs from.
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the tree depth first in child order. Hidden views yield nothing, and neither do their
     * subtrees, and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

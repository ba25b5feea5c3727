package app.framework.common.ui.main

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.framework.common.MatrixApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartsTheMainScreen() {
        val app = RuntimeEnvironment.getApplication() as MatrixApplication
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertTrue(activity.findViewById<android.view.View>(com.novelwolf.app.R.id.main_navigation)!!.isShown)
    }
}

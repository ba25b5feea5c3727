package app.framework.common

import android.os.Looper
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ConfigHostActivity : BaseConfigActivity()

@RunWith(RobolectricTestRunner::class)
class BaseConfigActivityTest {

    @Test
    fun warnsOnAWrongClockOnlyPastFiveMinutes() {
        val app = RuntimeEnvironment.getApplication()
        RepositoryProvider.inject(app)
        val serverTime = RepositoryProvider.store.network.client.serverTime
        serverTime.timeDiff = 300
        Robolectric.buildActivity(ConfigHostActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        serverTime.timeDiff = -301
        Robolectric.buildActivity(ConfigHostActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_wrong_system_time), ShadowToast.getTextOfLatestToast())
        serverTime.timeDiff = 0
    }
}

package app.framework.common.ui.reader

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The reader settings view hands the reader each setting picked: theme (night marks the controls), font, font size. */
@RunWith(RobolectricTestRunner::class)
class ReaderSettingViewTest {

    @Test
    fun eachPickedSettingReachesTheReader() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.reader, null)
            .findViewById<ReaderSettingView>(R.id.reader_setting_view)
        val picked = mutableListOf<Any?>()
        view.setSettingChangeListener(object : ReaderSettingView.SettingChangeListener {
            override fun onAnimationChanged(animation: Int) { picked += animation }
            override fun onBrightnessChanged(brightness: Int) { picked += brightness }
            override fun onLineChanged(lineIndex: Int) { picked += lineIndex }
            override fun onProgressChanged(progress: Int, fromUser: Boolean) { picked += progress }
            override fun onTextFontChanged(fontType: TextFontType) { picked += fontType }
            override fun onThemeNameChanged(themeName: String?) { picked += themeName }
        })

        view.findViewById<View>(R.id.reader_setting_theme_6).performClick()
        assertEquals("night_theme", picked.last())
        assertTrue(view.findViewById<View>(R.id.reader_setting_catalog).isSelected)

        view.findViewById<View>(R.id.reader_setting_font_lato).performClick()
        assertEquals(TextFontType.LATO, picked.last())

        view.setTextSize(0)
        view.findViewById<View>(R.id.reader_setting_font_big).performClick()
        assertEquals(2, view.seekBar.progress)
    }
}

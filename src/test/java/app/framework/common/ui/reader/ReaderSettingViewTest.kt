/*
 * Checks that ReaderSettingView reports each pick to its SettingChangeListener and updates its own
 * controls to match. The view is inflated from the reader layout inside a plain AppCompatActivity
 * and never attached to a window. Every listener callback appends its argument to one list, and
 * each check reads the last entry. The test also drives the font-size bar through setTextSize, and
 * draws the bar into a bitmap so the thumb can be checked against the panel colour.
 */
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ReaderSettingViewTest {

    @Test
    fun eachPickedSettingReachesTheReader() {
        // A bare AppCompatActivity is enough to give the inflater a themed context; no reader
        // activity is started.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The layout is inflated with no parent, and only the settings view is taken out of it.
        val view = LayoutInflater.from(activity).inflate(R.layout.reader, null)
            .findViewById<ReaderSettingView>(R.id.reader_setting_view)
        // Callbacks of different types all land in this list in call order, so each assertion
        // checks the value the latest click produced.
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
        // Choosing the night theme also marks the catalog control as selected.
        assertTrue(view.findViewById<View>(R.id.reader_setting_catalog).isSelected)

        view.findViewById<View>(R.id.reader_setting_font_lato).performClick()
        assertEquals(TextFontType.LATO, picked.last())

        // Starting from size 0 makes the font_big click deterministic: it leaves the bar at
        // progress 2.
        view.setTextSize(0)
        view.findViewById<View>(R.id.reader_setting_font_big).performClick()
        assertEquals(2, view.seekBar.progress)
        // A size above the largest one puts the bar on its last step.
        view.setTextSize(10_000)
        // The last step is fontSizes.size rather than size - 1, so the bar has one more position
        // than there are entries in fontSizes.
        assertEquals(view.fontSizes.size, view.seekBar.progress)

        // On the day panel, whose colour the first theme's thumb shares, the thumb shows by its ring.
        view.setFontProgress("theme.1")
        // The bar is measured and laid out at 300 by 60 by hand, because a detached view has no
        // size to draw with.
        val bar = view.seekBar.apply { measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY)); layout(0, 0, 300, 60) }
        // The bitmap is filled with the panel colour first, so any pixel that the bar changes
        // stands out from it.
        val drawn = android.graphics.Bitmap.createBitmap(300, 60, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFF1E8D7.toInt()) }
        bar.draw(android.graphics.Canvas(drawn))
        val edge = (0 until 300).map { drawn.getPixel(it, 21) }
        // The check passes only if some pixel on row 21 both differs from the panel colour and has
        // a red channel below 0xD0.
        assertTrue(edge.any { it != 0xFFF1E8D7.toInt() && android.graphics.Color.red(it) < 0xD0 })
    }
}

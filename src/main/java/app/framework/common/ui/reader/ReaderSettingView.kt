/*
 * Builds the reader's settings panel by inflating a fixed layout into this FrameLayout and holding
 * the child views it needs. Setter methods push the reader's current state into the controls:
 * animation, line mode, brightness, font, text size, theme and night mode. onFinishInflate
 * attaches handlers to those controls. The id lists and map translate between indexes or theme
 * name strings and radio button ids. Events go out through the two listener fields: page and menu
 * actions through menuListener, setting changes through settingChangeListener.
 */
package app.framework.common.ui.reader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import app.framework.common.widgets.SegmentSeekBar
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.bookdetail.BookDetailRadioListener
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener

import com.novelwolf.app.R

import util.DensityUtil

import java.util.concurrent.TimeUnit

import elritix.io.component.widget.RadioGroupLayout

/**
 * 阅读器设置
 */
class ReaderSettingView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives page-turn events from the throttled previous/next buttons; null means those clicks
     * are dropped.
     */
    @JvmField
    var menuListener: MenuEventListener? = null
    /**
     * Receives setting changes; kept null until setSettingChangeListener is called.
     */
    @JvmField
    var settingChangeListener: SettingChangeListener? = null

    /**
     * A plain field, separate from the View enabled state.
     */
    @JvmField
    var enabled = true

    /**
     * The position in this list is the line index used by setLineIndex, so index 1 selects line_3
     * and index 2 selects line_2, not the reverse.
     */
    val lineIds = listOf(R.id.reader_setting_line_1, R.id.reader_setting_line_3, R.id.reader_setting_line_2, R.id.reader_setting_line_default)
    /**
     * The position is the animation index; setAnimation falls back to position DEFAULT_INDEX
     * (flip) for out-of-range values.
     */
    val animationIds = listOf(R.id.reader_setting_animation_flip, R.id.reader_setting_animation_shift, R.id.reader_setting_animation_vertical, R.id.reader_setting_animation_fade)
    /**
     * Maps theme radio ids to the theme name strings also matched by setTheme and setFontProgress;
     * each name appears once.
     */
    val themeNames = mapOf(R.id.reader_setting_theme_1 to "theme.1", R.id.reader_setting_theme_2 to "theme.2",R.id.reader_setting_theme_3 to "theme.3", R.id.reader_setting_theme_4 to "theme.4", R.id.reader_setting_theme_5 to "theme.5",R.id.reader_setting_theme_6 to "night_theme")
    /**
     * Font size steps; setTextSize turns a size into a 1-based segment position in this array.
     */
    val fontSizes = arrayOf(14, 16, 18, 20, 22, 24, 26)
    /**
     * Ordered system, Lato, Libre, matching the indexes chosen in setTextFont.
     */
    private val fontIds = listOf(R.id.reader_setting_font_system, R.id.reader_setting_font_lato, R.id.reader_setting_font_libre)

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * above every findViewById field or those non-null fields would be assigned null and throw
     * during construction.
     */
    init {
        // 布局需要在查找子视图之前加载
        View.inflate(context, R.layout.reader_setting_layout, this)
    }

    /**
     * The expanded display panel, shown by setMoreLayout(true).
     */
    private val displayRoot: View = findViewById(R.id.reader_setting_display_root)
    /**
     * The compact panel, hidden whenever displayRoot is shown.
     */
    private val currentView: View = findViewById(R.id.reader_setting_current)

    val brightnessProgress: SeekBar = findViewById(R.id.reader_setting_brightness_progress)
    val brightnessSystem: TextView = findViewById(R.id.reader_setting_brightness_system)
    private val lineGroup: RadioGroupLayout = findViewById(R.id.reader_setting_line)
    private val animationGroup: RadioGroupLayout = findViewById(R.id.reader_setting_animation)
    private val themeGroup: RadioGroupLayout = findViewById(R.id.reader_setting_theme)
    private val lineStandard: AppCompatRadioButton = findViewById(R.id.reader_setting_line_default)
    private val fontProgress: SegmentSeekBar = findViewById(R.id.reader_setting_font_progress)
    private val fontBig: ImageView = findViewById(R.id.reader_setting_font_big)
    private val fontSmall: ImageView = findViewById(R.id.reader_setting_font_small)
    private val fontStyleLayout: RadioGroup = findViewById(R.id.reader_setting_font_style_layout)

    private val tvBrightness: TextView = findViewById(R.id.reader_setting_brightness_label)
    private val tvChooseTheme: TextView = findViewById(R.id.reader_setting_theme_label)
    private val tvFontSize: TextView = findViewById(R.id.reader_setting_font_label)
    private val tvFontStyle: TextView = findViewById(R.id.reader_setting_font_style)
    private val tvSwitchMode: TextView = findViewById(R.id.reader_setting_line_label)
    private val tvMoreSet: TextView = findViewById(R.id.reader_setting_animation_label)
    private val fontSystem: TextView = findViewById(R.id.reader_setting_font_system)
    private val fontLato: TextView = findViewById(R.id.reader_setting_font_lato)
    private val fontLibre: TextView = findViewById(R.id.reader_setting_font_libre)


    private val previousButton: View = findViewById(R.id.reader_setting_previous)
    private val nextButton: View = findViewById(R.id.reader_setting_next)
    val progressSeekBar: SeekBar = findViewById(R.id.reader_setting_progress)
    private val progressText: TextView = findViewById(R.id.reader_setting_progress_text)
    private val catalog: TextView = findViewById(R.id.reader_setting_catalog)
    private val modeButton: TextView = findViewById(R.id.reader_setting_mode)
    private val settingsButton: TextView = findViewById(R.id.reader_settings_display)

    private val toSend: TextView = findViewById(R.id.reader_setting_send_comments)
    private val tvAutoPay:TextView = findViewById(R.id.reader_auto_unlock_text)
    private val tvReread:TextView = findViewById(R.id.reader_paragraph_comments_text)

    /**
     * Runs after all view fields are assigned, so lineStandard is already resolved here.
     */
    init {
        toSend.setVisibility(VISIBLE)
        // 这里需要根据文字得长短来确定默认按钮文字得大小显示
        if (lineStandard.text.length > 8) {
            // For example, a 10-character label gets 9sp and a 6-character label gets 14sp; the
            // setter takes scaled pixels.
            lineStandard.textSize = 9f
        } else {
            lineStandard.textSize = 14f
        }
    }

    /**
     * Picks the segment bar's three colors by theme name; the first two are the same for all five
     * day themes and only the third differs. A name not listed leaves the current colors
     * unchanged.
     */
    fun setFontProgress(themeName: String) {
        var backCor = ColorDrawable(Color.parseColor("#F1E8D7"))
        var keepeyeCor = ColorDrawable(Color.parseColor("#F3D89C"))
        var morningCor = ColorDrawable(Color.parseColor("#F0D0DE"))
        var nightCor = ColorDrawable(Color.parseColor("#FFFFFF"))
        var darkerCor = ColorDrawable(Color.parseColor("#B3D4B4"))

        when (themeName) {
            "theme.1" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_8022162e),
                ContextCompat.getColor(context, R.color.color_1a22162e),
                backCor.color
            )

            "theme.5" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_8022162e),
                ContextCompat.getColor(context, R.color.color_1a22162e),
                darkerCor.color
            )
            "theme.2" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_8022162e),
                ContextCompat.getColor(context, R.color.color_1a22162e),
                keepeyeCor.color
            )
            "theme.3" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_8022162e),
                ContextCompat.getColor(context, R.color.color_1a22162e),
                morningCor.color
            )
            "theme.4" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_8022162e),
                ContextCompat.getColor(context, R.color.color_1a22162e),
                nightCor.color
            )
            "night_theme" -> fontProgress.setColors(
                ContextCompat.getColor(context, R.color.color_99fff),
                ContextCompat.getColor(context, R.color.color_1afff),
                ContextCompat.getColor(context, R.color.color_1C1C1C)
            )
        }
    }

    /**
     * The handlers are wired only when the framework calls this, which happens when the view
     * itself is inflated from XML. Each handler object gets this view plus an integer code.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        brightnessSystem.setOnClickListener(BookDetailMultiClickListener(this, 0x0f))
        brightnessProgress.setOnSeekBarChangeListener(ProgressSeekBarListener(this))
        fontProgress.setOnSeekListener(SegmentSeekListener(this))
        themeGroup.setOnCheckedChangeListener(ThemeRadioListener(this))
        lineGroup.setOnCheckedChangeListener(ModeRadioListener(this))
        animationGroup.setOnCheckedChangeListener(PaddingRadioListener(this))
        fontStyleLayout.setOnCheckedChangeListener(BookDetailRadioListener(this, 0x01))
        catalog.setOnClickListener(ClickActionListener(this, 21))
        modeButton.setOnClickListener(ViewClickListener(this, 0x01))
        settingsButton.setOnClickListener(ClickDispatchListener(this, 18))
        toSend.setOnClickListener(MultiActionClickListener(this, 0x10))

        // 事件防抖动
        nextButton.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
            .doOnNext { menuListener?.onNextPage() }
            .subscribe()
        // throttleFirst passes the first click and drops further clicks for 200 ms, so a fast
        // double tap turns only one page.
        previousButton.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
            .doOnNext { menuListener?.onPreviousPage() }
            .subscribe()

        progressSeekBar.setOnSeekBarChangeListener(ReaderSeekBarListener(this))
        fontBig.setOnClickListener(ReaderClickListener(this, 0x02))
        fontSmall.setOnClickListener(ReaderActionClickListener(this, 0x02))
    }

    /**
     * Example: 2 checks the vertical button; 7 or -1 checks flip.
     */
    fun setAnimation(animation: Int) {
        val id = animationIds[if (animation < animationIds.size && animation >= 0) animation else DEFAULT_INDEX]
        animationGroup.setChecked(id)
    }

    /**
     * Auto brightness disables the slider; every call also resets the range to 0..255 and the
     * position to 30, whatever the previous value.
     */
    fun setBrightness(isAuto: Boolean) {
        val drawable = if (isAuto) R.drawable.ic_reader_brightness_selected else R.drawable.ic_reader_brightness_normal
        brightnessSystem.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        brightnessProgress.isEnabled = !isAuto
        brightnessProgress.max = 0xff
        brightnessProgress.progress = 0x1e
    }

    /**
     * There is no bounds check: an index outside 0..3 throws IndexOutOfBoundsException.
     */
    fun setLineIndex(index: Int) {
        val id = lineIds[index]
        lineGroup.setChecked(id)
    }

    fun setMenuEventListener(listener: MenuEventListener) {
        this.menuListener = listener
    }

    /**
     * Exactly one of the two panels is visible after each call.
     */
    fun setMoreLayout(isMore: Boolean) {
        currentView.visibility = if (isMore) View.GONE else View.VISIBLE
        displayRoot.visibility = if (isMore) View.VISIBLE else View.GONE
    }

    /**
     * The activated state on the inflated root and the selected state on the progress text let
     * their state-based resources switch to night colors.
     */
    fun setNightTheme(isNight: Boolean) {
        progressText.isSelected = isNight
        getChildAt(0).isActivated = isNight
        if (!isNight) {
            catalog.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_catalog_day, 0, 0)
            modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_mode_day, 0, 0)
            settingsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_settings_day, 0, 0)
            toSend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_comment_day, 0, 0)
            // In day mode the button offers night, and in night mode it offers day.
            modeButton.text = context.getString(R.string.reader_setting_night)
        } else {
            catalog.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_catalog_night, 0, 0)
            modeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_mode_night, 0, 0)
            settingsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_settings_night, 0, 0)
            toSend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reader_comment_night, 0, 0)
            modeButton.text = context.getString(R.string.reader_setting_day)
        }
    }

    fun setSettingChangeListener(listener: SettingChangeListener) {
        this.settingChangeListener = listener
    }

    /**
     * Any type other than LATO or LIBRE selects the system font button. RadioGroup.check fires its
     * checked-change listener when the selection changes.
     */
    fun setTextFont(textType: TextFontType) {
        val ids = fontIds
        val i = when (textType) {
            TextFontType.LATO -> 1
            TextFontType.LIBRE -> 2
            else -> {
                0
            }
        }
        fontStyleLayout.check(ids[i])

    }

    /**
     * textSize is compared with each step after DensityUtil.toPx, so it is expected in pixels. The
     * first step whose converted value is at least textSize wins, and progress is that index plus
     * one, giving 1..7.
     */
    fun setTextSize(textSize: Int) {
        var index = -1
        for (i in fontSizes.indices) {
            // Example: if toPx scaled by 3, textSize 50 skips 42 and 48 and stops at 54 (18),
            // index 2, so progress becomes 3.
            val fontSize = DensityUtil.toPx(fontSizes[i]).toInt()
            if (fontSize >= textSize) {
                index = i
                break
            }
        }
        // 大于最大字号的情况下
        if (index == -1) {
            // Any size above the largest converted step pins the bar to the last segment, 7.
            fontProgress.progress = fontSizes.size
        } else {
            fontProgress.progress = index + 1
        }
    }

    /**
     * Scans the map for the matching name; an unknown name checks nothing and leaves the current
     * theme selected.
     */
    fun setTheme(themeId: String) {
        themeNames.forEach {
            if (it.value == themeId) {
                val id = it.key
                themeGroup.setChecked(id)
            }
        }
    }

    /**
     * Callback set for the menu and page controls; this class calls onNextPage and onPreviousPage
     * directly.
     */
    interface MenuEventListener {

        fun onNextPage()

        fun onPreviousPage()

        fun onCatalogClick()

        fun onModeClick()

        fun onSettingsClick()

        fun onCommentsClick()

        fun onThemeChanged(theme: Int)

        fun onSeekProgress(i1: Int)
    }

    /**
     * Callback set for reader setting changes held in settingChangeListener.
     */
    interface SettingChangeListener {

        fun onAnimationChanged(animation: Int)

        fun onBrightnessChanged(brightness: Int)

        fun onLineChanged(lineIndex: Int)

        fun onProgressChanged(progress: Int, fromUser: Boolean)

        fun onTextFontChanged(fontType: TextFontType)

        fun onThemeNameChanged(themeName: String?)

    }


    /**
     * DEFAULT_INDEX is the fallback position used by setAnimation.
     */
    companion object {
        const val DEFAULT_INDEX = 0x00
    }
}

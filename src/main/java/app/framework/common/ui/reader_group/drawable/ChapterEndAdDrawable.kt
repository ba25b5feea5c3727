/*
 * Draws a rounded bar 40dp high, inset 42dp from each side of the layout, holding a 20dp icon and
 * one line of 14sp text. The text is measured once when the paint is built, and drawContent
 * compares that width with the room left in the bar. Text that fits is centered together with the
 * icon; longer text is ellipsized and placed with the icon at the bar's inner left edge. The
 * ClickArea base gets the paint, height and bar rectangle through the overrides.
 */
package app.framework.common.ui.reader_group.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRect
import com.novelwolf.app.R
import com.welvano.app.drawable.ClickArea
import reader.ReaderLayout
import reader.isNightMode
import reader.settings
import util.DensityUtil

/**
 * 章节末尾广告入口绘制器
 *
 * @property context 上下文环境，用于加载资源
 * @property layout 阅读器布局配置信息
 * @property text 要显示的文本内容
 */
class ChapterEndAdDrawable(
    private val context: Context,
    private val layout: ReaderLayout,
    private val text: String
) : ClickArea() {

    /** 水平内边距 */
    private val horizontalPadding: Int = DensityUtil.dpToPx(42)

    /** 背景区域高度 */
    private val height = DensityUtil.dp2px(40f)

    /** 装饰图标尺寸 */
    private val iconSize = DensityUtil.dp2px(20f)

    /** 图标内边距 */
    private val iconPadding = DensityUtil.dp2px(20f)

    /** 图标与文字间距 */
    private val gap = DensityUtil.dpToPx(4)

    /** 可点击区域内边距 */
    private val innerPadding = DensityUtil.dpToPx(12)

    /** 文本测量边界 */
    private val textBounds = Rect()

    /** 绘制笔刷配置 */
    private val textPaint: TextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DensityUtil.sp2px(14f)
            getTextBounds(text, 0, text.length, textBounds)
        }

    /** 装饰图标 */
    private val decorationImage: Drawable by lazy {
        ContextCompat.getDrawable(context, 2131231629)!!
    }

    /** 背景矩形区域 */
    private val backgroundRect = RectF()

    override fun getTextPaint(): TextPaint = textPaint

    override fun getContentHeight() = height.toInt()

    override fun getRoundedBounds(): Rect = backgroundRect.toRect()

    override fun drawContent(canvas: Canvas) {
        // The paint is reset to the day or night fill color at the start of each draw because the
        // previous draw left it on the text's accent color.
        textPaint.color = ContextCompat.getColor(context, if (layout.settings.isNightMode()) R.color.color_reader_ad_night else R.color.color_reader_ad_day)

        // 绘制背景矩形
        backgroundRect.set(
            horizontalPadding.toFloat(),
            bounds.top.toFloat(),
            (layout.width - horizontalPadding).toFloat(),
            bounds.top.toFloat() + height
        )
        // A corner radius of half the height gives semicircular ends: 40dp high means a 20dp
        // radius.
        canvas.drawRoundRect(backgroundRect, height / 2, height / 2, textPaint)

        // 绘制居中文本和装饰图标
        val centerY = (height - textBounds.height()) / 2 - DensityUtil.dpToPx(1)
        // With height 40dp and iconPadding 20dp this is 10dp, so the icon spans 10dp to 30dp below
        // the bar top.
        val decorationTop = (height - iconPadding) / 2
        // Room for text after the outer and inner padding on both sides, the icon and the gap; at
        // density 3 a 1080 px layout leaves 1080 - 252 - 72 - 60 - 12 = 684 px.
        val textMaxWidth = (layout.width - 2 * horizontalPadding - 2 * innerPadding - iconSize - gap)

        if (textBounds.width() > textMaxWidth) {
            // 处理长文本截断
            textPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
            val truncatedText = TextUtils.ellipsize(
                text,
                textPaint,
                textMaxWidth,
                TextUtils.TruncateAt.END
            ).toString()
            textPaint.getTextBounds(truncatedText, 0, truncatedText.length, Rect())

            // 计算绘制位置
            val startX = bounds.left + horizontalPadding + innerPadding
            decorationImage.setBounds(
                startX,
                bounds.top + decorationTop.toInt(),
                startX + iconSize.toInt(),
                bounds.top + height.toInt() - decorationTop.toInt()
            )
            decorationImage.draw(canvas)

            val textX = startX + iconSize + gap
            canvas.drawText(
                truncatedText,
                textX,
                bounds.top + centerY + textBounds.height(),
                textPaint
            )
        } else {
            // 正常显示居中文本
            textPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
            val totalWidth = iconSize.toInt() + textBounds.width()
            // Centers icon, gap and text as one block: bounds 1080 px wide, a 60 px icon, 300 px
            // of text and a 12 px gap give (1080 - 360 - 12) / 2 = 354.
            val startX = (bounds.width() - totalWidth - gap) / 2
                    decorationImage.setBounds(
                        bounds.left + startX,
                        bounds.top + decorationTop.toInt(),
                        bounds.left + startX + iconSize.toInt(),
                        bounds.top + height.toInt() - decorationTop.toInt()
                    )
            decorationImage.draw(canvas)
            val textX = bounds.left + startX + iconSize + gap
            canvas.drawText(
                text,
                textX,
                bounds.top + centerY + textBounds.height(),
                textPaint
            )
        }
    }
}

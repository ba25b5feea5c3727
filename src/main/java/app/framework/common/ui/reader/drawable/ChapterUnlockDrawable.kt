/*
 * Draws an in-reader unlock panel onto a Canvas. Signed-out users see only a sign-in pill;
 * signed-in users get a theme-coloured bottom bar showing coin, voucher and gem balances, a
 * centred price row (with struck-through original price and discount badge when price differs from
 * originalPrice), and a button group chosen by mode. Horizontal centring and button heights come
 * from the ReaderLayout's width and height, while the bottom bar and price row hang off this
 * drawable's bounds. One shared TextPaint is mutated step by step, so each block sets every paint
 * property it relies on, and the public RectF fields are refilled during draw for reading
 * afterwards.
 */
package app.framework.common.ui.reader.drawable

import android.content.Context
import kotlin.math.roundToInt
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.ContextCompat
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs
import util.DensityUtil
import reader.ReaderLayout
import reader.config
import reader.currentTheme
import reader.isNightMode

/**
 * discountText is accepted but never read. pageWidth is read only as a discount ratio in the price
 * row (for example 0.8), not as a width. upToCount of 0 hides the badge on the get-coins button.
 */
class ChapterUnlockDrawable(
    private val context: Context, private val layout: ReaderLayout,
    private val pageWidth: Float, discountText: String, private val originalPrice: Int,
    private val gems: Int, private val price: Int, private val bookStatus: Int, private val coins: Int, private val vouchers: Int,
    private val loggedIn: Boolean, private val upToCount: Int, private val mode: Int
) : Drawable() {

    /**
     * Icons are loaded lazily on first draw and reused afterwards. The !! throws if
     * ContextCompat.getDrawable returns null for a resource.
     */
    private val autoChecked = lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_radio_btn_checked)!!
    }
    private val autoUnChecked = lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_radio_btn_unchecked)!!
    }
    private val coinDrawable = lazy { ContextCompat.getDrawable(context, R.drawable.ic_mine_coins)!! }

    private val voucherDrawable = lazy { ContextCompat.getDrawable(context, R.drawable.ic_mine_voucher)!! }

    private val gemsDrawable = lazy { ContextCompat.getDrawable(context, R.drawable.ic_mine_gems)!! }

    /**
     * Background for the discount badge. It is stretched to the measured badge text width plus
     * discountSpacing on each side.
     */
    private val offDrawable = lazy { ContextCompat.getDrawable(context, R.drawable.bg_cell_light_discount_end)!! }

    /**
     * Height of the discount badge, centred inside the price row.
     */
    private val discountOff = context.resources.getDimension(R.dimen.dimen_reader_discount_off)
    /**
     * Amount the badge text baseline is raised above the row's centred baseline.
     */
    private val discountOffset = context.resources.getDimension(R.dimen.dimen_reader_discount_offset)
    private val checkboxSize = DensityUtil.dpToPx(16)
    private val paddingHorizontal = DensityUtil.dpToPx(44)

    private val rowGap = DensityUtil.dpToPx(14)
    private val buttonHeight = DensityUtil.dpToPx(48)
    private val buttonTextSize = DensityUtil.sp(16F)

    private val coinIconSize = DensityUtil.dpToPx(20)

    private val bottomBarHeight = DensityUtil.dpToPx(45)
    private val balanceTextSize = DensityUtil.sp(9.6F)
    private val labelTextSize = DensityUtil.sp(14F)

    private val autoUnlockTextSize = DensityUtil.sp(14F)
    private val priceTextSize = DensityUtil.sp(12F)
    /**
     * Picks the checked or unchecked radio icon on the next draw. Changing it does not redraw by
     * itself.
     */
    var autoUnlock = true

    private val discountTextSize = DensityUtil.sp(10F)
    private val discountSpacing = DensityUtil.dpToPx(10)

    private val priceRowHeight = DensityUtil.dpToPx(28)

    /**
     * The hit rectangles start empty and are filled only by the branch draw takes, so rectangles
     * of other modes keep whatever an earlier draw left in them. autoUnlockBounds covers just the
     * checkbox icon, while autoUnlockTouchBounds is the larger area around icon and label.
     */
    val autoUnlockBounds = RectF()
    val autoUnlockTouchBounds = RectF()
    val unlockChapterBounds = RectF()
    val bulkUnlockBounds = RectF()
    val getCoinsBounds = RectF()
    val unlockBookBounds = RectF()

    /**
     * Filled only when loggedIn is false.
     */
    val signInBounds = RectF()

    /**
     * The single paint used for every shape and text. Drawable icons carry their own painting.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val purchaseDrawable = lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_show_purchase)!!
    }

    /**
     * Returns a baseline that vertically centres the current paint's glyph box inside a band
     * starting at top. Example: ascent -12, descent 4, height 28, top 100 gives (28 - 16) / 2 +
     * 100 = 106 for the glyph top, plus 12 = 118. It reads textPaint's font metrics, so textSize
     * must be set before calling.
     */
    private fun centerTextY(top: Float, height: Int): Float {
        val f = textPaint.fontMetrics
        val s = (height - (abs(f.ascent) + f.descent)) / 2 + top
        return s + abs(f.ascent)
    }

    /**
     * All coin icons, in the balance bar and in the price row, are one Drawable instance, so
     * setBounds must come right before each draw.
     */
    private fun coinIcon(): Drawable {
        return coinDrawable.value
    }

    /**
     * Order matters: each section overwrites colour, size, alignment, style or strike-through on
     * the shared paint before drawing with it.
     */
    override fun draw(canvas: Canvas) {
        // Horizontal layout uses the reader layout width rather than bounds.width(), so centring
        // follows the layout.
        val contentWidth = layout.width.toFloat()
        val paint = textPaint.apply { style = Paint.Style.FILL }
        // Only the sign-in button uses this top offset.
        val top = bounds.top + DensityUtil.dp(20F)
        // Signed-out state draws just the sign-in button and returns early, so no background,
        // balances, price or unlock buttons appear and their bounds are not updated.
        if (!loggedIn) {
            paint.color = ContextCompat.getColor(context, R.color.colorAccent)
            signInBounds.set(
                paddingHorizontal.toFloat(),
                top,
                (contentWidth - paddingHorizontal).toFloat(),
                (top + buttonHeight)
            )
            // A radius of half the button height turns the ends into semicircles.
            val buttonRadius = (buttonHeight / 2).toFloat()
            canvas.drawRoundRect(signInBounds, buttonRadius, buttonRadius, paint)

            paint.color = ContextCompat.getColor(context, R.color.white)
            paint.textSize = buttonTextSize
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(
                context.getString(R.string.text_sign_in),
                contentWidth / 2, centerTextY(top, buttonHeight), paint
            )
            return
        }
        // The theme chain only chooses the bottom bar fill. Night mode is consulted only when no
        // numbered theme matches.
        val readerConfig = layout.config
        paint.color = when {
            readerConfig.currentTheme() == "theme.1" -> {
                //宣纸
                Color.parseColor("#FFEBE1CA")
            }
            readerConfig.currentTheme() == "theme.2" -> {
                //金色花纸
                Color.parseColor("#FFEBCD8B")
            }
            readerConfig.currentTheme() == "theme.3" -> {
                //少女粉
                Color.parseColor("#FFECC6D6")
            }
            readerConfig.currentTheme() == "theme.4" -> {
                //清爽白
                Color.parseColor("#FFF7F8FC")
            }
            readerConfig.currentTheme() == "theme.5" -> {
                //护眼绿
                Color.parseColor("#FFA5CFA6")
            }
            else -> {
                if (readerConfig.isNightMode()) {
                    //夜间黑
                    Color.parseColor("#FF292623")
                }else{
                    //默认
                    Color.parseColor("#FFF7F8FC")
                }
            }
        }
        // Works on a float copy of bounds. The bar is a bottomBarHeight strip along the bottom
        // edge.
        RectF(bounds).let { r ->
            canvas.drawRect(r.left, r.bottom - bottomBarHeight, r.right, r.bottom, paint)
            paint.isStrikeThruText = false
            paint.textAlign = Paint.Align.LEFT
            paint.textSize = labelTextSize
            // Measures the label at labelTextSize and the three counts at balanceTextSize,
            // matching the sizes they are later drawn with.
            val label =  context.getString(R.string.subscribe_balance_label)
            val labelWidth = paint.measureText(label)
            paint.textSize = balanceTextSize
            val balanceWidth = paint.measureText(coins.toString())
            val voucherWidth = paint.measureText(vouchers.toString())
            val gemsWidth = paint.measureText(gems.toString())
            // Total bar content width: label, three counts, the 8dp gap after the label, three
            // icons, three 4dp icon-to-number gaps and two 20dp gaps between groups.
            var startX = labelWidth + balanceWidth + voucherWidth + gemsWidth + DensityUtil.dpToPx(8)
            startX += coinIconSize * 3 + DensityUtil.dpToPx(4) * 3 + DensityUtil.dpToPx(20) * 2
            // Centres the whole group: left edge is half the leftover width. If the content is
            // wider than contentWidth the start goes negative and the row clips on both sides.
            startX = (contentWidth - startX) / 2f
            paint.apply {
                color = if (readerConfig.isNightMode()){
                    readerConfig.textColor()
                }else {
                    ContextCompat.getColor(context, R.color.color_A3A1A6)
                }
                textSize = labelTextSize
                isStrikeThruText = false
            }
            canvas.drawText(
                context.getString(R.string.subscribe_balance_label),
                startX,
                centerTextY(r.bottom - bottomBarHeight, bottomBarHeight),
                paint
            )
            startX += labelWidth + DensityUtil.dpToPx(8)
            // Vertically centres the icon in the bar: with bar 90, icon 40 and bottom 1000, top is
            // 1000 - 65 = 935 and bottom 1000 - 25 = 975, centred at 955.
            coinIcon().setBounds(
                startX.toInt(),
                (r.bottom - (bottomBarHeight + coinIconSize) / 2).toInt(),
                (startX + coinIconSize).toInt(),
                (r.bottom - (bottomBarHeight - coinIconSize) / 2).toInt()
            )
            coinIcon().draw(canvas)
            // Each count starts 4dp after its icon, and the next icon starts 20dp after the
            // previous count's measured width.
            startX = startX + coinIconSize + DensityUtil.dpToPx(4)
            paint.apply {
                color = if (readerConfig.isNightMode()){
                    readerConfig.textColor()
                }else {
                    ContextCompat.getColor(context, R.color.color_22162E)
                }
                textSize = balanceTextSize
            }
            canvas.drawText(
                coins.toString(),
                startX,
                centerTextY(r.bottom - bottomBarHeight, bottomBarHeight),
                paint
            )
            startX += balanceWidth + DensityUtil.dpToPx(20)
            voucherDrawable.value.setBounds(
                startX.toInt(),
                (r.bottom - (bottomBarHeight + coinIconSize) / 2).toInt(),
                (startX + coinIconSize).toInt(),
                (r.bottom - (bottomBarHeight - coinIconSize) / 2).toInt()
            )
            voucherDrawable.value.draw(canvas)
            startX = startX + coinIconSize + DensityUtil.dpToPx(4)
            // Voucher and gem counts reuse the colour and size set for the coin count just above.
            canvas.drawText(
                vouchers.toString(),
                startX,
                centerTextY(r.bottom - bottomBarHeight, bottomBarHeight),
                paint
            )
            startX += voucherWidth + DensityUtil.dpToPx(20)
            gemsDrawable.value.setBounds(
                startX.toInt(),
                (r.bottom - (bottomBarHeight + coinIconSize) / 2).toInt(),
                (startX + coinIconSize).toInt(),
                (r.bottom - (bottomBarHeight - coinIconSize) / 2).toInt()
            )
            gemsDrawable.value.draw(canvas)
            startX = startX + coinIconSize + DensityUtil.dpToPx(4)
            canvas.drawText(
                gems.toString(),
                startX,
                centerTextY(r.bottom - bottomBarHeight, bottomBarHeight),
                paint
            )
            // The price row is laid out in two passes: first its total width is summed to centre
            // it, then pieces are drawn left to right with the same gaps.
            paint.isStrikeThruText = false
            paint.textSize = labelTextSize
            val labelText = context.getString(R.string.unlock_dia_price)
            val labelStartWidth = paint.measureText(labelText) //文案
            // Width so far: label, 2dp, coin icon, then the price at priceTextSize plus 2dp.
            var labelStartX =
                labelStartWidth + DensityUtil.dpToPx(2) + coinIconSize
            paint.textSize = priceTextSize
            labelStartX += paint.measureText(price.toString()) + DensityUtil.dpToPx(2) //价格
            // A discount row is drawn only when price and originalPrice differ; otherwise the
            // simpler row below is used.
            if (price != originalPrice){
                //折扣
                var off = r.bottom - bottomBarHeight - DensityUtil.dpToPx(12)
                val offText:String
                val locale = RepositoryProvider.userLocale
                // Chinese locales get a tenths figure: pageWidth 0.8 gives 80 / 10.0 = "8.0",
                // trimmed by stripTrailingZeros to "8", and 0.85 gives "8.5". Locale equality
                // means only those exact locales match.
                offText = if (locale == Locale.SIMPLIFIED_CHINESE || locale == Locale.TRADITIONAL_CHINESE) {
                    context.getString(R.string.reader_subscribe_off, BigDecimal(
                        ((pageWidth * 100).roundToInt() / 10.0).toString()
                    )
                        .stripTrailingZeros().toPlainString())
                } else {
                    // Other locales get the percentage taken off: pageWidth 0.8 gives (1 - 0.8) *
                    // 100 rounded to 20, shown as "20%".
                    context.getString(
                        R.string.reader_subscribe_off, "${
                            ((1 - pageWidth) * 100).roundToInt()
                        }%")
                }

                paint.textSize = discountTextSize
                paint.isStrikeThruText = true
                // Struck-through original price at discountTextSize, plus 2dp and 4dp gaps.
                var discountWidth = paint.measureText(originalPrice.toString()) //原价
                labelStartX += discountWidth + DensityUtil.dpToPx(2) + DensityUtil.dpToPx(4)
                paint.isStrikeThruText = false
                // discountWidth is reassigned to the off-text width here; the badge bounds below
                // depend on this second value.
                discountWidth = paint.measureText(offText)
                // The badge adds the text width plus discountSpacing on both sides.
                labelStartX += discountWidth + discountSpacing * 2

                paint.textSize = labelTextSize
                paint.apply {
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_A3A1A6)
                    }
                }
                // Left start of the centred price row, from the total width summed above.
                var labelStart = (contentWidth - labelStartX) / 2f
                canvas.drawText(
                    context.getString(R.string.unlock_dia_price),
                    labelStart,
                    centerTextY(off - priceRowHeight, priceRowHeight),
                    paint
                )
                labelStart += labelStartWidth + DensityUtil.dpToPx(2)
                // Same vertical centring as the bar icons, but within the priceRowHeight band
                // ending at off.
                coinIcon().setBounds(
                    labelStart.toInt(),
                    (off - (priceRowHeight + coinIconSize) / 2).toInt(),
                    (labelStart + coinIconSize).toInt(),
                    (off - (priceRowHeight - coinIconSize) / 2).toInt()
                )
                coinIcon().draw(canvas)
                labelStart += coinIconSize + DensityUtil.dpToPx(2)
                paint.apply {
                    textSize = priceTextSize
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_22162E)
                    }
                }

                canvas.drawText(
                    price.toString(), labelStart, centerTextY(
                        off - priceRowHeight, priceRowHeight
                    ), paint
                )
                // Measured again at priceTextSize, matching the value added during the width pass.
                labelStart += paint.measureText(price.toString()) + DensityUtil.dpToPx(2) //价格
                paint.apply {
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_A3A1A6)
                    }
                    isStrikeThruText = true
                    textSize = discountTextSize
                }
                // The smaller struck-through text is pushed down by half the size difference so it
                // sits lower beside the larger price.
                canvas.drawText(
                    originalPrice.toString(), labelStart, centerTextY(
                        off - priceRowHeight, priceRowHeight
                    ) + (priceTextSize - discountTextSize) / 2f, paint
                )
                // The 4dp gap here matches the extra 4dp counted in the width pass.
                labelStart += paint.measureText(originalPrice.toString()) + DensityUtil.dpToPx(4)
                paint.isStrikeThruText = false
                paint.apply {
                    color = ContextCompat.getColor(context, R.color.white)
                    textSize = discountTextSize
                    textAlign = Paint.Align.LEFT
                }
                // Badge spans discountWidth + 2 * discountSpacing and is discountOff tall, centred
                // in the price row.
                offDrawable.value.setBounds(
                    labelStart.toInt(),
                    (off - (priceRowHeight + discountOff) / 2).toInt(),
                    (labelStart + discountWidth + discountSpacing * 2).toInt(),
                    (off - (priceRowHeight - discountOff) / 2).toInt()
                )
                offDrawable.value.draw(canvas)
                // Text sits discountSpacing inside the badge's left edge and is raised by
                // discountOffset.
                canvas.drawText(
                    offText,
                    labelStart + discountSpacing,
                    centerTextY(off - priceRowHeight, priceRowHeight) - discountOffset,
                    paint
                )
            }else{
                // Without a discount the row is just label, coin icon and price, 3dp above the
                // bar, centred using the width summed before the branch.
                var off = r.bottom - bottomBarHeight - DensityUtil.dpToPx(3)
                paint.textSize = labelTextSize
                paint.apply {
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_A3A1A6)
                    }
                }
                var labelStart = (contentWidth - labelStartX) / 2f
                canvas.drawText(
                    context.getString(R.string.unlock_dia_price),
                    labelStart,
                    centerTextY(off - priceRowHeight, priceRowHeight),
                    paint
                )
                labelStart += labelStartWidth + DensityUtil.dpToPx(2)
                coinIcon().setBounds(
                    labelStart.toInt(),
                    (off - (priceRowHeight + coinIconSize) / 2).toInt(),
                    (labelStart + coinIconSize).toInt(),
                    (off - (priceRowHeight - coinIconSize) / 2).toInt()
                )
                coinIcon().draw(canvas)
                labelStart += coinIconSize + DensityUtil.dpToPx(2)
                paint.apply {
                    textSize = priceTextSize
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_22162E)
                    }
                }

                canvas.drawText(
                    price.toString(), labelStart, centerTextY(
                        off - priceRowHeight, priceRowHeight
                    ), paint
                )
            }
            // 1: get coins, 2: unlock the whole book, anything else: unlock chapter / bulk
            if (mode == 1) {
                // Get-coins layout: the button bottom is fixed 190dp above the layout's bottom
                // edge.
                var buttonBottom = (layout.height - DensityUtil.dpToPx(190)).toFloat()
                paint.color = ContextCompat.getColor(context, R.color.colorAccent)
                getCoinsBounds.set(
                    paddingHorizontal.toFloat(),
                    buttonBottom - buttonHeight,
                    (contentWidth - paddingHorizontal).toFloat(),
                    buttonBottom
                )
                var buttonRadius = (buttonHeight / 2).toFloat()
                canvas.drawRoundRect(getCoinsBounds, buttonRadius, buttonRadius, paint)

                paint.color = ContextCompat.getColor(context, R.color.white)
                paint.textSize = buttonTextSize
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(
                    context.getString(R.string.subscribe_button_get_coins).uppercase(),
                    contentWidth / 2F, centerTextY(buttonBottom - buttonHeight, buttonHeight), paint
                )
                // The badge straddles the button's top edge: 20dp tall, centred on it, ending 16dp
                // inside the button's right edge, with width equal to the text plus 13dp.
                if (upToCount != 0) {
                    paint.textSize = DensityUtil.sp(10F)
                    paint.textAlign = Paint.Align.LEFT
                    paint.color = Color.parseColor("#FFF55757")
                    var n = paint.measureText(context.getString(R.string.payment_sku_list_up_to, upToCount))
                    purchaseDrawable.value.setBounds(
                        (getCoinsBounds.right - DensityUtil.dpToPx(16) - n - DensityUtil.dpToPx(13)).toInt(),
                        (buttonBottom - buttonHeight - DensityUtil.dpToPx(10)).toInt(),
                        (getCoinsBounds.right - DensityUtil.dpToPx(16)).toInt(),
                        (buttonBottom - buttonHeight + DensityUtil.dpToPx(10)).toInt()
                    )
                    purchaseDrawable.value.draw(canvas)
                    // Text starts 7dp inside the badge's left edge and is centred in the 20dp band
                    // around the button top.
                    canvas.drawText(
                        context.getString(R.string.payment_sku_list_up_to, upToCount),
                        getCoinsBounds.right - DensityUtil.dpToPx(16) - n - DensityUtil.dpToPx(6),
                        centerTextY(
                            buttonBottom - buttonHeight - DensityUtil.dpToPx(10), DensityUtil.dpToPx(20)
                        ),
                        paint
                    )
                }
                // Only bookStatus 4 adds the whole-book note. It is drawn with buttonBottom as its
                // baseline, 20dp above the button's top.
                if (bookStatus == 4) {
                    buttonBottom -= (buttonHeight + DensityUtil.dpToPx(20))
                    paint.apply {
                        color = if (readerConfig.isNightMode()) {
                            readerConfig.textColor()
                        } else {
                            ContextCompat.getColor(context, R.color.color_1B1B1B)
                        }
                        textSize = labelTextSize
                        isStrikeThruText = false
                        textAlign = Paint.Align.CENTER
                    }
                    canvas.drawText(context.getString(R.string.will_unlock_all_chapters_of_the_book), contentWidth / 2f, buttonBottom, paint)
                }
            }else if (mode != 2) {
                // Default layout stacks two buttons upward from 130dp above the layout bottom: an
                // outlined bulk button, then a filled chapter button rowGap above it.
                var buttonBottom = (layout.height - DensityUtil.dpToPx(130)).toFloat()
                // Stroke style only for the bulk button's outline. It is reset to FILL before its
                // text and the chapter button.
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = DensityUtil.dp(1F)
                paint.color = ContextCompat.getColor(context, R.color.colorAccent)
                bulkUnlockBounds.set(
                    paddingHorizontal.toFloat(),
                    buttonBottom - buttonHeight,
                    (contentWidth - paddingHorizontal).toFloat(),
                    buttonBottom
                )
                val buttonRadius = (buttonHeight / 2).toFloat()
                canvas.drawRoundRect(bulkUnlockBounds, buttonRadius, buttonRadius, paint)

                // The bulk text keeps the accent colour from the outline. The chapter button below
                // is filled with that same accent colour.
                paint.style = Paint.Style.FILL
                paint.textAlign = Paint.Align.CENTER
                paint.textSize = buttonTextSize
                canvas.drawText(
                    context.getString(R.string.subscribe_button_unlock_bulk),
                    contentWidth / 2f, centerTextY(buttonBottom - buttonHeight, buttonHeight), paint
                )
                buttonBottom -= (buttonHeight + rowGap)
                unlockChapterBounds.set(
                    paddingHorizontal.toFloat(),
                    buttonBottom - buttonHeight,
                    (contentWidth - paddingHorizontal).toFloat(),
                    buttonBottom
                )
                canvas.drawRoundRect(unlockChapterBounds, buttonRadius, buttonRadius, paint)

                // White text on the filled chapter button.
                paint.color = ContextCompat.getColor(context, R.color.white)
                canvas.drawText(
                    context.getString(R.string.subscribe_button_unlock_chapter),
                    contentWidth / 2f, centerTextY(buttonBottom - buttonHeight, buttonHeight), paint
                )
                // Temporary anchor 24dp above the chapter button. The rectangle is fully
                // reassigned a few lines down.
                autoUnlockBounds.top = buttonBottom - buttonHeight - DensityUtil.dpToPx(24)
                // autoBottom is actually the checkbox top: the anchor raised by autoUnlockTextSize
                // pixels.
                val autoBottom = autoUnlockBounds.top - autoUnlockTextSize
                paint.apply {
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_A3A1A6)
                    }
                    textSize = autoUnlockTextSize
                    textAlign = Paint.Align.LEFT
                }
                val autoLabel = context.getString(R.string.reader_setting_auto_unlock)
                val tw = paint.measureText(autoLabel)
                autoUnlockBounds.apply {
                    // Centres checkbox plus 5dp gap plus label, taking autoUnlockTextSize as the
                    // box width. The box itself is then drawn checkboxSize wide from that left
                    // edge.
                    left = (contentWidth - autoUnlockTextSize - DensityUtil.dpToPx(5) - tw) / 2f
                    // The box is checkboxSize square with its top at autoBottom; top is set before
                    // bottom reads it.
                    right = autoUnlockBounds.left + checkboxSize
                    this.top = autoBottom
                    bottom = autoUnlockBounds.top + checkboxSize
                }
                if (autoUnlock) {
                    autoChecked.value.setBounds(
                        autoUnlockBounds.left.toInt(),
                        autoUnlockBounds.top.toInt(),
                        autoUnlockBounds.right.toInt(),
                        autoUnlockBounds.bottom.toInt()
                    )
                    autoChecked.value.draw(canvas)
                } else {
                    autoUnChecked.value.setBounds(
                        autoUnlockBounds.left.toInt(),
                        autoUnlockBounds.top.toInt(),
                        autoUnlockBounds.right.toInt(),
                        autoUnlockBounds.bottom.toInt()
                    )
                    autoUnChecked.value.draw(canvas)
                }
                // Label starts 5dp right of the box, baseline centred in the box height.
                canvas.drawText(
                    autoLabel,
                    autoUnlockBounds.right + DensityUtil.dpToPx(5),
                    centerTextY(autoBottom, checkboxSize),
                    paint
                )
                // Touch area pads the box by 5dp on the left, top and bottom, and runs to 5dp past
                // the label's end on the right.
                autoUnlockTouchBounds.set(
                    autoUnlockBounds.left - DensityUtil.dpToPx(5),
                    autoBottom - DensityUtil.dpToPx(5),
                    autoUnlockBounds.right + DensityUtil.dpToPx(10) + tw,
                    autoBottom + checkboxSize + DensityUtil.dpToPx(5)
                )
            }else {
                // Whole-book layout: one filled button whose bottom is 190dp above the layout
                // bottom.
                var buttonBottom = (layout.height - DensityUtil.dpToPx(190)).toFloat()
                paint.color = ContextCompat.getColor(context, R.color.colorAccent)
                unlockBookBounds.set(
                    paddingHorizontal.toFloat(),
                    buttonBottom - buttonHeight,
                    (contentWidth - paddingHorizontal).toFloat(),
                    buttonBottom
                )
                val buttonRadius = (buttonHeight / 2).toFloat()
                canvas.drawRoundRect(unlockBookBounds, buttonRadius, buttonRadius, paint)

                paint.color = ContextCompat.getColor(context, R.color.white)
                paint.textSize = buttonTextSize
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(
                    context.getString(R.string.subscribe_button_unlock_book).uppercase(),
                    contentWidth / 2F, centerTextY(buttonBottom - buttonHeight, buttonHeight), paint
                )
                // Note baseline sits 20dp above the book button's top and is centred by the
                // alignment left from the button text.
                buttonBottom -= (buttonHeight + DensityUtil.dpToPx(20))
                paint.apply {
                    color = if (readerConfig.isNightMode()){
                        readerConfig.textColor()
                    }else {
                        ContextCompat.getColor(context, R.color.color_1B1B1B)
                    }
                    textSize = labelTextSize
                    isStrikeThruText = false
                }
                canvas.drawText(context.getString(R.string.will_unlock_all_chapters_of_the_book), contentWidth / 2f, buttonBottom, paint)
            }
        }
    }

    /**
     * @return The width of this drawable.
     */
    override fun getIntrinsicWidth() = bounds.width()

    /**
     * Always reported translucent, since the panel paints only some areas.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Alpha goes onto the shared text paint; the icon drawables are not touched.
     */
    override fun setAlpha(alpha: Int) {
        this.textPaint.alpha = alpha
        invalidateSelf()
    }

    /**
     * A null filter clears any filter on the text paint; icon drawables keep their own.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.textPaint.colorFilter = colorFilter
        invalidateSelf()
    }
}

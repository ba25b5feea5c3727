package com.welvano.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import animation.ContinuousLayout
import animation.PageAnimation
import animation.SlideLayout
import app.bookstore.model.ChapterUnlockHint
import app.framework.common.ui.reader_group.TextPageProvider
import com.welvano.app.drawable.CommentBaseDrawable
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import group.deny.reader.config.OptionConfig
import model.BookmarkInfo
import page.PageContent
import readerlayout.ReaderLayout

/**
 * The reader's page view: shows the current chapter page by page, keeps the previous and next
 * chapters (loaded by the host through [ChapterSwitchListener]) and turns across their boundary.
 * Touches go through [ReaderGestureListener]; [touchState] holds the gesture's direction bits
 * (mask 112: 64 undecided, 32 forward, 16 backward) and phase bits (mask 1792: 512 down,
 * 1024 dragged, 256 settling).
 */
open class ReaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** What the page view tells its host. */
    interface ActionListener {
        fun onTouchDown() {}
        fun onPageChanged(page: PageItem, chapter: ChapterPageItem) {}
        fun onReachEnd() {}
        fun onTextSelected(text: String, x: Float, y: Float, paragraph: Int) {}
        fun onParagraphCommentClick(chapterId: Int, paragraph: Int, text: String) {}
    }

    fun interface ReaderClickListener {
        fun onClick()
    }

    val mLayout = ReaderLayout(resources.displayMetrics.density)

    var mCurrentChapterItem: ChapterPageItem? = null
        private set
    var mPreChapterItem: ChapterPageItem? = null
        private set
    var mNextChapterItem: ChapterPageItem? = null
        private set

    /** The index of the shown page in the current chapter. */
    var pageIndex = 0
        private set

    var currentPageView: PageView? = null
        private set

    var actionListener: ActionListener? = null
    var menuClickListener: ReaderClickListener? = null
    var onEndAdClickListener: (() -> Unit)? = null
    var callback: ChapterSwitchListener? = null

    /** The middle of the page, where a tap opens the menu. */
    var menuRect: Rect? = Rect()

    var viewWidth = 0
        private set
    var viewHeight = 0
        private set

    var touchState = 0
        private set
    var dragX = 0
    var dragY = 0
    var pageOffsetX = 0f
    var pageOffsetY = 0f

    var pageAnimation: PageAnimation = SlideLayout()

    val scroller = Scroller(context)
    val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    /** The battery level (0..100, -1 unknown) and clock shown in the page footer. */
    var batteryLevel = -1
        private set
    var clockText = ""
        private set

    var backgroundColour = 0xFFF5F0E6.toInt()
    var textColour = 0xFF333333.toInt()

    private val gestures = GestureHelper(context, ReaderGestureListener(this))

    /** The pages before the one shown, back into the previous chapter, and those after it. */
    val previousPages: List<PageItem> get() = (mPreChapterItem?.pages ?: emptyList()) + (mCurrentChapterItem?.pages?.take(pageIndex) ?: emptyList())
    val nextPages: List<PageItem> get() = (mCurrentChapterItem?.pages?.drop(pageIndex + 1) ?: emptyList()) + (mNextChapterItem?.pages ?: emptyList())

    fun setOnMenuAreaClick(listener: ReaderClickListener?) {
        menuClickListener = listener
    }

    /** The settings panel's flip modes: 2 scrolls the pages vertically, the others slide them over each other. */
    /** Full screen changes the window's height: the pages are laid out again for it. */
    fun setFullScreen(fullScreen: Boolean) = requestLayout()

    fun setFlipMode(mode: Int) {
        pageAnimation = if (mode == 2) ContinuousLayout() else SlideLayout()
    }

    /** Applies the reader settings: text size, spacing and font (laying the pages out again), theme, flip mode. */
    fun applyConfig(config: OptionConfig) {
        appliedConfig = config
        mLayout.textSizeSp = config.textSize
        mLayout.lineSpacing = config.lineSpacing()
        mLayout.setTypeface(config.typeface)
        backgroundColour = config.theme.background
        textColour = config.theme.text
        setFlipMode(config.animation)
        relayout()
        invalidate()
    }

    /** Whether the paragraphs' comment counts are drawn and their icons open the paragraph's comments. */
    var isCommentEnabled = false
        set(value) {
            field = value
            currentPageView?.commentEnabled = value
            invalidate()
        }

    private var commentDrawable: Drawable? = null
    private var commentNightDrawable: Drawable? = null

    /** The icon of a commented paragraph, for the day themes and the night theme. */
    fun setCommentDrawable(day: Drawable, night: Drawable) {
        commentDrawable = day
        commentNightDrawable = night
        invalidate()
    }

    /** A chapter's id with its paragraphs' comment counts (the paragraph's index, as text, to its count). */
    var paragraphComments: Pair<Int, Map<String, Int>>? = null
        private set

    /** Draws [counts] as the comment counts of their chapter's paragraphs. */
    fun updatePrice(counts: Pair<Int, Map<String, Int>>) {
        paragraphComments = counts
        currentPageView?.commentIconRects?.clear()
        invalidate()
    }

    /** The text positions of the bookmarks in the chapter they were handed for; a page holding one shows [bookmarkDrawable]. */
    private var bookmarkIds: List<Int> = emptyList()
    private var bookmarkChapterId = 0
    private var bookmarkDrawable: Drawable? = null

    /** The bookmarks of the chapter shown, by their text positions. */
    fun setBookmarkIds(ids: List<Int>) {
        bookmarkIds = ids
        bookmarkChapterId = mCurrentChapterItem?.chapterId ?: 0
        invalidate()
    }

    /** Whether the bookmarks handed last are those of [chapterId]. */
    fun hasBookmarkIds(chapterId: Int) = bookmarkChapterId == chapterId

    /** The mark of a bookmarked page, drawn at its top right. */
    fun setBookmarkDrawable(drawable: Drawable) {
        bookmarkDrawable = drawable
        invalidate()
    }

    /** The settings last applied. */
    var appliedConfig: OptionConfig? = null
        private set

    fun setBattery(level: Int) {
        batteryLevel = level
        invalidate()
    }

    fun setClock(text: String) {
        clockText = text
        invalidate()
    }

    /** Redraws the status line with the clock at the time now (the reader calls it on each minute's tick). */
    @Suppress("UNUSED_PARAMETER")
    fun refreshStatus(battery: Boolean, page: Boolean, chapter: Boolean) {
        setClock(java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date()))
    }

    /** Where the shown page starts and ends in its chapter's text. */
    fun currentRange(): IntRange {
        val lines = (currentPageView?.page?.content as? PageContent.Text)?.lines ?: return 0..0
        return (lines.firstOrNull()?.start ?: 0)..(lines.lastOrNull()?.end ?: 0)
    }

    /** Shows the page of the current chapter holding the text at [position]. */
    fun jumpToPosition(position: Int) {
        val chapter = mCurrentChapterItem ?: return
        pageIndex = chapter.pages.indexOfLast { p ->
            ((p.content as? PageContent.Text)?.lines?.firstOrNull()?.start ?: 0) <= position
        }.coerceAtLeast(0)
        onPageShown()
    }

    fun setTouchState(value: Int, mask: Int) {
        touchState = (touchState and mask.inv()) or value
    }

    /** Shows [chapter] from its page [page] (clamped; -1 for its last page); the host preloads its neighbours. */
    fun showChapter(chapter: ChapterPageItem, page: Int = 0) {
        if (mNextChapterItem?.chapterId == chapter.chapterId) mNextChapterItem = null
        if (mPreChapterItem?.chapterId == chapter.chapterId) mPreChapterItem = null
        if (mPreChapterItem != null && mPreChapterItem?.chapterId != chapter.previousChapterId) mPreChapterItem = null
        if (mNextChapterItem != null && mNextChapterItem?.chapterId != chapter.nextChapterId) mNextChapterItem = null
        mCurrentChapterItem = chapter
        layoutChapter(chapter)
        pageIndex = if (page < 0) chapter.pages.size - 1 else page.coerceIn(0, (chapter.pages.size - 1).coerceAtLeast(0))
        onPageShown()
        callback?.onPreloadChapters(0)
    }

    /** Keeps a preloaded neighbour of the current chapter for turning into it. */
    fun loadChapter(chapter: ChapterPageItem, direction: Int) {
        val current = mCurrentChapterItem ?: return
        if (direction < 0 && current.previousChapterId == chapter.chapterId) mPreChapterItem = chapter
        if (direction > 0 && current.nextChapterId == chapter.chapterId) mNextChapterItem = chapter
        layoutChapter(chapter)
    }

    fun hasPreviousChapter(): Boolean = mCurrentChapterItem?.previousChapterId != null

    fun hasNextChapter(): Boolean = mCurrentChapterItem?.nextChapterId != null

    fun isFirstPage(): Boolean = pageIndex == 0 && !hasPreviousChapter()

    fun isLastPage(): Boolean {
        val chapter = mCurrentChapterItem ?: return true
        return pageIndex >= chapter.pages.size - 1 && !hasNextChapter()
    }

    fun turnToNextPage() {
        val chapter = mCurrentChapterItem ?: return
        if (pageIndex < chapter.pages.size - 1) {
            pageIndex++
        } else {
            val next = mNextChapterItem
            if (next == null) {
                endTurn()
                if (hasNextChapter()) callback?.onClickNext() else actionListener?.onReachEnd()
                return
            }
            mPreChapterItem = chapter
            mNextChapterItem = null
            mCurrentChapterItem = next
            layoutChapter(next)
            pageIndex = 0
        }
        endTurn()
        onPageShown()
        if (mPreChapterItem === chapter) callback?.onPreloadChapters(1)
    }

    fun turnToPreviousPage() {
        val chapter = mCurrentChapterItem ?: return
        if (pageIndex > 0) {
            pageIndex--
        } else {
            val previous = mPreChapterItem
            if (previous == null) {
                endTurn()
                if (hasPreviousChapter()) callback?.onClickPrevious()
                return
            }
            mNextChapterItem = chapter
            mPreChapterItem = null
            mCurrentChapterItem = previous
            layoutChapter(previous)
            pageIndex = previous.pages.size - 1
        }
        endTurn()
        onPageShown()
        if (mNextChapterItem === chapter) callback?.onPreloadChapters(-1)
    }

    /** [progress] null redraws the drag; 1 ends a settle, leaving the page at rest. */
    fun updatePageAnimation(progress: Float?) {
        if (progress != null && progress >= 1f) {
            setTouchState(0, 1792)
            pageOffsetX = 0f
            pageOffsetY = 0f
        }
        invalidate()
    }

    fun refreshPage() {
        invalidate()
    }

    private fun endTurn() {
        scroller.forceFinished(true)
        setTouchState(0, 1792)
        setTouchState(0, 112)
        pageOffsetX = 0f
        pageOffsetY = 0f
    }

    private fun onPageShown() {
        val chapter = mCurrentChapterItem ?: return
        val page = chapter.pages.getOrNull(pageIndex) ?: return
        currentPageView = PageView(chapter, page).also { it.commentEnabled = isCommentEnabled }
        invalidate()
        actionListener?.onPageChanged(page, chapter)
    }

    private fun layoutChapter(chapter: ChapterPageItem) {
        val w = if (viewWidth > 0) viewWidth else resources.displayMetrics.widthPixels
        val h = if (viewHeight > 0) viewHeight else resources.displayMetrics.heightPixels
        mLayout.layout(chapter, w, h)
        // A locked chapter shows its unlock page: the text page provider's one page of its preview.
        if (chapter.locked) chapter.pages = listOf(TextPageProvider(chapter.chapterId, null, null, null,
            ChapterUnlockHint(1f, "", "", false, chapter.price, "", 0, chapter.price, "", 0), BookmarkInfo(),
            chapter.title, chapter.content, 0).apply { prepare(mLayout, true); paginate(mLayout) }.firstPage())
    }

    /** Lays the chapters out again, after a size or text setting change, keeping the reading position. */
    fun relayout() {
        val chapter = mCurrentChapterItem ?: return
        val line = (currentPageView?.page?.content as? PageContent.Text)?.lines?.firstOrNull()?.start ?: 0
        chapter.layoutKey = -1
        mPreChapterItem?.layoutKey = -1
        mNextChapterItem?.layoutKey = -1
        layoutChapter(chapter)
        mPreChapterItem?.let { layoutChapter(it) }
        mNextChapterItem?.let { layoutChapter(it) }
        pageIndex = chapter.pages.indexOfLast { p ->
            ((p.content as? PageContent.Text)?.lines?.firstOrNull()?.start ?: 0) <= line
        }.coerceAtLeast(0)
        relayingOut = true
        onPageShown()
        relayingOut = false
    }

    /** Whether the text is being laid out again (a size or setting change): the page shown is no page turn. */
    var relayingOut = false
        private set

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        menuRect = Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4)
        // Laid out again after this layout pass: the host updates its views on the page change.
        post { relayout() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestures.onTouchEvent(event)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            pageOffsetX = scroller.currX.toFloat()
            pageOffsetY = scroller.currY.toFloat()
            postInvalidate()
        } else if (touchState and 1792 == 256) {
            updatePageAnimation(1.0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before the first page, the page's colour alone.
        val chapter = mCurrentChapterItem ?: return drawPage(canvas, null)
        val current = chapter.pages.getOrNull(pageIndex) ?: return
        val moving = touchState and 1792 == 1024 || touchState and 1792 == 256
        val direction = touchState and 112
        if (moving && direction == 32) {
            val next = chapter.pages.getOrNull(pageIndex + 1) ?: nextPages.firstOrNull()
            pageAnimation.draw(canvas, { c -> drawPage(c, next) }, { c -> drawPage(c, current) },
                pageOffsetX, pageOffsetY, viewWidth, viewHeight)
        } else if (moving && direction == 16) {
            val previous = chapter.pages.getOrNull(pageIndex - 1) ?: previousPages.lastOrNull()
            pageAnimation.draw(canvas, { c -> drawPage(c, current) }, { c -> drawPage(c, previous) },
                pageOffsetX, pageOffsetY, viewWidth, viewHeight)
        } else {
            drawPage(canvas, current)
        }
    }

    /**
     * Draws the comment count of [line]'s paragraph after its last line, where the paragraph has
     * comments; the icon's place in text-area coordinates is kept for a tap on it.
     */
    private fun drawCommentCount(canvas: Canvas, page: PageItem, line: PageContent.Line, l: ReaderLayout, left: Float, top: Float) {
        val counts = paragraphComments?.takeIf { isCommentEnabled && it.first == page.chapterId }?.second ?: return
        val count = counts[line.paragraphIndex.toString()] ?: 0
        val drawable = (if (appliedConfig?.isDarkMode() == true) commentNightDrawable else commentDrawable) ?: return
        if (count <= 0) return
        val size = (line.bottom - line.top).toInt()
        val x = (l.textPaint.measureText(line.text) + size / 4).toInt().coerceAtMost(viewWidth - left.toInt() - size)
        val area = Rect(x, line.top.toInt(), x + size, line.top.toInt() + size)
        (drawable as? CommentBaseDrawable)?.count = count
        drawable.setBounds(area.left + left.toInt(), area.top + top.toInt(), area.right + left.toInt(), area.bottom + top.toInt())
        drawable.draw(canvas)
        currentPageView?.takeIf { it.page === page }?.commentIconRects?.put(line.paragraphIndex, area)
    }

    /** Draws [page] with the text layout [l] in the colours [background] and [text]. */
    protected fun drawPage(canvas: Canvas, page: PageItem?, l: ReaderLayout = mLayout,
                           background: Int = backgroundColour, text: Int = textColour) {
        val textColour = text
        canvas.drawColor(background)
        if (page == null) return
        l.titlePaint.color = Color.argb(160, Color.red(textColour), Color.green(textColour), Color.blue(textColour))
        l.textPaint.color = textColour
        val left = l.paddings.start().toFloat()
        canvas.drawText(page.title, left, (l.paddings.top() + l.title.height()).toFloat(), l.titlePaint)
        val content = page.content
        if (content is PageContent.Text) {
            val top = l.textTop()
            val selected = if (currentPageView?.page === page) currentPageView?.selectionIndex ?: -1 else -1
            for (line in content.lines) {
                if (line.paragraphIndex == selected) {
                    // A light blue on the night page, where blue is hard to read.
                    l.textPaint.color = if (appliedConfig?.isDarkMode() == true) 0xFF8AB4F8.toInt() else Color.BLUE
                } else {
                    l.textPaint.color = textColour
                }
                canvas.drawText(line.text, left, top + line.baseline, l.textPaint)
                if (line.isParagraphEnd) drawCommentCount(canvas, page, line, l, left, top)
            }
            val start = content.lines.firstOrNull()?.start ?: 0
            val end = (content.lines.lastOrNull()?.end ?: 0).coerceAtLeast(start + 1)
            val mark = bookmarkDrawable
            if (mark != null && page.chapterId == bookmarkChapterId && bookmarkIds.any { it in start until end }) {
                val right = viewWidth - l.paddings.start()
                mark.setBounds(right - mark.intrinsicWidth, 0, right, mark.intrinsicHeight)
                mark.draw(canvas)
            }
        }
        val footerY = (viewHeight - l.paddings.bottom() / 3).toFloat()
        val status = if (batteryLevel >= 0) "$clockText  $batteryLevel%" else clockText
        canvas.drawText(status.trim(), left, footerY, l.titlePaint)
        val total = mCurrentChapterItem?.pages?.size ?: 0
        if (page.chapterId == mCurrentChapterItem?.chapterId) {
            val label = "${page.index + 1}/$total"
            canvas.drawText(label, viewWidth - left - l.titlePaint.measureText(label), footerY, l.titlePaint)
        }
    }
}

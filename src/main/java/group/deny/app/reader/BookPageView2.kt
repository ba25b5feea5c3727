package group.deny.app.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import com.welvano.app.view.ReaderView
import group.deny.reader.config.OptionConfig
import page.PageContent
import readerlayout.ReaderLayout

/** The reader screen's page view under the name its binding gives it: the [ReaderView]. */
class BookPageView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ReaderView(context, attrs) {

    /** What the page providers' mappers stand as to the page view ([app.framework.common.ui.reader.PageMapper]). */
    interface Callback

    /** The chapter shown, or null before one is. */
    fun getCurrentChapter(): ChapterPageItem? = mCurrentChapterItem

    /** The page shown, or null before a chapter is laid out. */
    val currentPage: PageItem? get() = mCurrentChapterItem?.pages?.getOrNull(pageIndex)

    /** The reader settings the pages are drawn with (null before any are applied). */
    val renderConfig: OptionConfig? get() = appliedConfig

    /** The text layout (sizes, paddings, paints) the pages are drawn with. */
    val renderStyle: ReaderLayout get() = mLayout

    /** The page line layout's state (androidx.profileinstaller.i_2 lays it out): header and footer bounds, the page's lines. */
    val graphicsHelper = GraphicsHelper()

    /** The text layout, as the page line layout names it. */
    val pageLayout: ReaderLayout get() = mLayout

    inner class GraphicsHelper {
        val header = lazy<Drawable> { ColorDrawable(Color.TRANSPARENT) }
        val footer = lazy<Drawable> { ColorDrawable(Color.TRANSPARENT) }
        val page: PageItem get() = currentPage ?: PageItem(0, 0, PageContent.Empty, "")
        val pageLines = ArrayList<PageContent.Line>()
    }

    /** Draws pages into bitmaps the way the view draws them on screen. */
    val pageRenderer = PageRenderer()

    inner class PageRenderer {
        /** Draws [page] into [bitmap] with [style] in the theme of [config] (the view's colours without one). */
        fun render(page: PageItem?, bitmap: Bitmap, config: OptionConfig?, style: ReaderLayout) {
            drawPage(Canvas(bitmap), page, style, config?.theme?.background ?: backgroundColour,
                config?.theme?.text ?: textColour)
        }
    }
}

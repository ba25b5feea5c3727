package group.deny.app.reader

import android.content.Context
import android.util.AttributeSet
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.view.ReaderView

/** The reader screen's page view under the name its binding gives it: the [ReaderView]. */
class BookPageView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ReaderView(context, attrs) {

    /** The chapter shown, or null before one is. */
    fun getCurrentChapter(): ChapterPageItem? = mCurrentChapterItem
}

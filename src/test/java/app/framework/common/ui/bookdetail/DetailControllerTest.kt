/*
 * Checks DetailController, an Epoxy controller, by calling its setters and reading its adapter.
 * One test binds every model into a real view, taps each section and records the numeric click
 * types and data the listener receives. The other lists which models exist as the book, comments
 * and loading state change. The main looper is idled after the setters and before the adapter is
 * read, so the controller's model build has run.
 */
package app.framework.common.ui.bookdetail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.Book
import app.bookstore.model.BookCover3
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.Recommend
import app.bookstore.model.RewardTopThreeInfo
import app.bookstore.model.RewardTopThreeItem
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.novelwolf.app.R
import entity.Comment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailControllerTest {

    /**
     * Flattens a view and all its descendants depth first, the view itself first.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    @Test
    fun eachSectionSendsItsNumericClickType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = ArrayList<Pair<Int, Any?>>()
        val controller = DetailController().apply {
            setOnEpoxyItemClickedListener(object : EpoxyOnItemClickListener {
                override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData?) {
                    clicks.add(type to data)
                }
            })
        }
        val list = RecyclerView(activity).apply {
            // A 4-span grid using the controller's span lookup, so each row gets the width its
            // model asks for.
            layoutManager = GridLayoutManager(activity, 4).apply { spanSizeLookup = controller.spanSizeLookup }
            adapter = controller.adapter
        }
        activity.setContentView(list)
        // One chapter checks the singular label; two tags let the first one be checked.
        val book = Book(id = 12, name = "Book", status = 1, chapterCount = 1, latestChapter = "c3", tags = "war,love",
            cover = BookCover3(""), category = "Fantasy")
        controller.setTopBooks(BookDetailViewPagerInfo("12", listOf(BookDetailTopBook(id = 12))))
        controller.setBook(book)
        controller.setTopFans(RewardTopThreeInfo(listOf(RewardTopThreeItem(5, 1, "", "fan"))))
        controller.setRecommend(Recommend("More", listOf(Book(id = 30, name = "Other")), 0, 0, 7))
        controller.setComments(mutableListOf(Comment(5, 9, "u", "", "nice", 0L)), 1)
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = controller.adapter
        // Each position is bound by hand into a new holder and laid out 720 px wide with unbounded
        // height, so every row exists as a view whether or not the list would show it.
        val views = (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.itemView.also {
                it.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                it.layout(0, 0, 720, it.measuredHeight)
            }
        }
        // Taps the first view with the id among all bound rows.
        fun tap(id: Int) = views.flatMap { it.all() }.first { it.id == id }.performClick()
        assertEquals("1 chapter", (views.flatMap { it.all() }.first { it.id == R.id.book_detail_chapters } as android.widget.TextView).text.toString())
        tap(R.id.book_detail_name)
        // The name row's click target here is the name view's grandparent.
        views.flatMap { it.all() }.first { it.id == R.id.book_detail_name }.let { (it.parent.parent as View).performClick() }
        tap(R.id.book_detail_category)
        (views.flatMap { it.all() }.first { it.id == R.id.book_detail_category }.parent as View).performClick()
        (views.flatMap { it.all() }.first { it.id == R.id.tag }.parent as View).performClick()
        (views.flatMap { it.all() }.first { it.id == R.id.book_detail_fan1 }.parent as View).performClick()
        tap(R.id.comment_item_like_num)
        tap(R.id.book_detail_comment_all)
        // The row is found by its text.
        views.first { v -> v.all().any { it is android.widget.TextView && it.text == "All comments" } }.performClick()
        views.flatMap { it.all() }.first { it.id == R.id.book_detail_recommend_name }.let { (it.parent as View).performClick() }

        // Ten taps give eight types; distinct keeps each type's first appearance in tap order.
        assertEquals(listOf(11, 10, 9, 8, 2, 5, 3, 1), clicks.map { it.first }.distinct())
        // The first type-9 click carries the first tag of "war,love".
        assertEquals("war", clicks.first { it.first == 9 }.second)
        // Type 1 carries the recommended book's id and the recommend's last constructor argument,
        // both as strings: ("30", "7").
        assertEquals(Pair("30", "7"), clicks.first { it.first == 1 }.second)
        assertEquals(0, (clicks.first { it.first == 2 }.second as Pair<*, *>).first)
    }

    @Test
    fun sectionsFollowTheLoadedState() {
        val controller = DetailController()
        // Idles the looper so the pending build runs, then lists the models' class names.
        fun models(): List<String> {
            shadowOf(Looper.getMainLooper()).idle()
            return controller.adapter.copyOfModels.map { it.javaClass.simpleName }
        }
        val book = Book(id = 12, name = "Book", status = 2, chapterCount = 3, latestChapter = "c3")
        controller.setBook(book)
        // No comment header before comments are set.
        assertEquals(false, models().contains("DetailCommentHeaderModel_"))
        controller.setComments(mutableListOf(), 0)
        // An empty comment list with count 0 gives header, score, empty placeholder and entrance,
        // in that order.
        assertEquals(listOf("DetailCommentHeaderModel_", "DetailScoreModel_", "DetailEmptyCommentModel_", "DetailCommentEntranceModel_"),
            models().filter { it.startsWith("DetailComment") || it.startsWith("DetailScore") || it.startsWith("DetailEmpty") })
        controller.setTopBooks(BookDetailViewPagerInfo("12", listOf(BookDetailTopBook(id = 12))))
        // showLoading(true) leaves only the top books and the loading row, dropping the book's
        // sections.
        controller.showLoading(true)
        assertEquals(listOf("DetailTopBooksModel_", "DetailLoadingModel_"), models())
    }
}

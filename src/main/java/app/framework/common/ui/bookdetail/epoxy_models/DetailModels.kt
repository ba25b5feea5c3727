/*
 * Defines the Epoxy models that make up the book detail page, and the ModelCollector functions the
 * controller uses to add them. Each model holds the data given to its setter functions and puts it
 * on a view in bind. Rows built in code derive from DetailViewModel, and rows inflated from a
 * layout derive from DetailLayoutModel. Tap callbacks are stored on the model, default to no-ops,
 * and are wired to the view at bind time. Models that carry data fold it into equals and hashCode,
 * so Epoxy's diff rebinds a row when that data changes.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.bookstore.model.Book
import app.bookstore.model.BookDetailScoreInfo
import app.bookstore.model.Recommend
import app.bookstore.model.RewardTopThreeInfo
import app.framework.common.ui.home.ItemSensorData
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector
import com.airbnb.epoxy.VisibilityState
import com.novelwolf.app.R
import entity.Comment
import image.ImageLoader

/*
 * The models the detail page's controller builds, each with the DSL function it calls. Rows made
 * by the area's own views (DetailCommentItem, DetailCommentAddItem, DetailBookIntroItem,
 * DetailCommentTitleItem) are built in code; the others inflate a layout.
 */

/*
 * The controller writes `id()` for rows that appear once; on a model that call reads the id, so
 * each model starts with its class name as its id. Rows that repeat are given their own ids.
 */

/** A row built in code by [make]: Epoxy gives each such model class its own view type. */
abstract class DetailViewModel<V : View>(private val make: (Context) -> V) : EpoxyModel<V>() {
    init {
        // Runs before the DSL block, so an id given in that block replaces this one.
        id(javaClass.name)
    }

    /**
     * buildView makes the view, so there is no layout; Epoxy's default view type would call this,
     * which is why getViewType is overridden below.
     */
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("Built in code")

    /**
     * With 0, Epoxy assigns a view type per model class, so views of different row classes are
     * never recycled into one another.
     */
    override fun getViewType(): Int = 0

    /**
     * A view built in code has no layout params, so each row is given full width and its content's
     * height.
     */
    override fun buildView(parent: ViewGroup): View = make(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

/** A row inflated from [layout]. */
abstract class DetailLayoutModel(private val layout: Int) : EpoxyModel<View>() {
    init {
        id(javaClass.name)
    }

    /**
     * Epoxy's default view type is this layout id, so rows with the same layout share recycled
     * views.
     */
    override fun getDefaultLayout(): Int = layout
}

/**
 * A loading row with no data, so its class-name id and layout are all that set it apart.
 */
class DetailLoadingModel_ : DetailLayoutModel(R.layout.book_detail_item_loading)

class DetailInfoModel_ : DetailLayoutModel(R.layout.book_detail_item_info) {
    /**
     * Must be set before the model is bound or compared, since bind, equals and hashCode all read
     * it; while unset they throw UninitializedPropertyAccessException.
     */
    private lateinit var book: Book
    private var click: () -> Unit = {}
    fun book(value: Book) { book = value }
    fun clickListener(value: () -> Unit) { click = value }

    override fun bind(view: View) {
        val cover = view.findViewById<ImageView>(R.id.book_detail_cover)
        ImageLoader.with(cover).load(book.cover?.url).placeholder(R.drawable.detail_cover_placeholder).into(cover)
        view.findViewById<TextView>(R.id.book_detail_name).text = book.name
        // The count both picks the plural form and fills in the number, so 1 selects the one form
        // and 120 the other.
        view.findViewById<TextView>(R.id.book_detail_chapters).text =
            view.context.resources.getQuantityString(R.plurals.detail_chapters, book.chapterCount, book.chapterCount)
        // Only the click set on this model runs; the default does nothing.
        view.setOnClickListener { click() }
    }

    /**
     * Two info rows differ when their books differ, so a changed book makes Epoxy rebind the row.
     */
    override fun equals(other: Any?) = super.equals(other) && book == (other as? DetailInfoModel_)?.book
    override fun hashCode() = 31 * super.hashCode() + book.hashCode()
}

/** The latest-chapter tip, shown only where [show] holds; its text is a link to the catalog. */
open class DetailTopTips(private val show: Boolean) : DetailLayoutModel(R.layout.book_detail_item_tips) {
    /**
     * Public and mutable, unlike the other models' click fields, so code outside the model can
     * read or replace it.
     */
    var listener: () -> Unit = {}
    fun clickListener(value: () -> Unit) { listener = value }

    override fun bind(view: View) {
        val text = view.findViewById<TextView>(R.id.book_detail_tips)
        // The row is still bound when hidden; GONE gives it no height in the list.
        view.visibility = if (show) View.VISIBLE else View.GONE
        val tip = view.context.getString(R.string.detail_update_tip)
        val link = view.context.getString(R.string.detail_update_tip_link)
        // The span covers only the link text after the tip: with a tip of 10 characters and a link
        // of 6, it runs from 10 to 16.
        val span = DetailTopTipsSpan(this, tip.length, tip.length + link.length)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the span.
        text.text = SpannableString(tip + link).apply { setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        // Without LinkMovementMethod the TextView doesn't pass taps on to clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A change of show alone is a change of model, so Epoxy rebinds and the row appears or goes.
     */
    override fun equals(other: Any?) = super.equals(other) && show == (other as? DetailTopTips)?.show
    override fun hashCode() = 31 * super.hashCode() + show.hashCode()
}

/**
 * A concrete class for the tip row; show is fixed at construction, not set by a setter.
 */
class DetailTopTips_(show: Boolean) : DetailTopTips(show)

class DetailDividerModel_ : DetailLayoutModel(R.layout.book_detail_item_divider)

class DetailAuthorModel_ : DetailLayoutModel(R.layout.book_detail_item_author) {
    private lateinit var book: Book
    private var checked: (Boolean) -> Unit = {}
    fun book(value: Book) { book = value }
    fun onCheckedChange(value: (Boolean) -> Unit) { checked = value }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.book_detail_author).text = book.authorName
        // The callback gets the new checked state each time the follow button changes.
        view.findViewById<CompoundButton>(R.id.book_detail_author_follow)
            .setOnCheckedChangeListener { _, isChecked -> checked(isChecked) }
    }

    override fun equals(other: Any?) = super.equals(other) && book == (other as? DetailAuthorModel_)?.book
    override fun hashCode() = 31 * super.hashCode() + book.hashCode()
}

class DetailCategoryModel_ : DetailLayoutModel(R.layout.book_detail_item_category) {
    private lateinit var book: Book
    private var click: () -> Unit = {}
    fun book(value: Book) { book = value }
    fun clickListener(value: () -> Unit) { click = value }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.book_detail_category).text = book.category
        view.setOnClickListener { click() }
    }

    override fun equals(other: Any?) = super.equals(other) && book == (other as? DetailCategoryModel_)?.book
    override fun hashCode() = 31 * super.hashCode() + book.hashCode()
}

class DetailTagsGroupModel_ : DetailLayoutModel(R.layout.book_detail_item_tags_title)

class DetailTagItemModel_ : DetailLayoutModel(R.layout.item_book_detail_tag) {
    /**
     * Empty until tag() is called; a tap then hands the listener that text.
     */
    private var tag: String = ""
    private var click: (String) -> Unit = {}
    fun tag(value: String) { tag = value }
    fun clickListener(value: (String) -> Unit) { click = value }

    companion object {
        /** A tap on the tag's [view]: hands the tag to the listener (the shared click listeners' entry). */
        fun onTagClick(item: DetailTagItemModel_, view: View) = item.click(item.tag)
    }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.tag).text = tag
        // The same path as onTagClick: the listener receives the tag text, not the view.
        view.setOnClickListener { click(tag) }
    }
}

class DetailTopFansModel_ : DetailLayoutModel(R.layout.book_detail_item_top_fans) {
    private lateinit var top: RewardTopThreeInfo
    private var click: () -> Unit = {}
    fun rewardTopThree(value: RewardTopThreeInfo) { top = value }
    fun clickListener(value: () -> Unit) { click = value }
    /**
     * A non-null view of click, which stays the no-op default until clickListener is called.
     */
    val listener: (() -> Unit)? get() = click

    override fun bind(view: View) {
        val heads = listOf(R.id.book_detail_fan1, R.id.book_detail_fan2, R.id.book_detail_fan3)
            .map { view.findViewById<ImageView>(it) }
        // Each of the three heads shows the fan at its index or is hidden: with two fans the third
        // head is GONE, and fans past the third are not shown.
        heads.forEachIndexed { index, head ->
            val fan = top.list.getOrNull(index)
            head.visibility = if (fan == null) View.GONE else View.VISIBLE
            if (fan != null) ImageLoader.with(head).load(fan.avatarUrl).placeholder(R.drawable.default_head).into(head)
        }
        view.setOnClickListener { click() }
    }

    // Epoxy rebinds a row only when its model differs, so the fans shown take part (a gift adds one).
    override fun equals(other: Any?) = super.equals(other) && top == (other as? DetailTopFansModel_)?.top
    override fun hashCode() = 31 * super.hashCode() + top.hashCode()
}

class DetailRecommendTitleModel_ : DetailLayoutModel(R.layout.book_detail_title) {
    private var name: String = ""
    fun name(value: String) { name = value }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.item_book_detail_title).text = name
    }
}

/** A recommended book in the carousel; reports taps and its visibility with its sensor data. */
class DetailRecommendBookItemModel_ : DetailLayoutModel(R.layout.book_detail_item_recommend_book) {
    /**
     * book, recommend and sensorData are lateinit, so all three must be set before the row binds,
     * is tapped or changes visibility.
     */
    lateinit var book: Book
    lateinit var recommend: Recommend
    lateinit var sensorData: ItemSensorData
    private var position = 0
    var onItemClick: ((Book, Recommend, ItemSensorData) -> Unit)? = null
    private var visible: ((Boolean, ItemSensorData) -> Unit)? = null
    private var fullyVisible: ((Boolean, ItemSensorData) -> Unit)? = null
    fun book(value: Book) { book = value }
    fun recommend(value: Recommend) { recommend = value }
    fun position(value: Int) { position = value }
    fun sensorData(value: ItemSensorData) { sensorData = value }
    fun onClick(value: (Book, Recommend, ItemSensorData) -> Unit) { onItemClick = value }
    fun onVisibilityChange(value: (Boolean, ItemSensorData) -> Unit) { visible = value }
    fun onFullVisibilityChange(value: (Boolean, ItemSensorData) -> Unit) { fullyVisible = value }

    override fun bind(view: View) {
        val cover = view.findViewById<ImageView>(R.id.book_detail_recommend_cover)
        ImageLoader.with(cover).load(book.cover?.url).placeholder(R.drawable.detail_cover_placeholder).into(cover)
        view.findViewById<TextView>(R.id.book_detail_recommend_name).text = book.name
        view.setOnClickListener { onItemClick?.invoke(book, recommend, sensorData) }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: View) {
        // Partial impressions drive the visible callback and full impressions drive the
        // fullyVisible one; leaving the screen entirely reports false to fullyVisible. Other
        // states are ignored.
        when (visibilityState) {
            VisibilityState.PARTIAL_IMPRESSION_VISIBLE -> visible?.invoke(true, sensorData)
            VisibilityState.PARTIAL_IMPRESSION_INVISIBLE -> visible?.invoke(false, sensorData)
            VisibilityState.FULL_IMPRESSION_VISIBLE -> fullyVisible?.invoke(true, sensorData)
            VisibilityState.INVISIBLE -> fullyVisible?.invoke(false, sensorData)
        }
    }
}

class DetailCommentHeaderModel_ : DetailViewModel<DetailCommentTitleItem>(::DetailCommentTitleItem) {
    /**
     * The header has no data set on it; bind only calls bindData.
     */
    override fun bind(view: DetailCommentTitleItem) = view.bindData()
}

class DetailScoreModel_ : DetailViewModel<DetailCommentAddItem>(::DetailCommentAddItem) {
    /**
     * Like the other lateinit data fields, bind, equals and hashCode throw until
     * bookDetailScoreInfo is called.
     */
    private lateinit var info: BookDetailScoreInfo
    private var click: () -> Unit = {}
    fun bookDetailScoreInfo(value: BookDetailScoreInfo) { info = value }
    fun clickListener(value: () -> Unit) { click = value }

    override fun bind(view: DetailCommentAddItem) {
        // The info and the listener are given to the view before bindData runs.
        view.bookDetailScoreInfo = info
        view.listener = click
        view.bindData()
    }

    // The score and comment count take part, so a new comment or rating redraws the row.
    override fun equals(other: Any?) = super.equals(other) && info == (other as? DetailScoreModel_)?.info
    override fun hashCode() = 31 * super.hashCode() + info.hashCode()
}

/** A comment; its listener gets the tapped view, the comment and the comment's position. */
class DetailCommentItemModel_ : DetailViewModel<DetailCommentItem>(::DetailCommentItem) {
    private lateinit var comment: Comment
    private var position = 0
    /**
     * Nullable, so a tap before clickListener is called does nothing.
     */
    private var click: ((View, Comment, Int) -> Unit)? = null
    fun comment(value: Comment) { comment = value }
    fun position(value: Int) { position = value }
    fun clickListener(value: (View, Comment, Int) -> Unit) { click = value }

    override fun bind(view: DetailCommentItem) {
        view.comment = comment
        view.index = position
        // The view's own third argument is dropped; the listener always gets the position this
        // model was given.
        view.listener = { v, c, _ -> click?.invoke(v, c, position) }
        view.bindData()
    }

    // The comment takes part, so a like (a new count under the same id) redraws the row.
    override fun equals(other: Any?) = super.equals(other) && comment == (other as? DetailCommentItemModel_)?.comment
    override fun hashCode() = 31 * super.hashCode() + comment.hashCode()
}

/**
 * Carries no data; only its layout sets it apart.
 */
class DetailEmptyCommentModel_ : DetailLayoutModel(R.layout.book_detail_item_empty_comment)

class DetailCommentEntranceModel_ : DetailCommentEntrance() {
    init {
        // This class doesn't derive from DetailLayoutModel, so it sets its class-name id itself.
        id(javaClass.name)
    }

    override fun getDefaultLayout(): Int = R.layout.book_detail_item_comment_entrance
    /**
     * Writes the listener inherited from DetailCommentEntrance.
     */
    fun clickListener(value: () -> Unit) { listener = value }
}

class DetailIntroModel_ : DetailViewModel<DetailBookIntroItem>(::DetailBookIntroItem) {
    private lateinit var book: Book
    private var showMore = false
    private var showMoreChange: (Boolean) -> Unit = {}
    private var click: () -> Unit = {}
    fun book(value: Book) { book = value }
    fun showMoreCopyRight(value: Boolean) { showMore = value }
    fun onShowMoreChange(value: (Boolean) -> Unit) { showMoreChange = value }
    fun clickListener(value: () -> Unit) { click = value }
    /**
     * A read-only view of click.
     */
    val listener: (() -> Unit)? get() = click

    override fun bind(view: DetailBookIntroItem) {
        view.book = book
        // The view's listener gets the show-more callback, and the row's own tap goes to
        // SwitchClickListener with this model and 0.
        view.listener = showMoreChange
        view.setOnClickListener(SwitchClickListener(this, 0))
        view.bindData()
    }

    /**
     * A new book makes the row differ and rebind.
     */
    override fun equals(other: Any?) = super.equals(other) && book == (other as? DetailIntroModel_)?.book
    override fun hashCode() = 31 * super.hashCode() + book.hashCode()
}

/**
 * Each function makes a new model, runs block on it and only then adds it, so ids and data set in
 * block are in place when Epoxy sees the model.
 */
inline fun ModelCollector.detailLoading(block: DetailLoadingModel_.() -> Unit) = add(DetailLoadingModel_().apply(block))
inline fun ModelCollector.detailInfoModel(block: DetailInfoModel_.() -> Unit) = add(DetailInfoModel_().apply(block))
inline fun ModelCollector.detailDivider(block: DetailDividerModel_.() -> Unit) = add(DetailDividerModel_().apply(block))
inline fun ModelCollector.detailAuthorModel(block: DetailAuthorModel_.() -> Unit) = add(DetailAuthorModel_().apply(block))
inline fun ModelCollector.detailCategoryModel(block: DetailCategoryModel_.() -> Unit) = add(DetailCategoryModel_().apply(block))
inline fun ModelCollector.detailTagsGroup(block: DetailTagsGroupModel_.() -> Unit) = add(DetailTagsGroupModel_().apply(block))
inline fun ModelCollector.detailTagItem(block: DetailTagItemModel_.() -> Unit) = add(DetailTagItemModel_().apply(block))
inline fun ModelCollector.detailTopFansModel(block: DetailTopFansModel_.() -> Unit) = add(DetailTopFansModel_().apply(block))
inline fun ModelCollector.detailRecommendTitle(block: DetailRecommendTitleModel_.() -> Unit) = add(DetailRecommendTitleModel_().apply(block))
inline fun ModelCollector.detailRecommendBookItemModel(block: DetailRecommendBookItemModel_.() -> Unit) = add(DetailRecommendBookItemModel_().apply(block))
inline fun ModelCollector.detailCommentHeader(block: DetailCommentHeaderModel_.() -> Unit) = add(DetailCommentHeaderModel_().apply(block))
inline fun ModelCollector.detailScore(block: DetailScoreModel_.() -> Unit) = add(DetailScoreModel_().apply(block))
inline fun ModelCollector.detailCommentItemModel(block: DetailCommentItemModel_.() -> Unit) = add(DetailCommentItemModel_().apply(block))
inline fun ModelCollector.detailEmptyCommentModel(block: DetailEmptyCommentModel_.() -> Unit) = add(DetailEmptyCommentModel_().apply(block))
inline fun ModelCollector.detailCommentEntrance(block: DetailCommentEntranceModel_.() -> Unit) = add(DetailCommentEntranceModel_().apply(block))
inline fun ModelCollector.detailIntroModel(block: DetailIntroModel_.() -> Unit) = add(DetailIntroModel_().apply(block))

/*
 * Inflates each listed layout under Robolectric, binds the resulting view through the generated
 * binding's static bind(View), and checks that the binding's root is that same view. The bindings
 * are found by reflection from a list of class and layout pairs, so one loop covers all of them.
 * The application context gets the app theme before any inflation. A failing pair is named in the
 * assertion message by its binding class.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.novelwolf.app.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each binding finds every view it holds in the layout that it binds.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingBindsItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        // Inflation resolves theme attributes against the context's theme, so AppTheme is set
        // first to let layouts that use such attributes inflate.
        context.setTheme(R.style.AppTheme)
        // Each binding is paired with its layout by hand because the names do not always match, as
        // LatestChapterBinding with book_detail_catalog_item shows. A new binding is covered only
        // once its pair is added here.
        val layouts = listOf(
            AccountBindingBinding::class.java to R.layout.account_binding,
            BookCardBinding::class.java to R.layout.book_card,
            ProductPaymentBinding::class.java to R.layout.product_payment,
            ReaderSettingBinding::class.java to R.layout.reader_setting,
            LatestChapterBinding::class.java to R.layout.book_detail_catalog_item,
            BookDetailTitleBinding::class.java to R.layout.book_detail_title,
            BookDetailTopBinding::class.java to R.layout.book_detail_top,
            BookItemBinding::class.java to R.layout.book_item,
            BookDetailCommentBinding::class.java to R.layout.detail_add_a_comment,
            LibraryFilterDialogBinding::class.java to R.layout.dialog_library_filter,
            ShareDialogBinding::class.java to R.layout.dialog_share_layout,
            DownloadUnlockBinding::class.java to R.layout.download_unlock,
            EndBookGiftShareBinding::class.java to R.layout.end_book_gift_vote_layout,
            EndBookTitleBinding::class.java to R.layout.end_book_title_layout,
            EventItemBinding::class.java to R.layout.event_item,
            FanUserItemBinding::class.java to R.layout.fan_user_item,
            FeedbackActivityBinding::class.java to R.layout.feedback_activity,
            GenreListBinding::class.java to R.layout.genre_list,
            GiftListBinding::class.java to R.layout.gift_list,
            ProductItemBinding::class.java to R.layout.item_google_play_sku_dialog,
            SimpleLinearBinding::class.java to R.layout.item_mission_to_active_center_layout,
            ViewAllBinding::class.java to R.layout.item_payment_dialog_bottom_tips,
            LanguageItemBinding::class.java to R.layout.language_item,
            EndBookRecommendTopBinding::class.java to R.layout.layout_end_adapter,
            MessageItemBinding::class.java to R.layout.message_item,
            MessageListBinding::class.java to R.layout.message_list,
            MessageTitleBinding::class.java to R.layout.message_title,
            NoticeDialogBinding::class.java to R.layout.notice_dialog,
            PhotoViewBinding::class.java to R.layout.photo_view,
            PremiumListBinding::class.java to R.layout.premium_list,
            PrizeItemBinding::class.java to R.layout.prize_item,
            ReaderMoreBinding::class.java to R.layout.reader_more,
            RecommendBookBinding::class.java to R.layout.recommend_book,
            RecyclerRefreshBinding::class.java to R.layout.recycler_refresh,
            ReportDialogBinding::class.java to R.layout.report_dialog,
            SearchResultBinding::class.java to R.layout.search_result,
            StoreBookTopicItemBinding::class.java to R.layout.store_book_topic_item,
            StoreItemBookBinding::class.java to R.layout.store_item_book,
            TagFrameBinding::class.java to R.layout.tag_frame,
            TopFansBinding::class.java to R.layout.top_fans,
            UserActionCoverBinding::class.java to R.layout.user_action_cover,
            UserActionDialogBinding::class.java to R.layout.user_action_dialog,
            NotifierViewBinding::class.java to R.layout.view_notifier
        )
        for ((type, layout) in layouts) {
            // With a null parent and attachToRoot false, inflate returns the layout's own root
            // view, which is the view bind expects to receive.
            val root = LayoutInflater.from(context).inflate(layout, null, false)
            // bind is static on every generated ViewBinding class, so it is invoked with a null
            // receiver. A generated bind throws when a required view id is missing, and that
            // exception fails the test.
            val binding = type.getMethod("bind", View::class.java).invoke(null, root) as ViewBinding
            // assertSame checks identity, not equality. The class's simple name is the failure
            // message, so a failure shows which pair broke.
            assertSame(type.simpleName, root, binding.root)
        }
    }
}

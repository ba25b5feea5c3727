/*
 * Like MixedActionListener, one class serves several screens by casting target. type picks the
 * branch only in onItemChildClick: 0 removes a feedback image, and any other value opens a
 * subscribe record. onItemClick always drives a RankingFragment tab bar, onMenuItemClick a
 * LoginFragment toolbar, and apply fills an id-to-metadata map from a cursor.
 */
package app.framework.common.ui.feedback.submit

import android.content.Intent
import android.database.Cursor
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.ranking.RankingFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeActivity
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.navigation.NavigationBarView
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.trackLoginSkip
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import app.bookstore.model.SubscribeRecord
import app.bookstore.model.TitleInfo

/**
 * Shared listener; [type] selects which screen [target] belongs to.
 */
class MixedClickListener(
    val target: Any,
    val type: Int,
) : BaseQuickAdapter.OnItemChildClickListener, Toolbar.OnMenuItemClickListener,
    BaseQuickAdapter.OnItemClickListener, SQLiteEventStore.Function<Any?, Any?> {

    // Groups the metadata rows of the cursor by their event id.
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any? {
        val map = target as MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>
        val cursor = o as Cursor
        // Reading starts from the cursor's current position, and the cursor is left open. Column 0
        // is the event id and columns 1 and 2 build the metadata.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            var set = map[id]
            // A set is created only when an id is first seen, so later rows with the same id join
            // the same set.
            if (set == null) {
                set = HashSet()
                map[id] = set
            }
            set.add(SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (type) {
            0 -> {
                val fragment = target as SubmitFeedBackFragment
                when (view?.id) {
                    R.id.item_feed_back_img_remove -> {
                        fragment.mViewImgAdapter.remove(position)
                        // The add tile is appended again only when fewer than four entries remain
                        // and it is absent. For example, four images with no add tile, minus one,
                        // gives three entries, so the add tile returns and the grid holds four
                        // again.
                        if (fragment.mViewImgAdapter.itemCount < 4 &&
                            !fragment.mViewImgAdapter.data.contains(fragment.mViewImgAdapter.addItem)
                        ) {
                            fragment.mViewImgAdapter.addData(fragment.mViewImgAdapter.addItem)
                        }
                        // onImagesChanged runs after the list is settled, so it sees the final
                        // contents.
                        fragment.onImagesChanged()
                    }
                }
            }
            else -> {
                val fragment = target as SubscribeRecordFragment
                val record = fragment.mAdapter.data[position] as SubscribeRecord
                // Unavailable records do nothing when tapped. Others open chapter subscription for
                // their book.
                if (!record.unavailable) {
                    val context = fragment.requireContext()
                    val intent = Intent(context, ChapterSubscribeActivity::class.java)
                    intent.putExtra("book_id", record.bookId)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val fragment = target as RankingFragment
        val items = fragment.mRankingTabAdapter.data
        // Taps on an empty tab list, or on the tab already selected, change nothing and trigger no
        // reload.
        if (items.isNotEmpty()) {
            val tabs = fragment.mRankingTabAdapter.data
            val select_ = fragment.mRankingTabAdapter.selectedPosition
            if (select_ != position) {
                fragment.mRankingTabAdapter.selectedPosition = position
                fragment.mRankingTabAdapter.notifyDataSetChanged()

                fragment.tabPosition = position
                // A new tab always starts at its first selection.
                fragment.selectPosition = 0

                val rankingSelectList = tabs[position].rankingSelectList
                // The map is seeded only the first time a tab is visited, so a list already stored
                // for that tab is kept.
                if (fragment.mRankingSelectMap[fragment.tabPosition] == null) {
                    fragment.mRankingSelectMap[fragment.tabPosition] = rankingSelectList
                }

                // The subtitle is only shown when the tab offers more than one selection.
                fragment.mController.setRightTitleView(
                    TitleInfo(
                        tabs[fragment.tabPosition]?.rankTypeTitle.orEmpty(),
                        if ((tabs[fragment.tabPosition]?.rankingSelectList?.size ?: 0) > 1) {
                            // selectPosition was just reset, so this is always the first
                            // selection's title. A tab with one or zero selections shows an empty
                            // subtitle.
                            tabs[fragment.tabPosition]?.rankingSelectList?.get(
                                fragment.selectPosition
                            )?.rankTitle.orEmpty()
                        } else {
                            ""
                        },
                    )
                )

                // The ranking list is then reloaded for the newly selected tab.
                fragment.loadRankingList(1)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as LoginFragment
        if (item.itemId == R.id.login_skip) {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            AnalyticsHolder.mFbLogger.logEvent("mine_login_skip", null)
            AnalyticsHolder.mAnalytics.trackLoginSkip()
        }
        // Returning true consumes every menu item click, not only the skip item.
        return true
    }
}

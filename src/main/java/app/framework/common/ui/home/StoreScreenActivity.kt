/*
 * Reads the launching intent's URI path once, picks the page's fragment by the path's prefix, with
 * the path's trailing number as its id, and adds it over the window's content view. When the
 * activity is made anew with saved state it adds nothing, because the fragment manager brings back
 * the fragment it already holds.
 */
package app.framework.common.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.framework.common.BaseActivity
import app.framework.common.ui.genre.more.GenreMoreFragment
import app.framework.common.ui.home.discount.DiscountFragment
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.home.recommend.SubRecommendFragment
import app.framework.common.ui.ranking.RankingFragment

/**
 * The store's linked pages without an activity of their own: /ranking, /genre/<id> (a genre's
 * books, query name = its title), /more/<id> (a home section in full), /recommend/<id> and
 * /discount/zone/<id>.
 */
class StoreScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here keeps a second fragment from being stacked over the one the fragment
        // manager restores from the saved state.
        if (savedInstanceState != null) return
        val uri = intent.data
        val path = uri?.path.orEmpty()
        // Only digits after the last slash at the very end count: "/genre/12" gives 12, while
        // "/ranking", "/more/abc" or a missing URI give 0.
        val id = Regex("/(\\d+)$").find(path)?.groupValues?.get(1)?.toInt() ?: 0
        // The prefixes are tried in this order, and any path that matches none of them, an empty
        // one included, opens the ranking.
        val fragment: Fragment = when {
            path.startsWith("/genre/") -> GenreMoreFragment.newInstance(id, uri?.getQueryParameter("name").orEmpty())
            path.startsWith("/recommend/") -> SubRecommendFragment.newInstance(id)
            path.startsWith("/more/") -> HomeMoreFragment.newInstance(id.toString())
            path.startsWith("/discount/zone/") -> DiscountFragment.newInstance(id)
            else -> RankingFragment()
        }
        // Adding to android.R.id.content makes the fragment fill the screen without a layout of
        // the activity's own.
        supportFragmentManager.commit { add(android.R.id.content, fragment) }
    }
}

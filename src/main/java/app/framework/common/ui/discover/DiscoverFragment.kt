package app.framework.common.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.bookstore.model.DiscoverChannel
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.exclusive.ExclusiveFragment
import app.framework.common.ui.home.HomeFragment
import app.ui.navigation.UrlRouter
import com.elritix.data.getDiscoverChannels
import com.google.android.material.tabs.TabLayout
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The store tab: the search box, the top books and the language in its bar, then the featured
 * page and a tab for each of the server's channels, which shows that channel's own store page.
 */
class DiscoverFragment : Fragment() {

    private val disposables = CompositeDisposable()
    private var channels: List<DiscoverChannel> = emptyList()

    /** The app's language when the shown page was made. */
    private var pageLanguage: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.discover_frag, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.discover_search).setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_DISCOVER_SEARCH))
        view.findViewById<View>(R.id.discover_hot_books).setOnClickListener(ClickDispatchListener(this, 3))
        view.findViewById<View>(R.id.discover_language).setOnClickListener(MultiActionClickListener(this, 2))
        val tabs = view.findViewById<TabLayout>(R.id.discover_tabs)
        tabs.addTab(tabs.newTab().setText(R.string.discover_featured))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // A page kept from before the app's language changed (the screen made again) holds the other language's books: it goes.
        val language = RepositoryProvider.userLocale.toLanguageTag()
        val kept = childFragmentManager.findFragmentById(R.id.discover_content)
        if (kept != null && (pageLanguage ?: savedInstanceState?.getString("page_language")) != language) childFragmentManager.beginTransaction().remove(kept).commitNow()
        pageLanguage = language
        if (childFragmentManager.findFragmentById(R.id.discover_content) == null) showPage(0)
        // Without the channels (a failed request), the featured page stays the only tab.
        disposables.add(
            RepositoryProvider.getStoreRepository().getDiscoverChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    channels = result.list
                    channels.forEach { tabs.addTab(tabs.newTab().setText(it.name), false) }
                    // A page kept when the screen was made again (a turn) gets its tab back.
                    childFragmentManager.findFragmentById(R.id.discover_content)?.tag?.removePrefix("page:")?.toIntOrNull()?.let { tabs.getTabAt(it)?.select() }
                }, {})
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("page_language", pageLanguage)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Shows the featured page (0) or the page of channel [position] - 1. */
    private fun showPage(position: Int) {
        val tag = "page:$position"
        val page = childFragmentManager.findFragmentByTag(tag)
            ?: if (position == 0) HomeFragment() else ExclusiveFragment.newInstance(channels[position - 1].id.toString())
        // The page shown already (its tab selected again when the channels come, maybe after the app was left) stays.
        if (childFragmentManager.findFragmentById(R.id.discover_content) === page) return
        childFragmentManager.beginTransaction().replace(R.id.discover_content, page, tag).commit()
    }

    companion object {
        /** Opens the ranking of the most read books. */
        @JvmStatic
        fun launchHotBooksActivity(fragment: DiscoverFragment, view: View) {
            UrlRouter.openUrl(fragment.requireContext(), "novelwolf://navigator/ranking", "discover")
        }
    }
}

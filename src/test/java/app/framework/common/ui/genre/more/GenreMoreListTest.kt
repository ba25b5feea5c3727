package app.framework.common.ui.genre.more

import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.click
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.show
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.CoreStore
import com.novelwolf.app.R
import datasource.DataSources
import elritix.io.component.widget.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The genre "more" list's rows and filter, and the home section "more" list's rows. */
@RunWith(RobolectricTestRunner::class)
class GenreMoreListTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var searchStore: DataSources

    @Before
    fun start() {
        val builder = NetworkClientBuilder()
        store = RepositoryProvider.store
        searchStore = RepositoryProvider.searchStore
        RepositoryProvider.store = CoreStore(RuntimeEnvironment.getApplication(), builder)
        RepositoryProvider.searchStore = DataSources(RuntimeEnvironment.getApplication(), builder)
    }

    @After
    fun stop() {
        RepositoryProvider.store = store
        RepositoryProvider.searchStore = searchStore
    }

    @Test
    fun aGenresBookOpensItsDetailAndTheStatusFilterNarrowsTheList() {
        val fragment = GenreMoreFragment.newInstance(4, "Science Fiction")
        show(fragment) { "Orbit of Small Things" in it }
        click(fragment.requireView(), "Orbit of Small Things")
        assertEquals("/novel/detail/104", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.path)

        // The list's own "Filter" control (search_filter) opens the panel (TypedClickListener case 4).
        click(fragment.binding.searchFilter, "Filter")
        val panel = fragment.filterLayout.value
        assertTrue(panel.isShown)
        panel.findViewById<FlowLayout>(R.id.search_filter_second).getChildAt(1).performClick()
        panel.findViewById<View>(R.id.search_filter_submit).performClick()
        val texts = shownIn(fragment) { "Orbit of Small Things" !in it }
        assertFalse(texts.toString(), "Orbit of Small Things" in texts)
        assertEquals(1, fragment.viewModel.isFinish)
    }

    @Test
    fun aHomeSectionsMoreBookOpensItsDetail() {
        val fragment = HomeMoreFragment.newInstance("4")
        val texts = show(fragment) { "Nine Clocks in Harrow Street" in it }
        assertTrue(texts.toString(), "Nine Clocks in Harrow Street" in texts)
        click(fragment.requireView(), "Nine Clocks in Harrow Street")
        assertEquals("/novel/detail/102", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.path)
    }
}

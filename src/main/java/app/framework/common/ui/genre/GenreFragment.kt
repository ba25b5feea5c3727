package app.framework.common.ui.genre

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.GenreFragBinding
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The genre tab: the genre groups in a bar on top and the genres of every group in a grid below.
 * Picking a group scrolls the grid to it; scrolling the grid moves the bar to the group shown.
 */
class GenreFragment : BaseFragment<GenreFragBinding>() {

    val viewModel by lazy {
        ViewModelProvider(this, GenreViewModel.GenreViewModelFactory()).get(GenreViewModel::class.java)
    }
    val genreController = GenreController()
    val topController: Lazy<GenreTopController> = lazy { GenreTopController() }
    lateinit var mStateHelper: DefaultStateHelper

    /** Set when the grid must be moved again once it stops, to bring [scrollPosition] to its top. */
    var needScroll = false
    var scrollPosition = 0

    /** Off while a picked group is scrolled to, so the bar keeps the pick. */
    var canSyncTop = true

    /** The app's language when the genres were shown, kept across the screen made again. */
    private var genreLanguage: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GenreFragBinding =
        GenreFragBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStateHelper = DefaultStateHelper(binding.genreState).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setErrorState(getString(R.string.store_genre_failed)) {
            mStateHelper.showLoading()
            viewModel.requestGenreList()
        }

        binding.genreTopList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.genreTopList.setController(topController.value)
        topController.value.listener = { _, pos ->
            canSyncTop = false
            topController.value.setSelect(pos)
            moveToPosition(binding.genrePageList, genreController.topMap[pos] ?: 0)
        }

        genreController.listener = { genre ->
            // The genre's books, on the navigator's /genre/<id> link.
            startActivity(Intent("elritix.intent.action.NAVIGATION").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("novelwolf://navigator/genre/${genre.id}").buildUpon()
                    .appendQueryParameter("name", genre.name).build()
                setPackage(requireContext().packageName)
            })
        }
        val manager = GridLayoutManager(requireContext(), 2)
        manager.spanSizeLookup = genreController.spanSizeLookup
        binding.genrePageList.layoutManager = manager
        binding.genrePageList.setController(genreController)
        binding.genrePageList.addItemDecoration(GenreItemDecoration())
        binding.genrePageList.addOnScrollListener(GenreScrollListener(this))

        // Genres kept from before the app's language changed (the screen made again) are the other language's: they are asked for anew.
        val language = RepositoryProvider.userLocale.toLanguageTag()
        if ((genreLanguage ?: savedInstanceState?.getString("genre_language") ?: language) != language) viewModel.requestGenreList()
        genreLanguage = language
        mStateHelper.showLoading()
        addDisposable(viewModel.genreSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it.state) {
                is LoadState.Success -> {
                    val groups = it.data?.groups.orEmpty()
                    topController.value.setGroups(groups)
                    genreController.setGroups(groups)
                    mStateHelper.showContent()
                }
                is LoadState.Failure -> mStateHelper.showError()
                else -> Unit
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("genre_language", genreLanguage)
    }

    /**
     * Brings [position] to the top of [list]: at once where it is on screen, else by scrolling to
     * it and moving it up once the list stops (see [GenreScrollListener]).
     */
    fun moveToPosition(list: RecyclerView, position: Int) {
        val manager = list.layoutManager as GridLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        when {
            position <= first -> list.smoothScrollToPosition(position)
            position <= last -> list.smoothScrollBy(0, list.getChildAt(position - first).top)
            else -> {
                list.smoothScrollToPosition(position)
                scrollPosition = position
                needScroll = true
            }
        }
    }
}

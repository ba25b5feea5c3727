/*
 * Lists the other books of the current book's author and opens a book's detail page on a tap. The
 * fragment resolves its view model lazily from its arguments. The view model's first load starts
 * at that moment. Its latest result, replayed to each new subscriber, picks a loading, content,
 * empty or error state. Pull-to-refresh goes through the shared refresh listener, and the error
 * state's retry calls the view model's refresh through the Lazy holder.
 */
package app.framework.common.ui.reader_group.sameauthor

import app.framework.common.ui.genre.more.MoreRefreshListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.SameAuthorBinding
import app.bookstore.model.Book
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.widgets.DefaultStateHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The other books of the author of the book being read (arguments `book_id`, `author_name`); a
 * tap opens the book's detail page.
 */
class SameAuthorFragment : BaseFragment<ViewBinding>() {

    /**
     * Held as a Lazy rather than delegated, so callers go through value. The first access asks
     * ViewModelProvider, which hands back the kept instance after a rotation. A missing book_id
     * reads as 0 and a missing author_name as an empty string, while having no arguments at all
     * throws.
     */
    val viewModel: Lazy<SameAuthorViewModel> = lazy {
        val args = requireArguments()
        ViewModelProvider(this, SameAuthorViewModel.Factory(args.getInt("book_id"), args.getString("author_name").orEmpty()))
            .get(SameAuthorViewModel::class.java)
    }

    /**
     * Each row shows the book's name and its cover, with the detail placeholder drawable given to
     * the image loader.
     */
    private val adapter = object : BaseQuickAdapter<Book, BaseViewHolder>(R.layout.same_author_item) {
        override fun convert(helper: BaseViewHolder, item: Book) {
            helper.setText(R.id.same_author_name, item.name)
            val cover = helper.getView<ImageView>(R.id.same_author_cover)
            ImageLoader.with(cover).load(item.cover?.url).placeholder(R.drawable.detail_cover_placeholder).into(cover)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        SameAuthorBinding.bind(inflater.inflate(R.layout.same_author, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base class is typed to ViewBinding, so the binding is cast back to the one
        // createBinding made.
        val binding = binding as SameAuthorBinding
        binding.toolbar.title = getString(R.string.same_author_title, requireArguments().getString("author_name").orEmpty())
        binding.toolbar.setNavigationIcon(R.drawable.mine_back)
        binding.toolbar.setNavigationOnClickListener { ActivityCompat.finishAfterTransition(requireActivity()) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The clicked position indexes the adapter's current data, and the book id is passed as
        // text with the source "same_author".
        adapter.setOnItemClickListener { _, _, position ->
            BookDetailActivity.start(requireContext(), adapter.data[position].bookId.toString(), "same_author")
        }
        binding.refreshLayout.setOnRefreshListener(MoreRefreshListener(this, MoreRefreshListener.KIND_READER_SAME_AUTHOR))
        val state = DefaultStateHelper(binding.stateView).apply {
            setEmptyState(R.drawable.detail_cover_placeholder, getString(R.string.same_author_empty))
            setErrorState(getString(R.string.same_author_error)) { viewModel.refresh() }
            bindLifecycle(viewLifecycleOwner)
        }
        // Loading shows first. The subscription below replaces it, and does so at once when the
        // view model already holds a result, because the subject replays its last value.
        state.showLoading()
        addDisposable(viewModel.value.books.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            binding.refreshLayout.isRefreshing = false
            // The refresh spinner stops on every result. Any state other than Success and Empty,
            // such as Error, shows the error state with its retry.
            when (result.state) {
                LoadState.Success -> {
                    adapter.setNewData(result.data)
                    state.showContent()
                }
                LoadState.Empty -> state.showEmpty()
                else -> state.showError()
            }
        })
    }
}

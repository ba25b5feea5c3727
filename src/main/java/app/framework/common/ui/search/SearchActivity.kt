package app.framework.common.ui.search

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import app.framework.common.BaseActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.binding.SearchActivityBinding
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.search.result.SearchKeywordTask
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.search.result.SearchViewModel
import events.EventHub
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The search screen: the hints (history, hot words, ranked books) until a keyword is typed, then
 * the results of the keyword. A submitted keyword joins the history.
 */
class SearchActivity : BaseActivity() {

    lateinit var binding: SearchActivityBinding

    private var historyEvents: Disposable? = null

    val viewModel by lazy {
        ViewModelProvider(this, SearchViewModel.SearchViewModelFactory()).get(SearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) backToSearch()
        historyEvents = EventHub.get().observe(HistoryEvent::class.java).subscribe { submit(it.keyword) }

        binding.searchBack.setOnClickListener { onBackPressed() }
        binding.searchClear.setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_SEARCH_CLEAR_KEY_WORDS_BTN))
        binding.searchInput.doAfterTextChanged {
            val keyword = it?.toString().orEmpty()
            if (keyword.isBlank()) {
                backToSearch()
            } else if (keyword != viewModel.currentKeyword) {
                viewModel.currentKeyword = keyword
                showResults()
                viewModel.keywordSubject.onNext(keyword)
            }
        }
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && view.text.isNotBlank()) {
                submit(view.text.toString())
                true
            } else {
                false
            }
        }
    }

    /** Searches [keyword] at once and keeps it in the history. */
    fun submit(keyword: String) {
        Completable.fromAction(SearchKeywordTask(viewModel, keyword)).subscribeOn(Schedulers.io()).subscribe()
        search(keyword)
    }

    /** Shows the results of [keyword], as if it had been typed. */
    fun search(keyword: String) {
        hideKeyboard()
        viewModel.currentKeyword = keyword
        if (binding.searchInput.text.toString() != keyword) {
            binding.searchInput.setText(keyword)
            binding.searchInput.setSelection(keyword.length)
        }
        showResults()
        viewModel.search(keyword)
    }

    private fun showResults() {
        if (supportFragmentManager.findFragmentByTag(TAG_RESULT) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.searchContent.id, SearchResultFragment(), TAG_RESULT)
                .commitNow()
        }
    }

    /** Back to the hints, which load the history again. */
    fun backToSearch() {
        viewModel.currentKeyword = ""
        // The next results come with a new filter panel, set to "all", so the filters go too.
        viewModel.filterOne = null
        viewModel.filterTwo = null
        viewModel.filterThree = null
        if (supportFragmentManager.findFragmentByTag(TAG_HINT) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.searchContent.id, SearchHintFragment(), TAG_HINT)
                .commitNow()
        }
    }

    /** Empties the search box and goes back to the hints. */
    fun clearSearch() {
        binding.searchInput.setText("")
        binding.searchInput.requestFocus()
    }

    fun finishSearch() {
        finish()
    }

    override fun onDestroy() {
        historyEvents?.dispose()
        super.onDestroy()
    }

    fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    /** A keyword picked from the history or the hot words elsewhere: it is searched at once. */
    class HistoryEvent private constructor(val keyword: String) {
        object EVENT {
            fun setKeyword(keyword: String) = HistoryEvent(keyword)
        }
    }

    companion object {
        private const val TAG_HINT = "hint"
        private const val TAG_RESULT = "result"
    }
}

/*
 * Shows three view-model streams as they arrive. Each history list rebuilds the history chips and
 * hides their group when empty, each hot-word list rebuilds the hot chips, and each recommended
 * section replaces the list's books and sectionId. All three are observed on the main thread and
 * registered through addDisposable. Clicks go to listener classes built from this fragment and a
 * number, while the public fields and getViewModel expose the latest lists, the section id and the
 * view model.
 */
package app.framework.common.ui.search.hint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SearchHintBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.comment.ActionDispatcher
import app.framework.common.ui.mine.CompositeClickListener
import app.framework.common.ui.mine.ConsumerDispatcher
import app.ui.callback.MultiListener
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The search hints: the last keywords searched (tap one to search it again, or clear them all),
 * the hot words, and the ranked recommendations.
 */
class SearchHintFragment : BaseFragment<SearchHintBinding>() {

    /**
     * Scoped to this fragment and made on first use, which here is in onViewCreated.
     */
    private val hintViewModel by lazy {
        ViewModelProvider(this, SearchHintViewModel.Factory()).get(SearchHintViewModel::class.java)
    }
    val mAdapter = SearchRecommendAdapter()
    var mHistoryKeywords: List<String> = emptyList()
    var mHotKeywords: List<String> = emptyList()

    /** The id of the recommended section shown, which the detail page gets as its source. */
    var sectionId = "0"

    fun getViewModel(): SearchHintViewModel = hintViewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchHintBinding =
        SearchHintBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnTouchListener(SearchHintTouchListener(this))
        binding.searchRecommend.layoutManager = LinearLayoutManager(requireContext())
        binding.searchRecommend.addItemDecoration(BottomSpaceDecoration())
        binding.searchRecommend.adapter = mAdapter
        mAdapter.setOnItemClickListener(CompositeClickListener(this, 1))
        binding.searchHistory.setItemClickListener(MultiListener(this, 0))
        binding.searchHot.setItemClickListener(ActionDispatcher(this, 1))
        // The history is a query of the database, which gives the emptied list by itself.
        binding.searchHistoryClear.setOnClickListener(TypedClickListener(this, 20))

        // Each emission replaces the chips: removeAllViews runs first so that a new list does not
        // pile onto the old one.
        addDisposable(hintViewModel.historySubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            mHistoryKeywords = it
            binding.searchHistoryGroup.isVisible = it.isNotEmpty()
            binding.searchHistory.removeAllViews()
            it.forEach { word ->
                val chip = layoutInflater.inflate(R.layout.search_history_keyword, binding.searchHistory, false)
                chip.findViewById<TextView>(R.id.search_history_keyword).text = word
                // Each delete icon's listener holds its own word, so a tap names that keyword.
                chip.findViewById<View>(R.id.search_history_delete).setOnClickListener(KeywordClickListener(this, word))
                binding.searchHistory.addView(chip)
            }
        })
        // The list arrives untyped and is cast, unchecked, to a list of strings before it is kept.
        addDisposable(hintViewModel.hotSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(ConsumerDispatcher(23) { words ->
            mHotKeywords = words as List<String>
            fill(binding.searchHot, words)
        }))
        addDisposable(hintViewModel.recommendSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The section id is kept as text for the detail page, and the adapter's books are
            // replaced rather than appended.
            sectionId = it.id.toString()
            mAdapter.setNewData(it.books)
        })
    }

    /**
     * Adds one plain text chip per word after removing the old ones; an empty list leaves the row
     * empty.
     */
    private fun fill(layout: FlowLayout, words: List<String>) {
        layout.removeAllViews()
        words.forEach { word ->
            val chip = layoutInflater.inflate(R.layout.search_keyword, layout, false) as TextView
            chip.text = word
            layout.addView(chip)
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}

/*
 * Shows one recommendation item as a titled list of its sections. The item's int id from the
 * arguments keys the view model. This fragment subscribes to the view model's results, and every
 * request goes through requestSubRecommend: on the first view, on a pull and on the error retry. A
 * result shows the error state unless it is a Success with data, and the empty state when no
 * section has a book. Otherwise it shows the sections under the item's name.
 */
package app.framework.common.ui.home.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.HomeItemDecoration
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * A recommendation item's page (/recommend/<id>): its name as the title, its sections below.
 */
class SubRecommendFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * The view model sits in an explicit Lazy read through value, so it is made on first use in
     * onViewCreated. A missing argument gives id 0, the default of getInt.
     */
    val viewModel: Lazy<SubRecommendViewModel> = lazy {
        ViewModelProvider(this, SubRecommendViewModel.Factory(requireArguments().getInt(ARG_SECTION_ID)))
            .get(SubRecommendViewModel::class.java)
    }
    val controller = HomeController().also { it.listener = BookClickListener(this, "sub_recommend") }
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(SwitchClickListener(this, 8))
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            // The retry resets the state view before it asks again.
            mStateHelper.reset()
            viewModel.value.requestSubRecommend()
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = controller.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(controller)
        binding.recyclerView.addItemDecoration(HomeItemDecoration())
        // A pull asks again without showing the loading view, and the spinner stops on the next
        // result of any kind.
        binding.refreshLayout.setOnRefreshListener { viewModel.value.requestSubRecommend() }
        mStateHelper.showLoading()

        addDisposable(viewModel.value.results.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.refreshLayout.isRefreshing = false
            val item = it.data
            when {
                // A Success without data counts as an error here, not as empty.
                it.state !is LoadState.Success || item == null -> mStateHelper.showError()
                // all() is true for an empty list, so an item with no sections also shows as
                // empty. Two sections with no books each show empty, while one book anywhere shows
                // content.
                item.sections.all { section -> section.books.isEmpty() } -> mStateHelper.showEmpty()
                else -> {
                    // The title is set only along with content, so an empty or failed result
                    // leaves the toolbar as it was.
                    binding.toolbar.title = item.name
                    controller.setSections(item.sections)
                    mStateHelper.showContent()
                }
            }
        })
        // The view model's results don't replay: a result that came before this view subscribed
        // is asked for again.
        viewModel.value.requestSubRecommend()
    }

    companion object {
        private const val ARG_SECTION_ID = "section_id"

        /**
         * The id is stored as an int, to match the getInt that reads it.
         */
        fun newInstance(sectionId: Int) = SubRecommendFragment().apply {
            arguments = bundleOf(ARG_SECTION_ID to sectionId)
        }
    }
}

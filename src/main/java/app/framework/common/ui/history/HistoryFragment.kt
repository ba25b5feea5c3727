/*
 * Shows the reading history from HistoryViewModel in a list, with a status layout for loading,
 * empty and error. A tap opens the reader, or in edit mode toggles the book's tick. Select-all and
 * delete act on the adapter's selected ids. Delete asks through HistoryDialog, and its answer
 * calls viewModel.delete with those ids and leaves edit mode. The view model's subjects feed the
 * list, the error state and a toast, and an account change makes it read the history again.
 */
package app.framework.common.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.widgets.DefaultStateHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.novelwolf.app.R
import databinding.HistoryBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import util.ToastUtil

/** Reading history: tap a book to read on, or edit to delete some from the history. */
class HistoryFragment : BaseFragment<HistoryBinding>() {

    /**
     * The view model is lazy, so it is first fetched when onViewCreated subscribes. It is scoped
     * to this fragment, and the Factory supplies its repository.
     */
    val viewModel by lazy {
        ViewModelProvider(this, HistoryViewModel.Factory()).get(HistoryViewModel::class.java)
    }

    /**
     * The adapter belongs to the fragment, not the view, so its data, edit mode and ticks persist
     * across view recreation.
     */
    val historyAdapter = HistoryAdapter()

    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        HistoryBinding.bind(inflater.inflate(R.layout.history_layout, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.inflateMenu(R.menu.history_manager)
        binding.toolbar.setNavigationOnClickListener(ClickActionListener(this, 7))
        binding.toolbar.setOnMenuItemClickListener(app.framework.common.TaggedListener(this, 3))
        mStateHelper = DefaultStateHelper(binding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.bg_book_cover, getString(R.string.history_empty))
            setErrorState(getString(R.string.something_went_wrong), BookDetailMultiClickListener(this@HistoryFragment, 3))
            // Loading stays on screen until histories or errors emits.
            showLoading()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = historyAdapter
        binding.recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // In edit mode a tap only changes that row's tick. Otherwise the book opens in the
                // reader with "history" as its source.
                if (historyAdapter.isEditMode) historyAdapter.toggle(position)
                else ReaderActivity.start(requireContext(), historyAdapter.data[position].bookId, source = "history")
            }
        })
        binding.selectAll.setOnClickListener {
            // If some rows are unticked, all get ticked; if every row is ticked, the ticks are
            // cleared. For example, 3 of 5 ticked becomes 5, and 5 of 5 becomes none. With an
            // empty list, 0 < 0 is false and nothing is ticked.
            val all = historyAdapter.selectedIds.size < historyAdapter.data.size
            historyAdapter.selectedIds.clear()
            if (all) historyAdapter.selectedIds.addAll(historyAdapter.data.map { it.bookId })
            historyAdapter.notifyDataSetChanged()
        }
        binding.deleteButton.setOnClickListener {
            // A copy of the ticks is put into the dialog's arguments. That way a dialog recreated
            // after rotation still knows which books to delete.
            val ids = historyAdapter.selectedIds.toSet()
            // With nothing ticked, no dialog opens.
            if (ids.isEmpty()) return@setOnClickListener
            HistoryDialog().apply {
                arguments = bundleOf("ids" to ids.toIntArray())
                bindDeleteDialog(this)
            }.show(childFragmentManager, "HistoryDialog")
        }
        // The question made anew (the phone turned) gets its step again.
        (childFragmentManager.findFragmentByTag("HistoryDialog") as? HistoryDialog)?.let { bindDeleteDialog(it) }
        // histories is a BehaviorSubject, so a recreated view gets the last list at once. An empty
        // list shows the empty state instead of the rows.
        addDisposable(viewModel.histories.observeOn(AndroidSchedulers.mainThread()).subscribe {
            historyAdapter.setNewData(it)
            if (it.isEmpty()) mStateHelper.showEmpty() else mStateHelper.showContent()
        })
        addDisposable(viewModel.errors.observeOn(AndroidSchedulers.mainThread()).subscribe {
            mStateHelper.showError()
        })
        // A failed cloud delete only shows a toast. The list and the status layout stay as they
        // are.
        addDisposable(viewModel.deleteErrors.observeOn(AndroidSchedulers.mainThread()).subscribe {
            ToastUtil.show(requireContext(), getString(R.string.something_went_wrong))
        })
        // A sign-in (or another account) on a screen over this one: the history is read again for that account, as the library's shelf is.
        addDisposable(RepositoryProvider.userChanges().subscribe({ viewModel.refresh() }, {}))
    }

    /** The delete question's step, for the books kept in its arguments. */
    private fun bindDeleteDialog(dialog: HistoryDialog) {
        // The ids come from the arguments, not from the adapter's ticks. So the books deleted are
        // the ones chosen when the dialog opened, even after recreation.
        val ids = dialog.requireArguments().getIntArray("ids")!!.toSet()
        // The Boolean says whether the cloud copy is deleted too.
        dialog.onCheckedListener = HistoryDialog.OnCheckedListener { cloud ->
            viewModel.delete(ids, cloud)
            // The first menu item is shown again and the second is hidden, along with leaving edit
            // mode below.
            binding.toolbar.menu.getItem(0).isVisible = true
            binding.toolbar.menu.getItem(1).isVisible = false
            setEditMode(false)
        }
    }

    fun setEditMode(editing: Boolean) {
        historyAdapter.isEditMode = editing
        // Entering and leaving edit mode both drop every tick. All rows redraw to show or hide
        // their check boxes.
        historyAdapter.selectedIds.clear()
        historyAdapter.notifyDataSetChanged()
        binding.editBar.visibility = if (editing) View.VISIBLE else View.GONE
    }
}

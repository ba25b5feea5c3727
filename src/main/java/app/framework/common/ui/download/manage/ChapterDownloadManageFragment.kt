/*
 * Shows the list of downloaded books as a screen with an edit mode for selecting and deleting
 * entries, plus a recommendation grid when the list is empty. The view model's streams (download
 * list, recommendations, delete results, first visible position) are observed on the main thread
 * and drive the adapter, the state layout and the visibility of the two toolbar menu items. The
 * adapter's selection count stream drives the select-all checkbox and the delete button. Deleting
 * goes through a confirm dialog that carries the selected ids in its arguments, so a restored
 * dialog can rebuild the selection before its positive action asks the view model to delete.
 */
package app.framework.common.ui.download.manage

import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.widgets.DefaultStateHelper
import com.jakewharton.rxbinding3.view.clicks
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import databinding.MapAdapter
import group.deny.app.data.worker.DownloadChaptersWorkerNovelCat
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * Also reports itself as a tracked screen, so the analytics SDK reads the URL and properties below
 * when the screen is shown.
 */
class ChapterDownloadManageFragment : BaseFragment<MapAdapter>(), ScreenAutoTracker {

    override fun getScreenUrl(): String = "download_list"

    override fun getTrackProperties(): JSONObject =
        JSONObject().put("\$title", "download_list")

    /**
     * Lazy, so it is read from the arguments on first use; it falls back to 0 when there are no
     * arguments or no "book_id" entry.
     */
    private val currentBookId by lazy {
        arguments?.getInt("book_id", 0) ?: 0
    }

    /**
     * Scoped to this fragment and built through the factory with the book id, so the first access
     * fixes that id for the model's lifetime.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            DownloadManageViewModel.Factory(currentBookId)
        ).get(DownloadManageViewModel::class.java)
    }

    private val saViewModel by lazy {
        ViewModelProvider(
            this,
            SensorsAnalyticsViewModel.Factory()
        ).get(SensorsAnalyticsViewModel::class.java)
    }

    /**
     * Assigned in onViewCreated, so any use before that throws because it is still uninitialized.
     */
    lateinit var mStateHelper: DefaultStateHelper

    /** The view model that lists the downloads (the shared click dispatcher refreshes it). */
    fun downloadManager(): DownloadManageViewModel = viewModel

    /**
     * Holds the list data, the edit flag, the selected ids and positions, and the count subject
     * that the subscriptions below listen to.
     */
    private val selectAdapter by lazy {
        DownloadSelectAdapter()
    }
    private val emptyAdapter by lazy {
        DownloadListEmptyRecommendAdapter()
    }

    /**
     * Inflates without attaching to the container; the fragment host adds the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MapAdapter {
        return MapAdapter.bind(
            inflater.inflate(
                R.layout.download_manage_layout,
                container,
                false
            )
        )
    }

    fun getDownloadAdapter() = selectAdapter

    /**
     * Public entry to the private toggle, e.g. for the toolbar callback that switches edit mode on
     * and off.
     */
    fun setEditMode(editMode: Boolean) = setSelectMode(editMode)

    /**
     * Shows the bottom delete bar only in edit mode and resets the adapter's selection on each
     * switch, so no choice survives leaving or entering edit mode.
     */
    private fun setSelectMode(editMode: Boolean) {
        this.binding.bottomGroup.isVisible = editMode
        selectAdapter.isEditMode = editMode
        selectAdapter.refreshSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both menu items start hidden; item 0 appears once a non-empty list arrives and item 1 is
        // hidden again after a delete.
        binding.toolbar.inflateMenu(R.menu.download_manager_menu)
        binding.toolbar.menu.getItem(0).isVisible = false
        binding.toolbar.menu.getItem(1).isVisible = false
        binding.toolbar.setOnMenuItemClickListener(handlers.UiCallbackHandler(this, 1))
        (childFragmentManager.findFragmentByTag("DeleteDownloadsDialog") as? NormalDialog)?.let { bindDeleteDialog(it) }
        // Navigation up closes the whole host activity, not just this fragment.
        binding.toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        // Bound to the view lifecycle so the helper stops with the view rather than with the
        // fragment.
        mStateHelper = DefaultStateHelper(binding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(2131231642, "")
            setErrorState(getString(R.string.something_went_wrong), ClickDispatcher(this@ChapterDownloadManageFragment,
                ClickDispatcher.ACTION_CHAPTER_DOWNLOAD_TIPS_REFRESH))
        }
        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = selectAdapter
            it.addOnScrollListener(PageScrollListener(this))
            it.addOnScrollListener(ScrollStateListener(this))
            // Starts at zero before the count stream first emits.
            binding.deleteButton.text = String.format(getString(R.string.download_delete_num), 0)
            // Select-all is checked when every row is selected or the list is empty, e.g. 5 of 5
            // checks it, 3 of 5 unchecks it; any count above zero enables the delete button with
            // its active style and count, zero disables it with the gray style.
            addDisposable(
                selectAdapter.countHolder.countSubject
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { count ->
                        binding.selectAll.isChecked = count == selectAdapter.data.size || selectAdapter.data.size==0
                        if (count != 0) {
                            binding.deleteButton.setTextColor(Color.parseColor("#FF333333"))
                            binding.deleteButton.setButtonDrawable(R.drawable.ic_download_list_delete)
                            binding.deleteButton.text = String.format(getString(R.string.download_delete_num), count)
                            binding.deleteButton.isEnabled = true
                        } else {
                            binding.deleteButton.setTextColor(Color.parseColor("#FFCCCCCC"))
                            binding.deleteButton.setButtonDrawable(R.drawable.ic_download_list_delete_gray)
                            binding.deleteButton.text = String.format(getString(R.string.download_delete_num), count)
                            binding.deleteButton.isEnabled = false
                        }
                    }
            )
            addDisposable(
                binding.selectAllGroup
                    .clicks()
                    .subscribe {
                        // Uses the checkbox state as the toggle: when checked, it unchecks and
                        // clears through refreshSelection; otherwise it marks every row, e.g. 4
                        // rows add ids of all 4 books and positions 0..3, then pushes 4 to the
                        // count stream, which then keeps the checkbox checked.
                        if (binding.selectAll.isChecked) {
                            binding.selectAll.isChecked = false
                            selectAdapter.refreshSelection()
                        } else {
                            binding.selectAll.isChecked = true
                            selectAdapter.apply {
                                selectedIds.addAll(data.map { it.bookId })
                                selectedPositions.addAll(0 until data.size)
                                countHolder.countSubject.onNext(data.size)
                                notifyDataSetChanged()
                            }
                        }
                    }
            )
            // Each new list replaces the adapter data whether empty or not; only the state shown
            // and the edit item differ.
            disposables.add(
                viewModel.downloadList
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // An empty list clears the adapter, shows the empty state and hides the
                        // edit item.
                        if (it.isEmpty()) {
                            selectAdapter.setNewData(it)
                            mStateHelper.showEmpty()
                            binding.toolbar.menu.getItem(0).isVisible = false
                        } else {
                            selectAdapter.setNewData(it)
                            mStateHelper.showContent()
                            // In edit mode the edit item stays hidden behind cancel.
                            binding.toolbar.menu.getItem(0).isVisible = !selectAdapter.isEditMode
                        }
                    }
                    .subscribe()
            )

            disposables.add(
                viewModel.recommendData
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A null recommendation value is ignored, leaving the empty state as it
                        // was.
                        it?.apply {
                            mStateHelper.setEmptyRecommend(
                                getString(R.string.download_list_empty),
                                name,
                                GridLayoutManager(requireContext(), 3),
                                emptyAdapter,
                                EmptyRecommendClick(this@ChapterDownloadManageFragment, this),
                                EmptyRecommendDismiss()
                            )
                            emptyAdapter.setNewData(data)
                            // Each shown book reports an exposure with its index used for both
                            // positions and the section id as a string, then the section itself
                            // reports one exposure at position 0.
                            data.forEachIndexed { index, book ->
                                saViewModel.bookExposure(
                                    true,
                                    "download_list",
                                    ItemSensorData(book.bookId.toString(), index, index, null, id.toString())
                                )
                            }
                            saViewModel.sectionExposure(id.toString(), 0, "download_list", true)
                        }
                    }
            )

            // After a delete finishes, the selection is cleared, item 1 is hidden, item 0 shows
            // only if rows remain, and edit mode is left, which also hides the bottom bar.
            addDisposable(
                viewModel.deleteResult
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        selectAdapter.refreshSelection()
                        binding.toolbar.menu.getItem(1).isVisible = false
                        binding.toolbar.menu.getItem(0).isVisible = selectAdapter.data.size!=0
                        setSelectMode(false)
                    }
                    .subscribe()
            )

            // Scrolls the list to the position the view model emits, e.g. 7 brings row 7 into
            // view.
            addDisposable(
                viewModel.firstShowPosition
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        binding.recyclerView.scrollToPosition(it)
                    }
                    .subscribe()
            )
            // Does nothing with no selection; otherwise it opens the confirm dialog under the tag
            // onViewCreated looks up, so after recreation the same dialog is found and rebound.
            addDisposable(
                binding.taskDelete
                    .clicks()
                    .subscribe {
                        if (selectAdapter.selectedIds.isNotEmpty()) {
                            val title = getString(R.string.tips)
                            val desc = getString(R.string.download_list_delete_desc)
                            val negative = getString(R.string.cancel_cap)
                            val positive = getString(R.string.delete_cap)
                            val dialog = NormalDialog()
                            dialog.arguments = Bundle().apply {
                                putString("dia_title", title)
                                putString("dia_desc", desc)
                                putString("dia_negative", negative)
                                putString("dia_positive", positive)
                                // The selected ids travel in the dialog arguments, which outlive
                                // the fragment's adapter when the screen is recreated.
                                putIntArray("download_ids", selectAdapter.selectedIds.toIntArray())
                            }
                            // Bound before show so the positive action exists from the first
                            // display.
                            bindDeleteDialog(dialog)
                            dialog.show(childFragmentManager, "DeleteDownloadsDialog")
                        }
                    }
            )
        }
    }

    /** The delete question's action, bound again to the question restored with the screen (the phone turned), with the books it asks about. */
    private fun bindDeleteDialog(dialog: NormalDialog) {
        // Re-adds the ids stored in the dialog to the adapter's selection, so a restored dialog
        // deletes the same books it was opened for; a dialog without "download_ids" leaves the
        // selection as is.
        dialog.requireArguments().getIntArray("download_ids")?.let { selectAdapter.selectedIds.addAll(it.toList()) }
        // On confirm, all selected ids go to deleteDownloads; if the selection includes the
        // worker's current book, the worker's action flag is set to 2. Chapters are then deleted
        // per id from a separate hash set copy, so removing the worker's book does not change the
        // adapter's selection, and any repeated ids collapse to one call each.
        dialog.positiveListener = {
            viewModel.deleteDownloads(selectAdapter.selectedIds)
            if (selectAdapter.selectedIds.contains(DownloadChaptersWorkerNovelCat.FEATURE_DOWNLOAD_BOOK_ID)) {
                DownloadChaptersWorkerNovelCat.downloadAction = 2
            }
            // the book the worker is downloading right now is left to the worker
            val selectedIds = selectAdapter.selectedIds.toHashSet()
            selectedIds.remove(DownloadChaptersWorkerNovelCat.FEATURE_DOWNLOAD_BOOK_ID)
            selectedIds.forEach { downloadId ->
                viewModel.deleteChapters(downloadId)
            }
        }
    }
}

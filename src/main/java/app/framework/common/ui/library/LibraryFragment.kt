package app.framework.common.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LibraryBinding
import app.bookstore.model.Book
import app.bookstore.model.BookInfo
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.library.dialog.LibraryFilterDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.library.dialog.LibraryRecommendDialog
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.index.BookIndexActivity
import app.framework.common.ui.reader.ReaderActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elritix.domain.model.ActOperation
import com.novelwolf.app.R
import elritix.io.component.widget.BannerView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The library tab: the shelf's books (recommended ones first), the banner, the over-100 notice,
 * folders, edit mode with select, move and delete, and the book sheet on long press.
 */
class LibraryFragment : BaseFragment<LibraryBinding>(), LibraryActionListener {

    var isEditing = false

    var pendingRefresh = false

    /** Books of a locked section take no long-press actions until the sections are unlocked. */
    var sectionsUnlocked = false

    val lockedSections: Lazy<Set<Int>> = lazy { hashSetOf<Int>() }

    val sensorsAnalyticsViewModel: Lazy<SensorsAnalyticsViewModel> = lazy {
        ViewModelProvider(this, SensorsAnalyticsViewModel.Factory()).get(SensorsAnalyticsViewModel::class.java)
    }

    private val shelfViewModel by lazy {
        ViewModelProvider(this, LibraryViewModel.ViewModelFactory()).get(LibraryViewModel::class.java)
    }

    private val adapter = LibraryBookAdapter()

    /** Shelf books as last published, before the folder rows are put in front. */
    private var shelf: List<BookInfo> = emptyList()

    /** The app's language when the recommendations were asked for, kept across the screen made again. */
    private var shelfLanguage: String? = null

    fun getViewModel() = shelfViewModel

    fun libraryViewModel() = shelfViewModel

    fun requireBinding() = binding

    fun bookAdapter() = adapter

    fun folderBookAdapter() = adapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LibraryBinding.bind(inflater.inflate(R.layout.fragment_library, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.inflateMenu(R.menu.bookshelf_manager)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.bookshelf_manager_histroy -> EpoxyClickHandler(this, 7).onClick(binding.toolbar)
                R.id.bookshelf_manager_edit -> switchEditing(true)
                R.id.bookshelf_manager_cancel -> ActivityCenterClickListener(this, 10).onClick(binding.toolbar)
                R.id.library_filter -> shelfViewModel.clickMenuItemSubject.onNext(true)
                R.id.library_sort_stored -> sortBy(10)
                R.id.library_sort_updated -> sortBy(11)
                R.id.library_sort_added -> sortBy(12)
            }
            true
        }
        binding.bookList.layoutManager = LinearLayoutManager(requireContext())
        binding.bookList.adapter = adapter
        binding.bookList.addOnItemTouchListener(LibraryItemClickListener(this))
        // A long press on the open folder's rows goes to the folder's listener, on the shelf's to the book one.
        val bookLongClick = LibraryBookLongClickListener(this)
        val folderLongClick = LibraryFolderLongClickListener(this)
        binding.bookList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) =
                (if (adapter.folderName.isEmpty()) bookLongClick else folderLongClick).onInterceptTouchEvent(rv, e)
        })
        binding.bookList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val book = bookAdapter().data[position].book
                if (!isEditing && book.bookId == 0 && book.groupName.isNotEmpty()) openFolder(book.groupName)
            }
        })
        ItemTouchHelper(ShelfDragCallback()).attachToRecyclerView(binding.bookList)
        binding.folderHeader.setOnClickListener { if (!isEditing) showFolder(false, false, false) }
        binding.folderHeader.setOnLongClickListener {
            if (!isEditing && adapter.folderName.isNotEmpty()) askNewFolderName(adapter.folderName)
            true
        }
        // Over 100 books: the notice offers to manage (edit) the shelf.
        binding.overLimitText.setOnClickListener {
            LibraryMoreDialog().apply { bindMoreDialog(this) }
                .show(childFragmentManager, getString(R.string.library_over_limit))
        }
        // Dialogs made anew (the phone turned) get their actions again.
        (childFragmentManager.findFragmentByTag("LibraryMoreDialog") as? LibraryMoreDialog)?.let { bindMoreDialog(it) }
        (childFragmentManager.findFragmentByTag("LibraryFilterDialog") as? LibraryFilterDialog)?.let { bindFilterDialog(it) }
        (childFragmentManager.findFragmentByTag("welfare_dialog") as? LibraryDeleteDialog)?.let { bindDeleteDialog(it) }
        (childFragmentManager.findFragmentByTag("LibraryBookInfoDialog") as? LibraryBookInfoDialog)?.let { sheet ->
            val id = sheet.requireArguments().getInt("book_id")
            val entry = (shelfViewModel.bookshelfSubject.value.orEmpty() + shelfViewModel.shelfGroups.values.flatten())
                .firstOrNull { it.book.bookId == id }
            if (entry == null) sheet.dismissAllowingStateLoss() else bindBookActions(sheet, entry)
        }
        binding.editSelectAll.setOnClickListener { adapter.selectAll(adapter.selectedIds.size < adapter.data.count { it.book.bookId > 0 }) }
        binding.editMove.setOnClickListener { moveSelection() }
        binding.editDelete.setOnClickListener { deleteSelection() }

        addDisposable(shelfViewModel.bookshelfSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            shelf = it
            showShelf()
        })
        addDisposable(shelfViewModel.gradeBookSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            shelfViewModel.requestBookshelf()
        })
        // A sign-in (or another account) on a screen over the tab: the shelf is read again for that account, once the tab is back.
        // The store's user id (0 once signed out), with the last account's recommendations dropped and the new one's asked for.
        addDisposable(RepositoryProvider.userChanges().subscribe({
                shelfViewModel.gradeBooks.clear()
                shelfViewModel.requestBookGradeBook()
                LibraryResumeRunnable(this, 0).run()
            }, {}))
        // Recommendations kept from before the app's language changed (the screen made again) are the other language's: they are asked for anew.
        val language = RepositoryProvider.userLocale.toLanguageTag()
        if ((shelfLanguage ?: savedInstanceState?.getString("shelf_language") ?: language) != language) shelfViewModel.requestBookGradeBook()
        shelfLanguage = language
        addDisposable(shelfViewModel.overLimitSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.overLimitText.visibility = if (it) View.VISIBLE else View.GONE
        })
        addDisposable(shelfViewModel.activityOperationSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { act ->
            binding.banner.visibility = if (act.actBanners.isEmpty()) View.GONE else View.VISIBLE
            binding.banner.setData(act.actBanners.map { BannerEntry(it) })
            binding.banner.setOnItemClickListener(handlers.UiCallbackHandler(this, 0))
            // A page that comes into view reports its operation's exposure (as the mine tab's banner).
            binding.banner.setOnIndicatorPositionChangedListener(LibraryCallback(0, this, act))
        })
        // true tells that edit mode changed (entered, left, books deleted): the shelf keeps the mode it is in; false ends it.
        addDisposable(shelfViewModel.editModeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            switchEditing(it && isEditing)
        })
        addDisposable(shelfViewModel.menuItemSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            LibraryFilterDialog().apply {
                arguments = bundleOf("filter_type" to shelfViewModel.filterType)
                bindFilterDialog(this)
            }.show(childFragmentManager, null)
        })
        // The first time the shelf opens, the recommended books come up in a dialog.
        val preferences = RepositoryProvider.getRankingRepository()
        // Shown while still to be shown: the kept view model gives its books again to a tab made anew (the phone turned),
        // where a dialog still open gets them back.
        (childFragmentManager.findFragmentByTag("LibraryRecommendDialog") as? LibraryRecommendDialog)?.recommend = shelfViewModel.recommendDialogSubject.value
        addDisposable(shelfViewModel.recommendDialogSubject.observeOn(AndroidSchedulers.mainThread()).filter { preferences.isRecommendDialogShown() }.subscribe {
            preferences.hideRecommendDialog()
            // Books that come while the app is left (its state saved) come up on return.
            childFragmentManager.beginTransaction().add(LibraryRecommendDialog().apply { recommend = it }, "LibraryRecommendDialog")
                .commitAllowingStateLoss()
        })
        if (preferences.isRecommendDialogShown()) shelfViewModel.requestRecommendDialogBooks()
        addDisposable(adapter.selectionSubject.subject.subscribe {
            binding.editDelete.text = "${getString(R.string.delete_cap)} ($it)"
        })
        // The open folder's header counts its ticked books (LibraryItemClickListener publishes them).
        addDisposable(adapter.folderCountSubject.subject.subscribe { showFolder(true, false, isEditing) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("shelf_language", shelfLanguage)
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            refresh()
        }
    }

    private fun sortBy(sortType: Int) {
        shelfViewModel.sortType = sortType
        refresh()
    }

    fun refresh() {
        shelfViewModel.requestBookshelf()
    }

    fun refreshContent() {
        refresh()
    }

    /** A book dragged from row [from] to row [to] of the shelf's books (or of the open collection [folderName]) takes its new place. */
    override fun onFolderChanged(from: Int, to: Int, folderName: String) {
        addDisposable(Completable.fromAction(LibraryMoveTask(shelfViewModel, folderName, from, to))
            .subscribeOn(Schedulers.io())
            .subscribe({}, {}))
    }

    override fun onRefresh() = refresh()

    /**
     * In edit mode a long press drags a book of the shelf in its own order (or of the open
     * collection) to another book's place; the collections and recommended books in front stay.
     */
    private inner class ShelfDragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        private var from = -1

        /** The row of the shelf's first own book. */
        private fun firstBook() = if (adapter.folderName.isEmpty()) adapter.data.size - shelfViewModel.shelfBooks.size else 0

        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            if (isEditing && (adapter.folderName.isNotEmpty() || shelfViewModel.sortType == 10) && viewHolder.adapterPosition >= firstBook())
                super.getDragDirs(recyclerView, viewHolder) else 0

        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            target.adapterPosition >= firstBook()

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            if (from < 0) from = viewHolder.adapterPosition
            adapter.data.add(target.adapterPosition, adapter.data.removeAt(viewHolder.adapterPosition))
            adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val to = viewHolder.adapterPosition
            if (from >= 0 && to >= 0 && to != from) onFolderChanged(from - firstBook(), to - firstBook(), adapter.folderName)
            from = -1
        }
    }

    private fun showShelf() {
        if (adapter.folderName.isNotEmpty()) {
            // The open collection's last book left (moved out or deleted): the collection is gone, the shelf shows.
            if (!shelfViewModel.shelfGroups.containsKey(adapter.folderName) && adapter.data.any { it.book.groupName == adapter.folderName }) {
                showFolder(false, false, isEditing)
            } else openFolder(adapter.folderName)
            return
        }
        // Each folder is one row in front of the loose books; tapping it opens the folder. The
        // names are copied at once: the view model refills the map on its worker meanwhile.
        val folders = shelfViewModel.shelfGroups.keys.toTypedArray().sorted().map { BookInfo(Book(name = it, groupName = it)) }
        adapter.setNewData(folders + shelf)
        binding.emptyText.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openFolder(name: String) {
        adapter.folderName = name
        adapter.setNewData(shelfViewModel.shelfGroups[name].orEmpty().toMutableList())
        showFolder(true, false, isEditing)
    }

    /**
     * Shows (or hides) the open folder's header over the list; the header is focusable while the
     * folder can be closed by tapping it, and shows the folder's ticked count while editing.
     */
    fun showFolder(visible: Boolean, focusable: Boolean, editing: Boolean) {
        binding.bgFolderView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.folderPanel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.folderPanel.isFocusable = focusable
        binding.folderHeader.visibility = View.VISIBLE
        binding.folderHeader.text = if (editing) {
            "${adapter.folderName} (${adapter.folderCounts[adapter.folderName] ?: 0})"
        } else adapter.folderName
        if (!visible) {
            adapter.folderName = ""
            showShelf()
        }
    }

    private fun switchEditing(editing: Boolean) {
        isEditing = editing
        binding.toolbar.menu.findItem(R.id.bookshelf_manager_histroy).isVisible = !editing
        binding.toolbar.menu.findItem(R.id.bookshelf_manager_edit).isVisible = !editing
        binding.toolbar.menu.findItem(R.id.bookshelf_manager_more).isVisible = !editing
        binding.toolbar.menu.findItem(R.id.bookshelf_manager_cancel).isVisible = editing
        updateEditMode(editing)
        if (adapter.folderName.isNotEmpty()) showFolder(true, false, editing)
    }

    fun updateEditMode(editing: Boolean) {
        binding.editBar.visibility = if (editing) View.VISIBLE else View.GONE
        adapter.isEditMode = editing
        adapter.selectedIds.clear()
        adapter.folderCounts.clear()
        adapter.selectionSubject.subject.onNext(0)
        adapter.notifyDataSetChanged()
    }

    private fun bindMoreDialog(dialog: LibraryMoreDialog) {
        dialog.onAction = { switchEditing(true) }
    }

    private fun bindFilterDialog(dialog: LibraryFilterDialog) {
        dialog.onFilterType = {
            shelfViewModel.filterType = it
            refresh()
        }
    }

    private fun deleteSelection() {
        val ids = adapter.selectedIds.filter { it > 0 }.toSet()
        if (ids.isEmpty()) return
        LibraryDeleteDialog().apply {
            arguments = bundleOf("ids" to ids.toIntArray())
            bindDeleteDialog(this)
        }.show(childFragmentManager, resources.getQuantityString(R.plurals.library_delete_message, ids.size, ids.size))
    }

    /** The delete question's step, for the books kept in its arguments. */
    private fun bindDeleteDialog(dialog: LibraryDeleteDialog) {
        val ids = dialog.requireArguments().getIntArray("ids")!!.toSet()
        dialog.onDelete = { sync ->
            // A ticked recommended book leaves the recommendations, as its sheet's delete does.
            unrecommend(shelfViewModel.gradeBooks.filter { it.book.bookId in ids })
            shelfViewModel.markUnlike(ids, sync)
        }
    }

    /** Takes [books] out of the recommendations for good (the server is told), as LibraryDislikeClickListener does. */
    private fun unrecommend(books: List<BookInfo>) {
        if (books.isEmpty()) return
        books.forEach {
            shelfViewModel.gradeBooks.remove(it)
            shelfViewModel.markUnlike(it.book.bookId)
        }
        refresh()
    }

    /** Asks which collection takes the selected books: one of the others, or a new one named here. */
    private fun moveSelection() {
        val ids = adapter.selectedIds.filter { it > 0 }.toSet()
        if (ids.isEmpty()) return
        val folders = shelfViewModel.shelfGroups.keys.toTypedArray().sorted().filter { it != adapter.folderName }
        AlertDialog.Builder(requireContext())
            .setTitle(if (folders.isEmpty()) R.string.move_into_collection else R.string.move_into_other_collection)
            .setItems((folders + getString(R.string.library_new_folder)).toTypedArray()) { _, which ->
                if (which < folders.size) moveInto(folders[which], ids, false) else askFolderName(ids)
            }
            .show()
    }

    private fun askFolderName(ids: Set<Int>) {
        val input = EditText(requireContext()).apply { setHint(R.string.library_folder_name) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.library_new_folder)
            .setView(input)
            .setPositiveButton(R.string.move_into_collection) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) moveInto(name, ids, true)
            }
            .setNegativeButton(R.string.cancel_cap, null)
            .show()
    }

    /** Asks a new name for the open collection [origin]; its books move under the new name. */
    private fun askNewFolderName(origin: String) {
        val input = EditText(requireContext()).apply { setText(origin); setHint(R.string.library_folder_name) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.library_rename_folder)
            .setView(input)
            .setPositiveButton(R.string.library_rename_folder) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty() && name != origin) renameFolder(origin, name)
            }
            .setNegativeButton(R.string.cancel_cap, null)
            .show()
    }

    private fun renameFolder(origin: String, name: String) {
        addDisposable(Completable.fromAction(LibraryFolderRenameTask(shelfViewModel, name, origin, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.folderName = name
                refresh()
                // The new name goes up to the cloud, as a move does: a later pull would bring the old one back.
                group.deny.app.data.worker.WorkScheduler.enqueueBookshelfPush()
            })
    }

    private fun moveInto(folder: String, ids: Set<Int>, create: Boolean) {
        val first = if (create) Completable.fromAction(LibraryFolderCreateTask(shelfViewModel, folder)) else Completable.complete()
        // A collection holds shelf books: a ticked recommended book joins the shelf first.
        val recommended = shelfViewModel.gradeBooks.map { it.book.bookId }.filter { it in ids }
        addDisposable(first.andThen(Completable.concat(recommended.map { shelfViewModel.repository.addToDefaultLibrary(it).onErrorComplete() }))
            .andThen(Completable.fromAction { shelfViewModel.repository.moveToFolder(folder, ids, true) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LibraryHideTask(shelfViewModel)))
    }

    fun showBookActions(entry: BookInfo, isFolder: Boolean) {
        if (entry.book.bookId == 0) return // a collection's row: it holds no book of its own
        val sheet = LibraryBookInfoDialog()
        sheet.arguments = bundleOf("is_folder_book" to isFolder, "book_id" to entry.book.bookId)
        bindBookActions(sheet, entry)
        sheet.show(childFragmentManager, "LibraryBookInfoDialog")
    }

    /** The sheet's book and steps; a sheet made anew (the phone turned) gets them again in onViewCreated. */
    private fun bindBookActions(sheet: LibraryBookInfoDialog, entry: BookInfo) {
        val ctx = requireContext()
        sheet.apply {
            this.entry = entry
            onReadNow = {
                dismiss()
                ReaderActivity.start(ctx, it.book.bookId, source = "library")
            }
            onOpenDetail = {
                dismiss()
                BookDetailActivity.start(ctx, it.book.bookId.toString(), "library", 0)
            }
            onOpenCatelog = {
                dismiss()
                BookIndexActivity.start(ctx, it.book.bookId.toString())
            }
            onDelete = {
                dismiss()
                if (it in shelfViewModel.gradeBooks) {
                    unrecommend(listOf(it))
                } else {
                    adapter.selectedIds.clear()
                    adapter.selectedIds.add(it.book.bookId)
                    deleteSelection()
                }
            }
            onMoveInto = {
                dismiss()
                adapter.selectedIds.clear()
                adapter.selectedIds.add(it.book.bookId)
                moveSelection()
            }
            onRemove = {
                dismiss()
                addDisposable(Completable.fromAction(LibraryFolderMoveTask(shelfViewModel, setOf(it.book.bookId), true))
                    .subscribeOn(Schedulers.io())
                    .subscribe())
            }
        }
    }

    /** Shows the recommended books in front of the shelf; an empty list drops them. */
    fun showRecommendBooks(books: List<BookInfo>) {
        shelfViewModel.gradeBooks.clear()
        shelfViewModel.gradeBooks.addAll(books)
        refresh()
    }

    private class BannerEntry(val operation: ActOperation) : BannerView.BannerItem<ActOperation> {
        override fun getItem() = operation
        override fun getImageUrl() = operation.image
    }
}

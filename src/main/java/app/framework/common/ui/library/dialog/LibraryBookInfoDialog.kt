/*
 * Shows a bottom sheet for one library book, with its cover, title, author, status and last-read
 * chapter, and buttons for detail, catalogue, delete, read now, move into and move out. The caller
 * sets entry and the callbacks before the view is created; onViewCreated then fills the views from
 * entry and attaches a click listener to each button. onStart stretches the window across the
 * bottom of the screen on a transparent background. The is_folder_book argument only changes the
 * label of the move-into button.
 */
package app.framework.common.ui.library.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import binding.DialogBookInfoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.novelwolf.app.R
import app.bookstore.model.BookInfo
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatcher
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener

class LibraryBookInfoDialog : DialogFragment() {

    /**
     * Inflated with no parent the first time it is read; onCreateView returns its root.
     */
    private val mBinding by lazy {
        DialogBookInfoBinding.bind(layoutInflater.inflate(R.layout.dialog_book_info, null, false))
    }

    /**
     * Read once from the arguments, and false when there are no arguments or no such key.
     */
    private val isFolderBook by lazy {
        arguments?.getBoolean("is_folder_book", false) ?: false
    }

    /**
     * Set this before the view is created; without it, an action only closes the dialog.
     */
    var entry: BookInfo? = null
    /**
     * Each callback does nothing until the caller replaces it.
     */
    var onOpenDetail: (BookInfo) -> Unit = {}
    var onOpenCatelog: (BookInfo) -> Unit = {}
    var onDelete: (BookInfo) -> Unit = {}
    var onReadNow: (BookInfo) -> Unit = {}
    var onMoveInto: (BookInfo) -> Unit = {}
    var onRemove: (BookInfo) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the BottomDialog style, and a touch outside the dialog closes it.
        val dialog = Dialog(requireContext(), R.style.BottomDialog)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Colour 0 is fully transparent, so only the layout's own background shows.
                window.setBackgroundDrawable(ColorDrawable(0))
                window.decorView.setBackgroundColor(0)
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and
                // height that fits the content.
                window.setLayout(-1, -2)
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When entry is null the text and cover views stay as inflated, but the buttons below
        // still get their listeners.
        entry?.let {
            val book = it.book
            mBinding.title.text = book.name
            mBinding.author.text = book.authorName
            mBinding.statusText.setText(
                when (book.status) {
                    // A status of 2 shows the finished label, and any other status shows updating.
                    2 -> R.string.book_finished_briefness
                    else -> R.string.updating
                }
            )
            mBinding.latestReadText.text =
                String.format(
                    requireContext().getString(R.string.dialog_book_info_latest_read),
                    it.lastReadChapterIndex + 1
                )
            // Move out is offered only for a book whose folder name is not empty.
            mBinding.actionBookMoveOut.visibility =
                if (book.folderName.isNotEmpty()) View.VISIBLE else View.GONE
            // Fades the cover in over 300 ms and shows the cover background while it loads.
            Glide.with(this)
                .load(book.cover?.url)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(
                    (RequestOptions.placeholderOf(R.drawable.bg_book_cover) as RequestOptions)
                        .error(2131231193)
                )
                .into(mBinding.coverImage)
        }
        // Each button gets a listener built from this dialog and an integer code; what a click
        // does is decided by those listener classes.
        mBinding.actionOpenDetail.setOnClickListener(BookDetailMultiClickListener(this, 7))
        mBinding.actionOpenCatalog.setOnClickListener(EpoxyClickHandler(this, 8))
        mBinding.actionDelete.setOnClickListener(ClickActionListener(this, 14))
        mBinding.actionReadNow.setOnClickListener(ClickDispatcher(this, ClickDispatcher.ACTION_LIBRARY_MORE_BOOK_INFO_BUTTON))
        mBinding.actionMoveInto.text =
            getString(
                if (isFolderBook) {
                    R.string.move_into_other_collection
                } else {
                    R.string.move_into_collection
                }
            )
        mBinding.actionMoveInto.setOnClickListener(ClickDispatchListener(this, 8))
        mBinding.actionBookMoveOut.setOnClickListener(MultiActionClickListener(this, 8))
    }

    /**
     * JvmField exposes the value to Java as a static field.
     */
    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}

/*
 * Lets the user pick a download pack and start it, driven by three DownloadViewModel streams
 * observed on the main thread. packs fills the list, the balance texts and the state layout.
 * selected redraws the highlighted row and the summary. downloadResult re-enables the button,
 * shows a toast and, on success, leaves the screen. A row tap calls select, which comes back
 * through selected; the button is disabled from its tap until a result arrives.
 */
package app.framework.common.ui.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DownloadUnlockBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.widgets.DefaultStateHelper
import com.elritix.data.network.model.ChapterDownloadItemModel
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * Picks how many chapters of a book to download (arguments `book_id`, `chapter_id`: where the
 * packs start, `book_name`), shows the balance and what the locked ones cost, and starts it.
 */
class ChapterDownloadFragment : BaseFragment<DownloadUnlockBinding>() {

    /**
     * Built on first use from the arguments; ViewModelProvider returns the same instance after
     * recreation, so the factory's ids only count the first time.
     */
    val viewModel: DownloadViewModel by lazy {
        val args = requireArguments()
        ViewModelProvider(this, DownloadViewModel.Factory(args.getInt("book_id"), args.getInt("chapter_id")))
            .get(DownloadViewModel::class.java)
    }

    lateinit var mStateHelper: DefaultStateHelper

    /**
     * Belongs to the fragment, not its view; as an inner class it reads the fragment's resources
     * and view model.
     */
    private val adapter = PackAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DownloadUnlockBinding.bind(inflater.inflate(R.layout.download_unlock, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.title = getString(R.string.chapter_download_title)
        mBinding.toolbar.setNavigationIcon(R.drawable.mine_back)
        mBinding.toolbar.setNavigationOnClickListener(TypedClickListener(this, 3))
        mBinding.downloadListView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.downloadListView.adapter = adapter
        mStateHelper = DefaultStateHelper(mBinding.subPageState).apply {
            setEmptyState(R.drawable.download_list_empty, getString(R.string.chapter_download_empty))
            setErrorState(getString(R.string.chapter_download_error), BookDetailClickListener2(this@ChapterDownloadFragment, 4))
            bindLifecycle(viewLifecycleOwner)
        }
        // Loading shows until packs emits; packs is a BehaviorSubject, so a list loaded before
        // this view existed arrives as soon as it is subscribed.
        mStateHelper.showLoading()
        mBinding.chapterDownloadUnlock.setOnClickListener {
            // Disabled so a second tap cannot start a second purchase or download; only the
            // downloadResult subscriber enables it again. When no pack is selected, download
            // returns without emitting, so the button stays disabled.
            it.isEnabled = false
            viewModel.download(requireContext(), requireArguments().getString("book_name"))
        }
        addDisposable(viewModel.packs.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            when (result.state) {
                LoadState.Success -> {
                    // Success is only sent together with the loaded model, so data is non-null
                    // here.
                    val packs = result.data!!
                    adapter.packs = packs.list
                    mBinding.tvCoinValue.text = getString(R.string.chapter_download_coins, packs.coins)
                    mBinding.tvVoucherValue.text = getString(R.string.chapter_download_vouchers, packs.premium)
                    // Applied here too because selected may have emitted before any packs existed,
                    // when showSelected returned early.
                    showSelected()
                    mStateHelper.showContent()
                }
                // Empty means the server returned no packs; every other state, including Error,
                // shows the error state with its retry.
                LoadState.Empty -> mStateHelper.showEmpty()
                else -> mStateHelper.showError()
            }
        })
        // selected starts at 0, so this runs once right away; before packs load it changes
        // nothing.
        addDisposable(viewModel.selected.observeOn(AndroidSchedulers.mainThread()).subscribe { showSelected() })
        addDisposable(viewModel.downloadResult.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            mBinding.chapterDownloadUnlock.isEnabled = true
            if (result.state == LoadState.Success) {
                // The pack's chapter count both picks the plural form and fills it in; Success
                // always carries an Int, so the 0 only satisfies the type.
                ToastUtil.show(requireContext(), resources.getQuantityString(R.plurals.chapter_download_started, result.data ?: 0, result.data))
                activity?.onBackPressed()
            } else {
                // Only a LoadState.Failure yields a message; any other state passes null to the
                // toast.
                ToastUtil.show(requireContext(), (result.state as? LoadState.Failure)?.let { Errors.errorMessage(requireContext(), it.message, it.code) })
            }
        })
    }

    private fun showSelected() {
        // Returns without changes while packs has no entry at the selected index, for example
        // before loading or when the index is past the end of the list.
        val pack = viewModel.selectedPack() ?: return
        adapter.selected = viewModel.selected.value ?: 0
        mBinding.downloadUnlockNum.text = resources.getQuantityString(R.plurals.chapter_download_num, pack.chapterNum, pack.chapterNum)
        // A price above 0 means locked chapters are bought first, so the cost text and unlock
        // label show; 0 or less shows the free text and the plain download label.
        mBinding.downloadUnlockCoin.text = if (pack.price > 0) {
            getString(R.string.chapter_download_cost, pack.price)
        } else {
            getString(R.string.chapter_download_free)
        }
        mBinding.chapterDownloadUnlock.setText(
            if (pack.price > 0) R.string.chapter_download_unlock_button else R.string.chapter_download_button)
    }

    private inner class PackAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replacing the list redraws every row.
         */
        var packs: List<ChapterDownloadItemModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        /**
         * Index into packs of the highlighted row; setting it redraws every row so the old
         * highlight is cleared.
         */
        var selected = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.download_pack_item, parent, false)) {}

        override fun getItemCount() = packs.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            text.text = resources.getQuantityString(R.plurals.chapter_download_pack, packs[position].chapterNum, packs[position].chapterNum)
            // 0 removes the background, so a recycled view that was highlighted loses its
            // highlight.
            text.setBackgroundResource(if (position == selected) R.drawable.download_pack_selected else 0)
            // The position is read when the click happens, not when the row is bound, so it stays
            // right if rows move later.
            text.setOnClickListener { viewModel.select(holder.bindingAdapterPosition) }
        }
    }
}

/*
 * Shows a book's chapter catalog. It reads the book id from the fragment arguments, builds a view
 * model keyed by that id, and binds four view-model streams to the list adapter and the header
 * views: chapters, chapter ids with a total, book info, and cached chapter ids. Pull-to-refresh
 * reloads chapters, and the buttons and list rows hand clicks to shared listener objects that call
 * back into this fragment. Downloading first goes through requestPermissionAndRun with code 666,
 * and onActivityResult opens the download screen when that request returns OK.
 */
package app.framework.common.ui.bookdetail.index

import android.app.Activity
import image.ImageLoader
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.widgets.DefaultStateHelper
import binding.BookIndexListFragBinding
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import app.bookstore.model.Book
import org.json.JSONObject
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import io.reactivex.android.schedulers.AndroidSchedulers

class BookIndexFragment : BaseFragment<BookIndexListFragBinding>(), ScreenAutoTracker {

    /**
     * The viewModels delegate builds the view model on first access, so bookId must already hold a
     * numeric string by then; an empty or non-numeric id makes toInt throw.
     */
    private val mViewModel: CatalogViewModel by viewModels { CatalogViewModel.Factory(bookId.toInt()) }

    /**
     * Null until bookModels first emits, so a download opened before then passes a null name.
     */
    private var book: Book? = null

    /**
     * Written only in onAttach, from the "book_id" argument; it stays empty when that argument is
     * missing.
     */
    var bookId = ""
        private set

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val mAdapter by lazy {
        BookIndexAdapter(requireContext(), mutableListOf())
    }

    /**
     * Assigned in onViewCreated, so it must not be touched before the view exists.
     */
    private lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BookIndexListFragBinding = BookIndexListFragBinding.bind(
        inflater.inflate(
            R.layout.book_index_list_frag,
            container,
            false
        )
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.run {
            bookId = getString("book_id") ?: ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipping the request for an empty id keeps the view model from being created, which
        // would otherwise fail in toInt.
        if (bookId.isNotEmpty()) {
            mViewModel.requestSubscriptionIds()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            // list view
            mBinding.indexList.apply {
                mBinding.indexListRefresh.setScollUpChild(this)
                adapter = mAdapter
            }
            // state view
            mStateHelper =
                DefaultStateHelper(mBinding.vStateRoot).apply {
                    setupLifecycle(viewLifecycleOwner)
                    setEmptyState(
                        R.drawable.img_state_empty,
                        getString(R.string.there_is_nothing)
                    )
                    // The retry action is chosen by code 1 inside SwitchClickListener.
                    setErrorState(
                        getString(R.string.something_went_wrong),
                        SwitchClickListener(this@BookIndexFragment, 1)
                    )
                }
            // click listener
            mBinding.btnReverseOrder.setOnClickListener(ClickActionListener(this@BookIndexFragment, 3))

            // Every refresh gesture reloads the chapters with the true flag. The subscription is
            // registered through addDisposable rather than kept here.
            addDisposable(
                mBinding.indexListRefresh.refreshes()
                    .doOnNext {
                        mViewModel.loadChapters(true)
                    }
                    .subscribe()
            )
            mBinding.btnEdit.setOnClickListener(ClickDispatchListener(this@BookIndexFragment, 1))
            mBinding.btnDownload.setOnClickListener { onDownloadClick(this@BookIndexFragment, it) }

            mBinding.indexList.setOnItemClickListener(ChapterItemClickListener(this@BookIndexFragment))

            // The error view appears only when the list is empty and the view model reports a
            // failure. An empty result without failure still shows the content view. The refresh
            // spinner is stopped on every emission.
            addDisposable(
                mViewModel.chapters.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { if (it.isEmpty() && mViewModel.failed) mStateHelper.showError() else mStateHelper.showContent() }
                    .doOnNext { mBinding.indexListRefresh.isRefreshing = false }
                    .subscribe { request ->
                        mAdapter.run {
                            // Clearing before addAll replaces the rows instead of appending, and
                            // notifyDataSetChanged then redraws the whole list.
                            chapters.run {
                                clear()

                                addAll(request)
                            }

                            notifyDataSetChanged()
                        }
                    }
            )

            addDisposable(
                mViewModel.chapterIds.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { integers ->
                        mAdapter.run {
                            // The new ids are added to the ones the adapter already holds, while
                            // total is overwritten with the latest value.
                            ids.addAll(integers.ids.toList())
                            total = integers.total
                            notifyDataSetChanged()
                        }
                    }
                    .subscribe()
            )

            addDisposable(
                mViewModel.bookModels.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // The book is stored before the header is filled so that the download
                        // paths can read its name later.
                        book = it
                    }
                    .doOnNext {
                        with(mBinding) {
                            tvTitle.text = book?.name
                            tvDescription.text = book?.intro?.trim()
                            // Loads the cover with bg_default and bg_default_error as drawables
                            // and a cross-fade transition.
                            ImageLoader.load(
                                ImageLoader.with(ivCover),
                                book?.cover?.url ?: "",
                                R.drawable.bg_default,
                                R.drawable.bg_default_error
                            )
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ivCover)
                        }
                    }
                    .subscribe()
            )

            addDisposable(
                mViewModel.cachedChaptersIds.hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mAdapter.run {
                            // Cached ids are replaced as a whole on each emission, so a chapter
                            // removed from the cache loses its marker.
                            cachedIds.clear()

                            cachedIds.addAll(it)

                            notifyDataSetChanged()
                        }
                    }
                    .subscribe()
            )
        }

    }

    /**
     * Screen name reported through ScreenAutoTracker for this catalog page.
     */
    override fun getScreenUrl(): String {
        return "catalog"
    }

    override fun getTrackProperties(): JSONObject {
        // The backslash escapes Kotlin's template sign, so the key is the literal "$title".
        return JSONObject().put("\$title", "catalog")
    }

    /**
     * Any other request code or result is ignored here and is not passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 666 is the request code used by the download button
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            ChapterDownloadActivity.start(
                requireContext(),
                bookId.toInt(),
                0,
                book?.name
            )
        }
    }

    /** The catalog's view model, for the shared click dispatchers (retry loads it again). */
    fun viewModel(): CatalogViewModel = mViewModel

    companion object {

        /** Opens the reader at the book's latest chapter, the last of the catalog. */
        @JvmStatic
        fun openLatestChapter(fragment: BookIndexFragment, view: View) {
            // With an empty catalog this returns without opening the reader. Otherwise it passes
            // the id of the last row held by the adapter.
            val latest = fragment.mAdapter.chapters.lastOrNull() ?: return
            ReaderActivity.start(fragment.requireContext(), fragment.bookId.toInt(), "catalog", latest.id)
        }

        @JvmStatic
        fun onDownloadClick(
            fragment: BookIndexFragment,
            button: View
        ) {
            // The download screen opens only through this callback or through onActivityResult,
            // and both use the same arguments.
            fragment.requestPermissionAndRun(666) {
                ChapterDownloadActivity.start(
                    fragment.requireContext(), fragment.bookId.toInt(), 0,
                    fragment.book?.name
                )
            }
            // The click is tracked right after the permission request is made, whether or not the
            // download screen opens.
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }
}

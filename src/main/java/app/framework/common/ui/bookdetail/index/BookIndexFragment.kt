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
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.widgets.DefaultStateHelper
import binding.BookIndexListFragBinding
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import kotlin.collections.j_2
import app.bookstore.model.Book
import org.json.JSONObject

class BookIndexFragment : BaseFragment<BookIndexListFragBinding>(), ScreenAutoTracker {

    /**
     * The factory reads bookId the first time mViewModel is used, so onAttach must have set it by
     * then; an empty or non-numeric id makes toInt() throw NumberFormatException.
     */
    private val mViewModel: CatalogViewModel by viewModels { CatalogViewModel.Factory(bookId.toInt()) }

    private var book: Book? = null

    var bookId = ""
        private set

    private val mAdapter by lazy {
        BookIndexAdapter(requireContext(), mutableListOf())
    }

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
            // A missing argument bundle or key leaves bookId empty.
            bookId = getString("book_id") ?: ""
        }
    }

    override fun onResume() {
        super.onResume()
        // With no book id, mViewModel is never touched here, so the factory's toInt() is not run
        // on an empty string.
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
                        2131231642,
                        getString(R.string.there_is_nothing)
                    )
                    setErrorState(
                        getString(R.string.something_went_wrong),
                        SwitchClickListener(this@BookIndexFragment, 1)
                    )
                }
            // click listener
            mBinding.btnReverseOrder.setOnClickListener(ClickActionListener(this@BookIndexFragment, 3))

            addDisposable(
                aa.a_2(mBinding.indexListRefresh)
                    .doOnNext {
                        mViewModel.loadChapters(true)
                    }
                    .subscribe()
            )
            mBinding.btnEdit.setOnClickListener(ClickDispatchListener(this@BookIndexFragment, 1))

            mBinding.indexList.setOnItemClickListener(ChapterItemClickListener(this@BookIndexFragment))

            addDisposable(
                androidx.activity.u_2.d(mViewModel.chapters, mViewModel.chapters)
                    .observeOn(cd.b_2.b())
                    .doOnNext { mStateHelper.showContent() }
                    .doOnNext { mBinding.indexListRefresh.isRefreshing = false }
                    .subscribe { request ->
                        mAdapter.run {
                            // Each emission replaces the whole chapter list rather than merging
                            // into it.
                            chapters.run {
                                clear()

                                addAll(request)
                            }

                            notifyDataSetChanged()
                        }
                    }
            )

            addDisposable(
                androidx.activity.u_2.d(mViewModel.chapterIds, mViewModel.chapterIds)
                    .observeOn(cd.b_2.b())
                    .doOnNext { integers ->
                        mAdapter.run {
                            // ids are appended without clearing, while total is replaced by each
                            // emission.
                            ids.addAll(j_2.v0(integers.ids))
                            total = integers.total
                            notifyDataSetChanged()
                        }
                    }
                    .subscribe()
            )

            addDisposable(
                androidx.activity.u_2.d(mViewModel.bookModels, mViewModel.bookModels)
                    .observeOn(cd.b_2.b())
                    .doOnNext {
                        // The book is kept in a field for the download start and onActivityResult.
                        book = it
                    }
                    .doOnNext {
                        with(mBinding) {
                            tvTitle.text = book?.name
                            tvDescription.text = book?.intro?.trim()
                            ImageLoader.load(
                                a.a_2.x(ivCover),
                                book?.cover?.url ?: "",
                                2131231193,
                                2131231752
                            )
                                .X(t2.c_2.b())
                                .N(ivCover)
                        }
                    }
                    .subscribe()
            )

            addDisposable(
                androidx.activity.u_2.d(mViewModel.cachedChaptersIds, mViewModel.cachedChaptersIds)
                    .observeOn(cd.b_2.b())
                    .doOnNext {
                        mAdapter.run {
                            // The cached set is rebuilt from each emission so chapters no longer
                            // cached lose their mark.
                            cachedIds.clear()

                            cachedIds.addAll(it)

                            notifyDataSetChanged()
                        }
                    }
                    .subscribe()
            )
        }

    }

    override fun getScreenUrl(): String {
        // This screen name and the $title property are both "catalog" for Sensors analytics.
        return "catalog"
    }

    override fun getTrackProperties(): JSONObject {
        return androidx.constraintlayout.motion.widget.c_2.c("\$title", "catalog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 666 is the request code used by the download button
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            // book is null until bookModels first emits, so the title passed here may be null.
            ChapterDownloadActivity.start(
                requireContext(),
                bookId.toInt(),
                0,
                book?.name
            )
        }
    }

    companion object {

        @JvmStatic
        fun onDownloadClick(
            fragment: BookIndexFragment,
            button: View
        ) {
            // 666 must match the request code checked in onActivityResult, which starts the same
            // download screen on RESULT_OK.
            fragment.requestPermissionAndRun(666) {
                ChapterDownloadActivity.start(
                    fragment.requireContext(), fragment.bookId.toInt(), 0,
                    fragment.book?.name
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }
}

/*
 * Gives typed access to the views of one inflated layout whose root is a CustomDrawerLayout,
 * including a nested GuiderBinding built over the sub-tree found under R.id.reader_guider. The
 * static bind method looks up ids under the root one by one, stops at the first null result and
 * throws a NullPointerException naming that resource; only when every lookup succeeds does it
 * build the instance. The root is cast partway through the lookups and ends up stored twice, as
 * rootLayout and as drawerLayout. The view under reader_bottom_card must exist but is not kept.
 * Fields are final and set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.ui.reader.GuideLayout;
import app.framework.common.ui.reader.ReaderSettingView;
import app.framework.common.ui.reader.mark.CustomDrawerLayout;
import app.framework.common.widgets.LimitChronometer;
import app.framework.common.widgets.LoadingView;
import app.framework.common.widgets.StatusLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;
import com.welvano.app.view.ReaderView;

import androidx.viewbinding.ViewBinding;

import group.deny.app.reader.InsetsHeaderLayout;

import util.ViewFinder;

public final class ReaderBinding2 implements ViewBinding {
    /**
     * The layout root; for instances made by bind it is the same object as drawerLayout, both
     * taken from the View passed to bind.
     */
    public final CustomDrawerLayout rootLayout;

    public final LinearLayout adContainer;

    public final AppCompatTextView adContainerClose;

    /**
     * Kept with the plain View type, so only View methods are available on it without a cast.
     */
    public final View adContainerMark;

    public final ConstraintLayout adContainerParent;

    public final LinearLayout bookMarkView;

    public final StatusLayout bookmarkStatusLayout;

    /**
     * A RecyclerView, unlike readerCatalog below, so it needs a RecyclerView.Adapter and a layout
     * manager before it shows items.
     */
    public final RecyclerView bookmarksList;

    public final TextView chaptersTotalDes;

    public final FrameLayout drawerViewContent;

    public final FrameLayout giftSuccessFrame;

    public final AppCompatImageView giftSuccessImage;

    public final GuideLayout guideLayout;

    public final ShapeableImageView indexBookImage;

    public final LimitChronometer limitTime;

    public final AppCompatTextView readerAddToLibrary;

    public final TextView readerBookName;

    /**
     * Comes from the id reader_bottomPanel; the card looked up just before it under
     * reader_bottom_card has no field.
     */
    public final ConstraintLayout readerBottomPanel;

    /**
     * A ListView rather than a RecyclerView, so it is filled through a ListAdapter and has no
     * layout manager.
     */
    public final ListView readerCatalog;

    public final AppCompatTextView readerCatalogCurrentChapter;

    public final InsetsHeaderLayout readerCatalogPanel;

    public final FrameLayout readerCatalogPositionPointer;

    public final AppCompatTextView readerCatalogPositionPointerBottom;

    public final AppCompatTextView readerCatalogPositionPointerTop;

    public final StatusLayout readerCatalogState;

    /**
     * Not looked up by id: bind fills it with the root itself, so it and rootLayout refer to one
     * object and a change made through either reference shows in both.
     */
    public final CustomDrawerLayout drawerLayout;

    /**
     * A nested binding rather than a view; its fields cover the sub-tree under R.id.reader_guider,
     * bound by GuiderBinding.bind inside this class's bind.
     */
    public final GuiderBinding readerGuider;

    public final LoadingView readerLoadingIndicator;

    public final ReaderView readerPageView;

    public final FrameLayout readerSettingBackground;

    public final FrameLayout readerSettingOutline;

    public final ReaderSettingView readerSettingView;

    public final StatusLayout readerStatus;

    public final AppCompatTextView tableContent;

    public final AppCompatTextView tableMark;

    public final Toolbar toolbar;

    public final AppBarLayout topPanel;

    /**
     * Stores all arguments as given with no null or identity check; only bind guarantees non-null
     * fields and that rootView and drawerLayout are the same object.
     */
    public ReaderBinding2(final CustomDrawerLayout rootView,
            final LinearLayout adContainer, final AppCompatTextView adContainerClose,
            final View adContainerMark, final ConstraintLayout adContainerParent,
            final LinearLayout bookMarkView, final StatusLayout bookmarkStatusLayout,
            final RecyclerView bookmarksList, final TextView chaptersTotalDes,
            final FrameLayout drawerViewContent, final FrameLayout giftSuccessFrame,
            final AppCompatImageView giftSuccessImage, final GuideLayout guideLayout,
            final ShapeableImageView indexBookImage, final LimitChronometer limitTime,
            final AppCompatTextView readerAddToLibrary, final TextView readerBookName,
            final ConstraintLayout readerBottomPanel, final ListView readerCatalog,
            final AppCompatTextView readerCatalogCurrentChapter,
            final InsetsHeaderLayout readerCatalogPanel,
            final FrameLayout readerCatalogPositionPointer,
            final AppCompatTextView readerCatalogPositionPointerBottom,
            final AppCompatTextView readerCatalogPositionPointerTop,
            final StatusLayout readerCatalogState, final CustomDrawerLayout drawerLayout,
            final GuiderBinding readerGuider,
            final LoadingView readerLoadingIndicator, final ReaderView readerPageView,
            final FrameLayout readerSettingBackground, final FrameLayout readerSettingOutline,
            final ReaderSettingView readerSettingView, final StatusLayout readerStatus,
            final AppCompatTextView tableContent, final AppCompatTextView tableMark,
            final Toolbar toolbar, final AppBarLayout topPanel) {
        this.rootLayout = rootView;
        this.adContainer = adContainer;
        this.adContainerClose = adContainerClose;
        this.adContainerMark = adContainerMark;
        this.adContainerParent = adContainerParent;
        this.bookMarkView = bookMarkView;
        this.bookmarkStatusLayout = bookmarkStatusLayout;
        this.bookmarksList = bookmarksList;
        this.chaptersTotalDes = chaptersTotalDes;
        this.drawerViewContent = drawerViewContent;
        this.giftSuccessFrame = giftSuccessFrame;
        this.giftSuccessImage = giftSuccessImage;
        this.guideLayout = guideLayout;
        this.indexBookImage = indexBookImage;
        this.limitTime = limitTime;
        this.readerAddToLibrary = readerAddToLibrary;
        this.readerBookName = readerBookName;
        this.readerBottomPanel = readerBottomPanel;
        this.readerCatalog = readerCatalog;
        this.readerCatalogCurrentChapter = readerCatalogCurrentChapter;
        this.readerCatalogPanel = readerCatalogPanel;
        this.readerCatalogPositionPointer = readerCatalogPositionPointer;
        this.readerCatalogPositionPointerBottom = readerCatalogPositionPointerBottom;
        this.readerCatalogPositionPointerTop = readerCatalogPositionPointerTop;
        this.readerCatalogState = readerCatalogState;
        // Filled from a separate parameter, so a direct caller may pass a different drawer than
        // the root and the two fields would then disagree.
        this.drawerLayout = drawerLayout;
        this.readerGuider = readerGuider;
        this.readerLoadingIndicator = readerLoadingIndicator;
        this.readerPageView = readerPageView;
        this.readerSettingBackground = readerSettingBackground;
        this.readerSettingOutline = readerSettingOutline;
        this.readerSettingView = readerSettingView;
        this.readerStatus = readerStatus;
        this.tableContent = tableContent;
        this.tableMark = tableMark;
        this.toolbar = toolbar;
        this.topPanel = topPanel;
    }

    /**
     * Returns rootLayout, not drawerLayout; for bind-made instances the two are the same object.
     */
    @Override
    public final View getRoot() {
        return rootLayout;
    }

    /**
     * Expects the root of the inflated layout. Because the lookups run in a fixed order, when
     * several ids are absent the error names only the first: adContainer is reported before
     * reader_status even if both are missing.
     */
    public static ReaderBinding2 bind(final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block, while the success path returns from
        // inside it, so reaching the code after the block always means id holds the id of the view
        // that was not found.
        missingId: {
            id = R.id.adContainer;
            final LinearLayout adContainer = ViewFinder.find(R.id.adContainer, rootView);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.adContainer_close;
            final AppCompatTextView adContainerClose = ViewFinder.find(R.id.adContainer_close, rootView);
            if (adContainerClose == null) {
                break missingId;
            }

            id = R.id.adContainer_mark;
            // Declared as a plain View, matching its field type, so no widget-specific type is
            // required for this lookup to be used.
            final View adContainerMark = ViewFinder.find(R.id.adContainer_mark, rootView);
            if (adContainerMark == null) {
                break missingId;
            }

            id = R.id.adContainer_parent;
            final ConstraintLayout adContainerParent = ViewFinder.find(R.id.adContainer_parent, rootView);
            if (adContainerParent == null) {
                break missingId;
            }

            id = R.id.book_mark_view;
            final LinearLayout bookMarkView = ViewFinder.find(R.id.book_mark_view, rootView);
            if (bookMarkView == null) {
                break missingId;
            }

            id = R.id.bookmark_status_layout;
            final StatusLayout bookmarkStatusLayout = ViewFinder.find(R.id.bookmark_status_layout, rootView);
            if (bookmarkStatusLayout == null) {
                break missingId;
            }

            id = R.id.bookmarks_list;
            final RecyclerView bookmarksList = ViewFinder.find(R.id.bookmarks_list, rootView);
            if (bookmarksList == null) {
                break missingId;
            }

            id = R.id.chapters_total_des;
            final TextView chaptersTotalDes = ViewFinder.find(R.id.chapters_total_des, rootView);
            if (chaptersTotalDes == null) {
                break missingId;
            }

            id = R.id.drawer_view_content;
            final FrameLayout drawerViewContent = ViewFinder.find(R.id.drawer_view_content, rootView);
            if (drawerViewContent == null) {
                break missingId;
            }

            id = R.id.gift_success_frame;
            final FrameLayout giftSuccessFrame = ViewFinder.find(R.id.gift_success_frame, rootView);
            if (giftSuccessFrame == null) {
                break missingId;
            }

            id = R.id.gift_success_image;
            final AppCompatImageView giftSuccessImage = ViewFinder.find(R.id.gift_success_image, rootView);
            if (giftSuccessImage == null) {
                break missingId;
            }

            id = R.id.guide_layout;
            final GuideLayout guideLayout = ViewFinder.find(R.id.guide_layout, rootView);
            if (guideLayout == null) {
                break missingId;
            }

            id = R.id.index_book_image;
            final ShapeableImageView indexBookImage = ViewFinder.find(R.id.index_book_image, rootView);
            if (indexBookImage == null) {
                break missingId;
            }

            id = R.id.limit_time;
            final LimitChronometer limitTime = ViewFinder.find(R.id.limit_time, rootView);
            if (limitTime == null) {
                break missingId;
            }

            id = R.id.reader_add_to_library;
            final AppCompatTextView readerAddToLibrary = ViewFinder.find(R.id.reader_add_to_library, rootView);
            if (readerAddToLibrary == null) {
                break missingId;
            }

            id = R.id.reader_book_name;
            final TextView readerBookName = ViewFinder.find(R.id.reader_book_name, rootView);
            if (readerBookName == null) {
                break missingId;
            }

            id = R.id.reader_bottom_card;
            // reader_bottom_card must be present for binding to succeed, but the reference is
            // dropped after this test.
            final CardView readerBottomCard = ViewFinder.find(R.id.reader_bottom_card, rootView);
            if (readerBottomCard == null) {
                break missingId;
            }

            id = R.id.reader_bottomPanel;
            final ConstraintLayout readerBottomPanel = ViewFinder.find(R.id.reader_bottomPanel, rootView);
            if (readerBottomPanel == null) {
                break missingId;
            }

            id = R.id.reader_catalog;
            final ListView readerCatalog = ViewFinder.find(R.id.reader_catalog, rootView);
            if (readerCatalog == null) {
                break missingId;
            }

            id = R.id.reader_catalog_current_chapter;
            final AppCompatTextView readerCatalogCurrentChapter = ViewFinder.find(R.id.reader_catalog_current_chapter, rootView);
            if (readerCatalogCurrentChapter == null) {
                break missingId;
            }

            id = R.id.reader_catalog_panel;
            // The catalog panel is an InsetsHeaderLayout from another package; it is stored as
            // found, with no further setup here.
            final InsetsHeaderLayout readerCatalogPanel = ViewFinder.find(R.id.reader_catalog_panel, rootView);
            if (readerCatalogPanel == null) {
                break missingId;
            }

            id = R.id.reader_catalog_position_pointer;
            final FrameLayout readerCatalogPositionPointer = ViewFinder.find(R.id.reader_catalog_position_pointer, rootView);
            if (readerCatalogPositionPointer == null) {
                break missingId;
            }

            id = R.id.reader_catalog_position_pointer_bottom;
            final AppCompatTextView readerCatalogPositionPointerBottom = ViewFinder.find(R.id.reader_catalog_position_pointer_bottom, rootView);
            if (readerCatalogPositionPointerBottom == null) {
                break missingId;
            }

            id = R.id.reader_catalog_position_pointer_top;
            final AppCompatTextView readerCatalogPositionPointerTop = ViewFinder.find(R.id.reader_catalog_position_pointer_top, rootView);
            if (readerCatalogPositionPointerTop == null) {
                break missingId;
            }

            id = R.id.reader_catalog_state;
            final StatusLayout readerCatalogState = ViewFinder.find(R.id.reader_catalog_state, rootView);
            if (readerCatalogState == null) {
                break missingId;
            }

            // The root is cast here, in the middle of the lookups. A root that is not a
            // CustomDrawerLayout fails with a ClassCastException at this point, and the ids after
            // it are never checked. id still holds reader_catalog_state then, but the missing-view
            // throw is not reached.
            final CustomDrawerLayout drawerLayout = (CustomDrawerLayout)rootView;

            id = R.id.reader_guider;
            // The guider sub-tree is fetched as a plain View because it is only handed on to the
            // nested binding, not stored itself.
            final View readerGuiderRoot = ViewFinder.find(R.id.reader_guider, rootView);
            if (readerGuiderRoot == null) {
                break missingId;
            }
            // GuiderBinding.bind is called only once the sub-tree root is known to be non-null.
            // Any exception it throws propagates out of this method unchanged, since nothing here
            // catches it, so the missing-view message below is not produced in that case.
            final GuiderBinding readerGuider = GuiderBinding.bind(readerGuiderRoot);

            id = R.id.reader_loading_indicator;
            final LoadingView readerLoadingIndicator = ViewFinder.find(R.id.reader_loading_indicator, rootView);
            if (readerLoadingIndicator == null) {
                break missingId;
            }

            // The page view is a ReaderView from another package; like every other lookup, a null
            // result here stops binding before any later id is tried.
            id = R.id.reader_page_view;
            final ReaderView readerPageView = ViewFinder.find(R.id.reader_page_view, rootView);
            if (readerPageView == null) {
                break missingId;
            }

            id = R.id.reader_setting_background;
            final FrameLayout readerSettingBackground = ViewFinder.find(R.id.reader_setting_background, rootView);
            if (readerSettingBackground == null) {
                break missingId;
            }

            id = R.id.reader_setting_outline;
            final FrameLayout readerSettingOutline = ViewFinder.find(R.id.reader_setting_outline, rootView);
            if (readerSettingOutline == null) {
                break missingId;
            }

            id = R.id.reader_setting_view;
            final ReaderSettingView readerSettingView = ViewFinder.find(R.id.reader_setting_view, rootView);
            if (readerSettingView == null) {
                break missingId;
            }

            id = R.id.reader_status;
            final StatusLayout readerStatus = ViewFinder.find(R.id.reader_status, rootView);
            if (readerStatus == null) {
                break missingId;
            }

            id = R.id.table_content;
            final AppCompatTextView tableContent = ViewFinder.find(R.id.table_content, rootView);
            if (tableContent == null) {
                break missingId;
            }

            id = R.id.table_mark;
            final AppCompatTextView tableMark = ViewFinder.find(R.id.table_mark, rootView);
            if (tableMark == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final Toolbar toolbar = ViewFinder.find(R.id.toolbar, rootView);
            if (toolbar == null) {
                break missingId;
            }

            // The last lookup, so its absence is reported only when every earlier id was found.
            id = R.id.topPanel;
            final AppBarLayout topPanel = ViewFinder.find(R.id.topPanel, rootView);
            if (topPanel == null) {
                break missingId;
            }

            // The root is cast a second time for the first argument; it is the same object as
            // drawerLayout, so the constructor receives it twice.
            return new ReaderBinding2((CustomDrawerLayout) rootView, adContainer, adContainerClose,
                    adContainerMark, adContainerParent, bookMarkView, bookmarkStatusLayout,
                    bookmarksList, chaptersTotalDes, drawerViewContent, giftSuccessFrame,
                    giftSuccessImage, guideLayout, indexBookImage, limitTime, readerAddToLibrary,
                    readerBookName, readerBottomPanel, readerCatalog, readerCatalogCurrentChapter,
                    readerCatalogPanel, readerCatalogPositionPointer,
                    readerCatalogPositionPointerBottom, readerCatalogPositionPointerTop,
                    readerCatalogState, drawerLayout, readerGuider,
                    readerLoadingIndicator, readerPageView, readerSettingBackground,
                    readerSettingOutline, readerSettingView, readerStatus, tableContent, tableMark,
                    toolbar, topPanel);
        }
        // getResourceName turns the numeric id into its full name in package:type/entry form; if
        // only table_mark were absent, id would hold R.id.table_mark and the message would end
        // with id/table_mark.
        final String missingId = rootView.getResources().getResourceName(id);
        // This path never returns a binding; the message is the fixed prefix followed directly by
        // the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

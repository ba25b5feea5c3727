/*
 * Binds the reader screen, rooted at a CustomDrawerLayout, to typed fields covering the page view,
 * ad container, catalog panel and its position pointer, bookmark list, settings views, status and
 * loading views, toolbar and app bar. bind walks the required ids in a fixed order, stops at the
 * first one it cannot find and throws a NullPointerException naming it; otherwise it builds the
 * instance in one constructor call. The reader_guider child is not kept as a raw view but wrapped
 * in its own GuiderBinding, so this binding nests another one. The root doubles as readerDrawer,
 * so that field is the same object as rootView.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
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

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import group.deny.app.reader.BookPageView2;
import group.deny.app.reader.InsetsHeaderLayout;

public final class ReaderBinding implements ViewBinding {
  /**
   * Declared as CustomDrawerLayout, so bind requires the inflated root to be of that type.
   */
  public final CustomDrawerLayout rootView;

  public final FrameLayout adContainer;

  /**
   * adContainerParent and adContainer are separate required lookups, and bind checks the inner
   * adContainer first.
   */
  public final LinearLayoutCompat adContainerParent;

  public final LinearLayout bookMarkView;

  public final StatusLayout bookmarkStatusLayout;

  public final RecyclerView bookmarksList;

  public final TextView chaptersTotalDes;

  public final FrameLayout drawerViewContent;

  public final GuideLayout guideLayout;

  public final ShapeableImageView indexBookImage;

  public final LimitChronometer limitTime;

  public final AppCompatTextView readerAddToLibrary;

  public final TextView readerBookName;

  public final LinearLayoutCompat readerBottomPanel;

  public final ListView readerCatalog;

  public final AppCompatTextView readerCatalogCurrentChapter;

  public final InsetsHeaderLayout readerCatalogPanel;

  public final FrameLayout readerCatalogPositionPointer;

  public final AppCompatTextView readerCatalogPositionPointerBottom;

  public final AppCompatTextView readerCatalogPositionPointerTop;

  public final StatusLayout readerCatalogState;

  /**
   * When built by bind, this is the same object as rootView, because both come from the cast root.
   */
  public final CustomDrawerLayout readerDrawer;

  /**
   * A nested binding created by GuiderBinding.bind from the reader_guider child, not the child
   * view itself.
   */
  public final GuiderBinding readerGuider;

  /**
   * Looked up under R.id.reader_loading_indicator, whose name differs from this field's.
   */
  public final LoadingView loadingIndicator;

  public final BookPageView2 readerPageView;

  public final FrameLayout readerSettingBackground;

  public final FrameLayout readerSettingOutline;

  public final ReaderSettingView readerSettingView;

  /**
   * Holds the ViewStub found at bind time; a ViewStub removes itself from the hierarchy when
   * inflated, so this reference does not point to the inflated layout.
   */
  public final ViewStub readerSettingsGuider;

  public final StatusLayout readerStatus;

  public final AppCompatTextView tableContent;

  public final AppCompatTextView tableMark;

  public final Toolbar toolbar;

  /**
   * Required by bind like every other field, so a reader layout without this app bar cannot be
   * bound.
   */
  public final AppBarLayout topPanel;

  /**
   * Assigns all thirty-four references without any null or type checks; bind is where each
   * reference is checked before this runs.
   */
  public ReaderBinding(CustomDrawerLayout rootView,
      FrameLayout adContainer, LinearLayoutCompat adContainerParent,
      LinearLayout bookMarkView, StatusLayout bookmarkStatusLayout,
      RecyclerView bookmarksList, TextView chaptersTotalDes,
      FrameLayout drawerViewContent, GuideLayout guideLayout,
      ShapeableImageView indexBookImage, LimitChronometer limitTime,
      AppCompatTextView readerAddToLibrary, TextView readerBookName,
      LinearLayoutCompat readerBottomPanel, ListView readerCatalog,
      AppCompatTextView readerCatalogCurrentChapter,
      InsetsHeaderLayout readerCatalogPanel,
      FrameLayout readerCatalogPositionPointer,
      AppCompatTextView readerCatalogPositionPointerBottom,
      AppCompatTextView readerCatalogPositionPointerTop,
      StatusLayout readerCatalogState, CustomDrawerLayout readerDrawer,
      GuiderBinding readerGuider, LoadingView loadingIndicator,
      BookPageView2 readerPageView, FrameLayout readerSettingBackground,
      FrameLayout readerSettingOutline, ReaderSettingView readerSettingView,
      ViewStub readerSettingsGuider, StatusLayout readerStatus,
      AppCompatTextView tableContent, AppCompatTextView tableMark,
      Toolbar toolbar, AppBarLayout topPanel) {
    // Field order here matches the argument order of bind's single constructor call; swapping two
    // same-typed arguments there, such as the AppCompatTextView pointer and chapter views, would
    // still compile but attach views to the wrong fields.
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adContainerParent = adContainerParent;
    this.bookMarkView = bookMarkView;
    this.bookmarkStatusLayout = bookmarkStatusLayout;
    this.bookmarksList = bookmarksList;
    this.chaptersTotalDes = chaptersTotalDes;
    this.drawerViewContent = drawerViewContent;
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
    this.readerDrawer = readerDrawer;
    this.readerGuider = readerGuider;
    this.loadingIndicator = loadingIndicator;
    this.readerPageView = readerPageView;
    this.readerSettingBackground = readerSettingBackground;
    this.readerSettingOutline = readerSettingOutline;
    this.readerSettingView = readerSettingView;
    this.readerSettingsGuider = readerSettingsGuider;
    this.readerStatus = readerStatus;
    this.tableContent = tableContent;
    this.tableMark = tableMark;
    this.toolbar = toolbar;
    this.topPanel = topPanel;
  }

  @Override
  public final View getRoot() {
    // Satisfies ViewBinding with the same object that bind also stores in readerDrawer.
    return rootView;
  }

  /**
   * Expects rootView to be the inflated reader layout; on success every field is non-null, and on
   * failure no binding is built.
   */
  public static ReaderBinding bind(View rootView) {
    // id of the view being looked up; reported if that view is missing
    int id;
    // Every failed check breaks from this labeled block to the throw at its end, carrying id as
    // the name to report; only a block that runs through to its return skips the throw.
    missingId: {
      // Lookups run in this fixed order; if both adContainer and table_mark were absent, only
      // adContainer would be reported, because the first break ends the search.
      id = R.id.adContainer;
      FrameLayout adContainer = ViewFinder.find(id, rootView);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adContainer_parent;
      LinearLayoutCompat adContainerParent = ViewFinder.find(id, rootView);
      if (adContainerParent == null) {
        break missingId;
      }

      id = R.id.book_mark_view;
      LinearLayout bookMarkView = ViewFinder.find(id, rootView);
      if (bookMarkView == null) {
        break missingId;
      }

      id = R.id.bookmark_status_layout;
      StatusLayout bookmarkStatusLayout = ViewFinder.find(id, rootView);
      if (bookmarkStatusLayout == null) {
        break missingId;
      }

      id = R.id.bookmarks_list;
      RecyclerView bookmarksList = ViewFinder.find(id, rootView);
      if (bookmarksList == null) {
        break missingId;
      }

      id = R.id.chapters_total_des;
      TextView chaptersTotalDes = ViewFinder.find(id, rootView);
      if (chaptersTotalDes == null) {
        break missingId;
      }

      id = R.id.drawer_view_content;
      FrameLayout drawerViewContent = ViewFinder.find(id, rootView);
      if (drawerViewContent == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      GuideLayout guideLayout = ViewFinder.find(id, rootView);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.index_book_image;
      ShapeableImageView indexBookImage = ViewFinder.find(id, rootView);
      if (indexBookImage == null) {
        break missingId;
      }

      id = R.id.limit_time;
      LimitChronometer limitTime = ViewFinder.find(id, rootView);
      if (limitTime == null) {
        break missingId;
      }

      id = R.id.reader_add_to_library;
      AppCompatTextView readerAddToLibrary = ViewFinder.find(id, rootView);
      if (readerAddToLibrary == null) {
        break missingId;
      }

      id = R.id.reader_book_name;
      TextView readerBookName = ViewFinder.find(id, rootView);
      if (readerBookName == null) {
        break missingId;
      }

      id = R.id.reader_bottomPanel;
      LinearLayoutCompat readerBottomPanel = ViewFinder.find(id, rootView);
      if (readerBottomPanel == null) {
        break missingId;
      }

      id = R.id.reader_catalog;
      ListView readerCatalog = ViewFinder.find(id, rootView);
      if (readerCatalog == null) {
        break missingId;
      }

      id = R.id.reader_catalog_current_chapter;
      AppCompatTextView readerCatalogCurrentChapter = ViewFinder.find(id, rootView);
      if (readerCatalogCurrentChapter == null) {
        break missingId;
      }

      id = R.id.reader_catalog_panel;
      InsetsHeaderLayout readerCatalogPanel = ViewFinder.find(id, rootView);
      if (readerCatalogPanel == null) {
        break missingId;
      }

      id = R.id.reader_catalog_position_pointer;
      FrameLayout readerCatalogPositionPointer = ViewFinder.find(id, rootView);
      if (readerCatalogPositionPointer == null) {
        break missingId;
      }

      id = R.id.reader_catalog_position_pointer_bottom;
      AppCompatTextView readerCatalogPositionPointerBottom = ViewFinder.find(id, rootView);
      if (readerCatalogPositionPointerBottom == null) {
        break missingId;
      }

      id = R.id.reader_catalog_position_pointer_top;
      AppCompatTextView readerCatalogPositionPointerTop = ViewFinder.find(id, rootView);
      if (readerCatalogPositionPointerTop == null) {
        break missingId;
      }

      id = R.id.reader_catalog_state;
      StatusLayout readerCatalogState = ViewFinder.find(id, rootView);
      if (readerCatalogState == null) {
        break missingId;
      }

      // The root is cast here, midway through the checks: if it is not a CustomDrawerLayout, a
      // ClassCastException is thrown before the remaining ids are looked up, instead of the
      // missing-view exception.
      CustomDrawerLayout readerDrawer = (CustomDrawerLayout) rootView;

      id = R.id.reader_guider;
      // Fetched as a plain View because it is handed to GuiderBinding.bind instead of being stored
      // directly.
      View readerGuider = ViewFinder.find(id, rootView);
      if (readerGuider == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it receives a non-null view; how
      // it reacts to the guider's own missing children is decided by GuiderBinding.
      GuiderBinding binding_readerGuider = GuiderBinding.bind(readerGuider);

      id = R.id.reader_loading_indicator;
      LoadingView loadingIndicator = ViewFinder.find(id, rootView);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.reader_page_view;
      BookPageView2 readerPageView = ViewFinder.find(id, rootView);
      if (readerPageView == null) {
        break missingId;
      }

      id = R.id.reader_setting_background;
      FrameLayout readerSettingBackground = ViewFinder.find(id, rootView);
      if (readerSettingBackground == null) {
        break missingId;
      }

      id = R.id.reader_setting_outline;
      FrameLayout readerSettingOutline = ViewFinder.find(id, rootView);
      if (readerSettingOutline == null) {
        break missingId;
      }

      id = R.id.reader_setting_view;
      ReaderSettingView readerSettingView = ViewFinder.find(id, rootView);
      if (readerSettingView == null) {
        break missingId;
      }

      id = R.id.reader_settings_guider;
      ViewStub readerSettingsGuider = ViewFinder.find(id, rootView);
      if (readerSettingsGuider == null) {
        break missingId;
      }

      id = R.id.reader_status;
      StatusLayout readerStatus = ViewFinder.find(id, rootView);
      if (readerStatus == null) {
        break missingId;
      }

      id = R.id.table_content;
      AppCompatTextView tableContent = ViewFinder.find(id, rootView);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.table_mark;
      AppCompatTextView tableMark = ViewFinder.find(id, rootView);
      if (tableMark == null) {
        break missingId;
      }

      // The same R.id.toolbar and R.id.topPanel constants also appear in GiftListBinding; each
      // bind applies them to its own rootView.
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topPanel;
      AppBarLayout topPanel = ViewFinder.find(id, rootView);
      if (topPanel == null) {
        break missingId;
      }

      // readerDrawer and the root argument are the same cast object, and binding_readerGuider
      // fills the readerGuider slot, so that field holds the nested binding.
      return new ReaderBinding((CustomDrawerLayout) rootView, adContainer, adContainerParent,
          bookMarkView, bookmarkStatusLayout, bookmarksList, chaptersTotalDes,
          drawerViewContent, guideLayout, indexBookImage, limitTime, readerAddToLibrary,
          readerBookName, readerBottomPanel, readerCatalog, readerCatalogCurrentChapter,
          readerCatalogPanel, readerCatalogPositionPointer, readerCatalogPositionPointerBottom,
          readerCatalogPositionPointerTop, readerCatalogState, readerDrawer,
          binding_readerGuider, loadingIndicator, readerPageView, readerSettingBackground,
          readerSettingOutline, readerSettingView, readerSettingsGuider, readerStatus,
          tableContent, tableMark, toolbar, topPanel);
    }
    // id still holds the constant from the failed step, so the resource name identifies exactly
    // the view that stopped the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

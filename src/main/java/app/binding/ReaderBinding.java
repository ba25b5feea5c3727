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

import binding.LayoutBinding;
import views.ViewLookup;

import group.deny.app.reader.BookPageView2;
import group.deny.app.reader.InsetsHeaderLayout;

/**
 * Holds the reader screen's views, looked up once by bind so callers use typed fields instead of
 * repeated id lookups. rootView and readerDrawer always refer to the same object when built by
 * bind.
 */
public final class ReaderBinding implements LayoutBinding {
  public final CustomDrawerLayout rootView;

  public final FrameLayout adContainer;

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

  public final CustomDrawerLayout readerDrawer;

  public final GuiderBinding readerGuider;

  public final LoadingView loadingIndicator;

  public final BookPageView2 readerPageView;

  public final FrameLayout readerSettingBackground;

  public final FrameLayout readerSettingOutline;

  public final ReaderSettingView readerSettingView;

  public final ViewStub readerSettingsGuider;

  public final StatusLayout readerStatus;

  public final AppCompatTextView tableContent;

  public final AppCompatTextView tableMark;

  public final Toolbar toolbar;

  public final AppBarLayout topPanel;

  /**
   * Stores each view as given without checks. Only bind guarantees that every argument is
   * non-null.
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
    return rootView;
  }

  /**
   * Looks up every required view under rootView in a fixed order and fails on the first one that
   * is absent, so later views are not checked. rootView must be a CustomDrawerLayout.
   */
  public static ReaderBinding bind(View rootView) {
    // id of the view being looked up; reported if that view is missing
    int id;
    // Each step assigns id before its lookup, so a break out of this block leaves id naming the
    // view that was not found. Moving an assignment after its lookup would report the previous
    // view instead.
    missingId: {
      id = R.AppViewIds.adContainer;
      FrameLayout adContainer = ViewLookup.findChild(id, rootView);
      if (adContainer == null) {
        break missingId;
      }

      id = R.AppViewIds.adContainer_parent;
      LinearLayoutCompat adContainerParent = ViewLookup.findChild(id, rootView);
      if (adContainerParent == null) {
        break missingId;
      }

      id = R.AppViewIds.book_mark_view;
      LinearLayout bookMarkView = ViewLookup.findChild(id, rootView);
      if (bookMarkView == null) {
        break missingId;
      }

      id = R.AppViewIds.bookmark_status_layout;
      StatusLayout bookmarkStatusLayout = ViewLookup.findChild(id, rootView);
      if (bookmarkStatusLayout == null) {
        break missingId;
      }

      id = R.AppViewIds.bookmarks_list;
      RecyclerView bookmarksList = ViewLookup.findChild(id, rootView);
      if (bookmarksList == null) {
        break missingId;
      }

      id = R.AppViewIds.chapters_total_des;
      TextView chaptersTotalDes = ViewLookup.findChild(id, rootView);
      if (chaptersTotalDes == null) {
        break missingId;
      }

      id = R.AppViewIds.drawer_view_content;
      FrameLayout drawerViewContent = ViewLookup.findChild(id, rootView);
      if (drawerViewContent == null) {
        break missingId;
      }

      id = R.AppViewIds.guide_layout;
      GuideLayout guideLayout = ViewLookup.findChild(id, rootView);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.AppViewIds.index_book_image;
      ShapeableImageView indexBookImage = ViewLookup.findChild(id, rootView);
      if (indexBookImage == null) {
        break missingId;
      }

      id = R.AppViewIds.limit_time;
      LimitChronometer limitTime = ViewLookup.findChild(id, rootView);
      if (limitTime == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_add_to_library;
      AppCompatTextView readerAddToLibrary = ViewLookup.findChild(id, rootView);
      if (readerAddToLibrary == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_book_name;
      TextView readerBookName = ViewLookup.findChild(id, rootView);
      if (readerBookName == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_bottomPanel;
      LinearLayoutCompat readerBottomPanel = ViewLookup.findChild(id, rootView);
      if (readerBottomPanel == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog;
      ListView readerCatalog = ViewLookup.findChild(id, rootView);
      if (readerCatalog == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_current_chapter;
      AppCompatTextView readerCatalogCurrentChapter = ViewLookup.findChild(id, rootView);
      if (readerCatalogCurrentChapter == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_panel;
      InsetsHeaderLayout readerCatalogPanel = ViewLookup.findChild(id, rootView);
      if (readerCatalogPanel == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_position_pointer;
      FrameLayout readerCatalogPositionPointer = ViewLookup.findChild(id, rootView);
      if (readerCatalogPositionPointer == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_position_pointer_bottom;
      AppCompatTextView readerCatalogPositionPointerBottom = ViewLookup.findChild(id, rootView);
      if (readerCatalogPositionPointerBottom == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_position_pointer_top;
      AppCompatTextView readerCatalogPositionPointerTop = ViewLookup.findChild(id, rootView);
      if (readerCatalogPositionPointerTop == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_catalog_state;
      StatusLayout readerCatalogState = ViewLookup.findChild(id, rootView);
      if (readerCatalogState == null) {
        break missingId;
      }

      // The drawer is the root itself rather than a child, so it has no id lookup. A root of
      // another type throws ClassCastException here instead of the missing-view error, and the
      // views after this point are never checked.
      CustomDrawerLayout readerDrawer = (CustomDrawerLayout) rootView;

      id = R.AppViewIds.reader_guider;
      View readerGuider = ViewLookup.findChild(id, rootView);
      if (readerGuider == null) {
        break missingId;
      }
      // The guider is bound by its own GuiderBinding. Its children are resolved by that call, not
      // by this method.
      GuiderBinding binding_readerGuider = GuiderBinding.bind(readerGuider);

      id = R.AppViewIds.reader_loading_indicator;
      LoadingView loadingIndicator = ViewLookup.findChild(id, rootView);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_page_view;
      BookPageView2 readerPageView = ViewLookup.findChild(id, rootView);
      if (readerPageView == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_setting_background;
      FrameLayout readerSettingBackground = ViewLookup.findChild(id, rootView);
      if (readerSettingBackground == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_setting_outline;
      FrameLayout readerSettingOutline = ViewLookup.findChild(id, rootView);
      if (readerSettingOutline == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_setting_view;
      ReaderSettingView readerSettingView = ViewLookup.findChild(id, rootView);
      if (readerSettingView == null) {
        break missingId;
      }

      // A ViewStub leaves the hierarchy once it is inflated, so this lookup only succeeds while
      // the stub has not been inflated.
      id = R.AppViewIds.reader_settings_guider;
      ViewStub readerSettingsGuider = ViewLookup.findChild(id, rootView);
      if (readerSettingsGuider == null) {
        break missingId;
      }

      id = R.AppViewIds.reader_status;
      StatusLayout readerStatus = ViewLookup.findChild(id, rootView);
      if (readerStatus == null) {
        break missingId;
      }

      id = R.AppViewIds.table_content;
      AppCompatTextView tableContent = ViewLookup.findChild(id, rootView);
      if (tableContent == null) {
        break missingId;
      }

      id = R.AppViewIds.table_mark;
      AppCompatTextView tableMark = ViewLookup.findChild(id, rootView);
      if (tableMark == null) {
        break missingId;
      }

      id = R.AppViewIds.toolbar;
      Toolbar toolbar = ViewLookup.findChild(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // This id comes from the com.appsflyer R class rather than R.AppViewIds, so the layout's app
      // bar must carry that id value.
      id = com.appsflyer.R.id.topPanel;
      AppBarLayout topPanel = ViewLookup.findChild(id, rootView);
      if (topPanel == null) {
        break missingId;
      }

      // This point is reached only when every lookup returned non-null, so no field of the result
      // is null.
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
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // message identifies the layout id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id fails here at bind time, rather than later at the first use
    // of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.GuiderBinding;
import app.framework.common.ui.reader.GuideLayout;
import app.framework.common.ui.reader.ReaderSettingView;
import com.novelwolf.app.R;
import com.welvano.app.view.ReaderView;
import group.deny.app.reader.BookPageView2;

/**
 * Binding for the reader screen (reader_group_frag): the page view, the bars (the top bar with its
 * bookmark menu, the settings panel at the bottom), the catalog list of its drawer and the guides.
 */
public final class ReaderGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ListView listView;
  @NonNull
  public final BookPageView2 readerPageView;
  @NonNull
  public final View topPanel;
  @NonNull
  public final Toolbar toolbar;
  /** The settings panel, shown and hidden with the top bar. */
  @NonNull
  public final View readerSettingBackground;
  /** The settings view inside the settings panel. */
  @NonNull
  public final ReaderSettingView readerSettingView;
  /** The first-run guide over the whole screen. */
  @NonNull
  public final GuiderBinding readerGuider;
  /** The page view again, under the name the reader's pieces give it. */
  @NonNull
  public final ReaderView readerView;
  /** The spinner over the page while a chapter loads. */
  @NonNull
  public final View loadingView;
  /** The drawer's tabs: the catalog and the bookmarks. */
  @NonNull
  public final TextView tableContent;
  @NonNull
  public final TextView tableMark;
  /** The catalog list with its pointer to the chapter being read, shown under the catalog tab. */
  @NonNull
  public final View readerCatalogState;
  /** The bookmarks pane (the list in its load states), shown under the bookmarks tab. */
  @NonNull
  public final View bookMarkView;
  /** The catalog and bookmarks drawer around the page. */
  @NonNull
  public final DrawerLayout drawerLayout;
  /** The reading-mode tips. */
  @NonNull
  public final GuideLayout guideLayout;

  private ReaderGroupBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.listView = rootView.findViewById(R.id.reader_catalog);
    this.readerPageView = rootView.findViewById(R.id.reader_page_view);
    this.topPanel = rootView.findViewById(R.id.top_panel);
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.readerSettingBackground = rootView.findViewById(R.id.reader_bottom_panel);
    this.readerSettingView = rootView.findViewById(R.id.reader_setting_view);
    this.readerGuider = GuiderBinding.bind(rootView.findViewById(R.id.reader_guider));
    this.guideLayout = rootView.findViewById(R.id.guide_layout);
    this.drawerLayout = rootView.findViewById(R.id.drawer_layout);
    this.tableContent = rootView.findViewById(R.id.table_content);
    this.tableMark = rootView.findViewById(R.id.table_mark);
    this.readerCatalogState = rootView.findViewById(R.id.reader_catalog_state);
    this.bookMarkView = rootView.findViewById(R.id.book_mark_view);
    this.readerView = readerPageView;
    this.loadingView = rootView.findViewById(R.id.reader_loading_indicator);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderGroupBinding bind(@NonNull View rootView) {
    return new ReaderGroupBinding(rootView);
  }
}

package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import app.binding.GuiderBinding;
import app.framework.common.ui.reader.GuideLayout;
import com.novelwolf.app.R;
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
  /** The first-run guide over the whole screen. */
  @NonNull
  public final GuiderBinding readerGuider;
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
    this.readerGuider = GuiderBinding.bind(rootView.findViewById(R.id.reader_guider));
    this.guideLayout = rootView.findViewById(R.id.guide_layout);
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

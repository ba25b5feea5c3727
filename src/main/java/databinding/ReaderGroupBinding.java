package databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/** Binding for the reader screen (reader_group_frag): the catalog list of its drawer. */
public final class ReaderGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ListView listView;

  private ReaderGroupBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.listView = rootView.findViewById(R.id.reader_catalog);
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

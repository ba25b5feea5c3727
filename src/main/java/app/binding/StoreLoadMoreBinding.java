package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The footer of a paged list (layout store_load_more): a single text.
 */
public final class StoreLoadMoreBinding implements ViewBinding {
  public final TextView loadMoreText;

  private StoreLoadMoreBinding(TextView loadMoreText) {
    this.loadMoreText = loadMoreText;
  }

  @Override
  public View getRoot() {
    return loadMoreText;
  }

  public static StoreLoadMoreBinding bind(View rootView) {
    return new StoreLoadMoreBinding((TextView) rootView);
  }
}

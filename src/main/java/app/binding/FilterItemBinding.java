package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

/**
 * One filter choice (layout filter_item): a single text.
 */
public final class FilterItemBinding implements ViewBinding {
  private final TextView rootView;

  private FilterItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static FilterItemBinding inflate(LayoutInflater inflater) {
    // Inflated against a parent (the item is not added to it) so the layout's height and margins are kept.
    return bind(inflater.inflate(R.layout.filter_item, new FrameLayout(inflater.getContext()), false));
  }

  public static FilterItemBinding bind(View rootView) {
    return new FilterItemBinding((TextView) rootView);
  }
}

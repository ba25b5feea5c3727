/*
 * Binds the full-description dialog by resolving its background, title, description and close
 * views with findViewById in the constructor. bind just wraps the given root and leaves every
 * lookup to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/**
 * Binding for the full-description dialog (desc_view_all_dialog): background, title, the text and
 * the close button.
 */
public final class ViewAllDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final View backgroundView;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView descView;
  @NonNull
  public final TextView closeButton;

  /**
   * The lookups run once here, so later changes to the tree under rootView do not show up in these
   * fields.
   */
  private ViewAllDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.backgroundView = rootView.findViewById(R.id.background_view);
    this.titleView = rootView.findViewById(R.id.title_view);
    this.descView = rootView.findViewById(R.id.desc_view);
    this.closeButton = rootView.findViewById(R.id.close_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllDialogBinding bind(@NonNull View rootView) {
    return new ViewAllDialogBinding(rootView);
  }
}

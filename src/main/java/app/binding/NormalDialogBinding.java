/*
 * Gives typed access to the title, description, negative button and positive button of the plain
 * dialog. bind looks up the four ids in array order and throws naming the first missing one. The
 * private constructor then casts the found views by position into the fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/** Binding for the plain confirmation dialog (dialog_normal): title, text and two buttons. */
public final class NormalDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView desc;
  @NonNull
  public final TextView negative;
  @NonNull
  public final TextView positive;

  /**
   * v[0] to v[3] follow the ids array in bind: title, desc, negative, positive. Reordering one
   * side without the other puts the wrong view in a field or fails at the cast.
   */
  private NormalDialogBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.title = (TextView) v[0];
    this.desc = (TextView) v[1];
    this.negative = (TextView) v[2];
    this.positive = (TextView) v[3];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalDialogBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.normal_dialog_title, R.id.normal_dialog_desc, R.id.normal_dialog_negative,
        R.id.normal_dialog_positive};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new NormalDialogBinding((LinearLayout) rootView, views);
  }
}

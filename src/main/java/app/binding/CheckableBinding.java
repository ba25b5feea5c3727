/*
 * Binds the history delete dialog's check box, its label and the confirm and cancel actions. bind
 * looks the four ids up in a loop and throws a NullPointerException for the first one missing. It
 * hands the found views as an array to a private constructor, which casts them by index.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the history delete confirmation (dialog_history_delete): the "also delete from the
 * cloud" check box with its label, confirm and cancel.
 */
public final class CheckableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final TextView checkText;
  @NonNull
  public final TextView actionConfirm;
  @NonNull
  public final TextView actionCancel;

  private CheckableBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.checkBox = (CheckBox) v[0];
    this.checkText = (TextView) v[1];
    this.actionConfirm = (TextView) v[2];
    this.actionCancel = (TextView) v[3];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableBinding bind(@NonNull View rootView) {
    // The array order is the contract with the constructor: index 0 must be the check box, 1 its
    // label, 2 confirm and 3 cancel. Reordering ids without changing the casts puts the wrong view
    // in a field or throws ClassCastException.
    int[] ids = {R.id.history_delete_check, R.id.history_delete_check_text, R.id.action_confirm,
        R.id.action_cancel};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new CheckableBinding((LinearLayout) rootView, views);
  }
}

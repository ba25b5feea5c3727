/*
 * Binds the recharge-success dialog. inflate creates the layout and delegates to bind, which finds
 * five views by id in a loop and passes them as an array to the private constructor. Two of the
 * found views are include roots, and the constructor rebinds each with RechargeEventItemBinding so
 * every event row gets its own typed holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the recharge-success dialog (dialog_recharge_success): the count of events won, the
 * first event's days, two event rows and the action button.
 */
public final class DialogRechargeSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView rechargeValue;
  @NonNull
  public final TextView rechargeDays;
  @NonNull
  public final RechargeEventItemBinding include1;
  @NonNull
  public final RechargeEventItemBinding include2;
  @NonNull
  public final TextView actionButton;

  /**
   * Relies on the index order of bind's ids array: 0 is the value, 1 the days, 2 and 3 the event
   * includes, and 4 the button. Reordering one side without the other puts views in the wrong
   * fields or fails a cast.
   */
  private DialogRechargeSuccessBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.rechargeValue = (TextView) v[0];
    this.rechargeDays = (TextView) v[1];
    this.include1 = RechargeEventItemBinding.bind(v[2]);
    this.include2 = RechargeEventItemBinding.bind(v[3]);
    this.actionButton = (TextView) v[4];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so layout params still come
    // from parent. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_recharge_success, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogRechargeSuccessBinding bind(@NonNull View rootView) {
    // The loop stops at the first null and names that id; a missing include2 reports R.id.include2
    // even when the button is also absent.
    int[] ids = {R.id.recharge_value, R.id.recharge_days, R.id.include1, R.id.include2, R.id.action_button};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new DialogRechargeSuccessBinding((LinearLayout) rootView, views);
  }
}

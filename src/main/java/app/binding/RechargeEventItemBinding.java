/*
 * Binds one event row of the recharge success dialog, giving typed access to its icon, title and
 * description. inflate produces a detached root and sends it to bind, which checks the three child
 * ids in order and throws on the first missing one. The constructor then fills the fields from the
 * found views by index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for an event row of the recharge-success dialog (item_recharge_event): icon, title and subtitle.
 */
public final class RechargeEventItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final LinearLayout itemEventRoot;
  @NonNull
  public final ImageView itemEventIcon;
  @NonNull
  public final TextView itemEventTitle;
  @NonNull
  public final TextView itemEventDesc;

  private RechargeEventItemBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    // No lookup happens for the row root: itemEventRoot is the same LinearLayout object as
    // rootView, so both fields refer to one view.
    this.itemEventRoot = rootView;
    // Indexes 0 to 2 follow the order of the ids array in bind: icon, title, desc.
    this.itemEventIcon = (ImageView) v[0];
    this.itemEventTitle = (TextView) v[1];
    this.itemEventDesc = (TextView) v[2];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeEventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recharge_event, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static RechargeEventItemBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.item_event_icon, R.id.item_event_title, R.id.item_event_desc};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new RechargeEventItemBinding((LinearLayout) rootView, views);
  }
}

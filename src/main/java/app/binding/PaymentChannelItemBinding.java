/*
 * Gives typed access to one pay channel entry: its background, icon, name, extra-discount text and
 * selected mark. inflate builds view_payment_channel_item detached, optionally adds it to parent,
 * and hands it to bind. bind looks up the five ids in array order, stops with a
 * NullPointerException naming the first missing one, and passes the views to the private
 * constructor by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for a pay channel of the recharge page (view_payment_channel_item).
 */
public final class PaymentChannelItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final View viewBackground;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView channelName;
  @NonNull
  public final TextView tvChannelExtraDiscount;
  @NonNull
  public final ImageView ivSelected;

  /**
   * v[0] is kept as a plain View with no cast. Slots 1 to 4 must be ImageView, TextView, TextView
   * and ImageView, in that order, or the casts throw ClassCastException.
   */
  private PaymentChannelItemBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    this.viewBackground = v[0];
    this.icon = (ImageView) v[1];
    this.channelName = (TextView) v[2];
    this.tvChannelExtraDiscount = (TextView) v[3];
    this.ivSelected = (ImageView) v[4];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_payment_channel_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentChannelItemBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.view_background, R.id.icon, R.id.channel_name, R.id.tv_channel_extra_discount, R.id.iv_selected};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must be a FrameLayout. This cast runs only after all five lookups succeed.
    return new PaymentChannelItemBinding((FrameLayout) rootView, views);
  }
}

/*
 * Holds the typed confirm-text view of one pack layout. inflate creates the layout and hands its
 * root to bind, which looks up each required id and throws if any is absent. The private
 * constructor then copies the found views into final fields, which are set once and never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the payment dialog's "confirm and pay" button of the selected pack (item_fuel_bag_sku).
 */
public final class PaymentFuelBagSkuItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final TextView confirmText;

  private PaymentFuelBagSkuItemBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    this.confirmText = (TextView) v[0];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFuelBagSkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent; attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.item_fuel_bag_sku, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentFuelBagSkuItemBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.confirm_text};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new PaymentFuelBagSkuItemBinding((FrameLayout) rootView, views);
  }
}

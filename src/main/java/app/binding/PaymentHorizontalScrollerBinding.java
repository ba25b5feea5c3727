/*
 * Wraps the inflated coin-pack row so callers reach its EpoxyRecyclerView as a typed field.
 * inflate builds the view tree detached, attaches it when asked, and defers to bind. bind checks
 * each required id before the constructor casts the results by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the payment dialog's row of coin packs (item_payment_sku_group_layout).
 */
public final class PaymentHorizontalScrollerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  private PaymentHorizontalScrollerBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    // Index 0 is the first entry of the ids array in bind, so the two must stay in the same order.
    this.recyclerView = (EpoxyRecyclerView) v[0];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentHorizontalScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_sku_group_layout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentHorizontalScrollerBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.recycler_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must itself be a FrameLayout, or this cast throws ClassCastException.
    return new PaymentHorizontalScrollerBinding((FrameLayout) rootView, views);
  }
}

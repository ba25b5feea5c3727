/*
 * Exposes the recharge page's toolbar, state layout and Epoxy list as typed fields. inflate hands
 * its detached root to bind, which resolves the three ids in a fixed order and stops at the first
 * one not found. The constructor then reads the views from the array by the same positions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import app.framework.common.widgets.StatusLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the recharge page (payment_page): toolbar, and the channels and packs inside a state layout.
 */
public final class PaymentPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final EpoxyRecyclerView list;

  private PaymentPageBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.statusLayout = (StatusLayout) v[1];
    // v[2] comes from R.id.payment_list, the third id in bind, although the field is named list.
    this.list = (EpoxyRecyclerView) v[2];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_page, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentPageBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.toolbar, R.id.status_layout, R.id.payment_list};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        // The message names the first id whose lookup returned null. For example, with the toolbar
        // present but no status_layout, the loop throws at i = 1 and never looks for payment_list.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new PaymentPageBinding((LinearLayout) rootView, views);
  }
}

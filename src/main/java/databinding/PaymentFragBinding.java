/*
 * Binds a paged record list with a LinearLayout root: toolbar, pull-to-refresh layout, state
 * layout and list. inflate builds the view from payment_frag and passes it to bind. bind gets the
 * four children from the static find and the constructor casts them into fields by index.
 * SubscribeRecordBinding also uses find, so find fixes the id order that both layouts rely on.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;
import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for a paged record list (payment_frag: the recharge log): toolbar, pull-to-refresh
 * around the state layout, the list inside it.
 */
public final class PaymentFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ScrollChildSwipeRefreshLayout refreshLayout;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final RecyclerView recyclerView;

  private PaymentFragBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.refreshLayout = (ScrollChildSwipeRefreshLayout) v[1];
    this.statusLayout = (StatusLayout) v[2];
    this.recyclerView = (RecyclerView) v[3];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // attaching. The manual addView then attaches, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.payment_frag, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentFragBinding bind(@NonNull View rootView) {
    // The root cast is evaluated before find runs, so a root that is not a LinearLayout fails
    // before any child lookup.
    return new PaymentFragBinding((LinearLayout) rootView, find(rootView));
  }

  /**
   * Returns views in the same order as ids, and both constructors read slots 0 to 3 by that order.
   * The first null lookup throws with its resource name.
   */
  static View[] find(View rootView) {
    int[] ids = {R.id.toolbar, R.id.refresh_layout, R.id.status_layout, R.id.recycler_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return views;
  }
}

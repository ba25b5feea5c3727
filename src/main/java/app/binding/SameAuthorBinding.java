/*
 * Collects the same-author page's toolbar, refresh layout, list and state view behind typed
 * fields. bind runs the four lookups in a labelled block, setting id before each one and breaking
 * out when a result is null. Only a complete set reaches the constructor, and a gap ends in a
 * NullPointerException naming that id. rootView stays a plain View with no cast, so the root may
 * be of any type.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.StatusLayout;

import com.novelwolf.app.R;

import util.ViewFinder;

/** The same-author books page (same_author): toolbar, pull to refresh, the list and its state. */
public final class SameAuthorBinding implements ViewBinding {
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout stateView;

  public SameAuthorBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull StatusLayout stateView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SameAuthorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.same_author_refresh;
      SwipeRefreshLayout refreshLayout = ViewFinder.find(id, rootView);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.same_author_list;
      RecyclerView recyclerView = ViewFinder.find(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.same_author_state;
      StatusLayout stateView = ViewFinder.find(id, rootView);
      if (stateView == null) {
        break missingId;
      }

      return new SameAuthorBinding(rootView, toolbar, refreshLayout, recyclerView, stateView);
    }
    // Example: if same_author_refresh is not found, id still holds R.id.same_author_refresh here,
    // and same_author_list is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

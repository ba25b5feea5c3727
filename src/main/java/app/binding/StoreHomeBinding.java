/*
 * Binds the store tab, whose root view is itself the StatusLayout, to typed fields for that layout
 * and the home list inside it. inflate builds it detached and attaches it only when asked and
 * given a parent. bind then checks the one child id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of the store tab (layout store_home): the home list inside its status layout.
 */
public final class StoreHomeBinding implements ViewBinding {
  public final StatusLayout statusLayout;

  public final EpoxyRecyclerView recyclerView;

  private StoreHomeBinding(StatusLayout statusLayout, EpoxyRecyclerView recyclerView) {
    this.statusLayout = statusLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    // The status layout doubles as the root, so there is no separate root field.
    return statusLayout;
  }

  public static StoreHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.store_home, parent, false);
    if (attach && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StoreHomeBinding bind(View rootView) {
    EpoxyRecyclerView recyclerView = ViewFinder.find(R.id.recycler_view, rootView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
    }
    // The cast requires the layout's root to be a StatusLayout.
    return new StoreHomeBinding((StatusLayout) rootView, recyclerView);
  }
}

/*
 * Binds a premium list screen with a LinearLayout root, an app bar, a custom swipe refresh layout,
 * a status layout, a RecyclerView and a toolbar. bind checks five ids in order, beginning with the
 * app bar. The first null lookup ends the block and raises a NullPointerException with that id's
 * name. The app bar must be present but is not kept in the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class PremiumListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollChildSwipeRefreshLayout premiumListRefresh;

  @NonNull
  public final StatusLayout premiumListStatus;

  @NonNull
  public final RecyclerView premiumListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are stored unchanged in fields of the same name; the root argument becomes what
   * getRoot returns.
   */
  public PremiumListBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollChildSwipeRefreshLayout premiumListRefresh,
      @NonNull StatusLayout premiumListStatus, @NonNull RecyclerView premiumListView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.premiumListRefresh = premiumListRefresh;
    this.premiumListStatus = premiumListStatus;
    this.premiumListView = premiumListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because lyt_appbar is checked first, a layout lacking both it and the toolbar reports
      // lyt_appbar.
      id = R.id.lyt_appbar;
      AppBarLayout lytAppbar = ViewFinder.find(id, rootView);
      if (lytAppbar == null) {
        break missingId;
      }

      id = R.id.premium_list_refresh;
      ScrollChildSwipeRefreshLayout premiumListRefresh = ViewFinder.find(id, rootView);
      if (premiumListRefresh == null) {
        break missingId;
      }

      id = R.id.premium_list_status;
      StatusLayout premiumListStatus = ViewFinder.find(id, rootView);
      if (premiumListStatus == null) {
        break missingId;
      }

      id = R.id.premium_list_view;
      RecyclerView premiumListView = ViewFinder.find(id, rootView);
      if (premiumListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to LinearLayout means the layout's root must be that class or a subclass, or a
      // ClassCastException is thrown.
      return new PremiumListBinding((LinearLayout) rootView, premiumListRefresh, premiumListStatus,
          premiumListView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

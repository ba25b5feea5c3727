/*
 * Binds a genre list screen whose root is a CoordinatorLayout, exposing its filter row, toolbar,
 * swipe refresh, status layout and Epoxy list. bind looks up seven ids in order, stops at the
 * first null result and throws a NullPointerException carrying that id's resource name. Only when
 * all seven are found does it build the binding. The constructor takes its views in an order that
 * differs from the field order.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class GenreListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat filterGroup;

  @NonNull
  public final EpoxyRecyclerView genreListList;

  @NonNull
  public final SwipeRefreshLayout genreListRefresh;

  @NonNull
  public final StatusLayout genreListState;

  @NonNull
  public final AppCompatTextView searchFilter;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order is searchFilter, filterGroup, toolbar, rootView, refresh, state, list; each
   * parameter has a distinct type, so a misordered call fails to compile rather than binding the
   * wrong view.
   */
  public GenreListBinding(@NonNull AppCompatTextView searchFilter,
      @NonNull LinearLayoutCompat filterGroup, @NonNull Toolbar toolbar,
      @NonNull CoordinatorLayout rootView, @NonNull SwipeRefreshLayout genreListRefresh,
      @NonNull StatusLayout genreListState, @NonNull EpoxyRecyclerView genreListList) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.genreListList = genreListList;
    this.genreListRefresh = genreListRefresh;
    this.genreListState = genreListState;
    this.searchFilter = searchFilter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which id the error names: if both genre_list_state and
      // toolbar are missing, the message names genre_list_state, because it is checked first.
      id = R.id.filter_group;
      LinearLayoutCompat filterGroup = ViewFinder.find(id, rootView);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.genre_list_list;
      EpoxyRecyclerView genreListList = ViewFinder.find(id, rootView);
      if (genreListList == null) {
        break missingId;
      }

      id = R.id.genre_list_refresh;
      SwipeRefreshLayout genreListRefresh = ViewFinder.find(id, rootView);
      if (genreListRefresh == null) {
        break missingId;
      }

      id = R.id.genre_list_state;
      StatusLayout genreListState = ViewFinder.find(id, rootView);
      if (genreListState == null) {
        break missingId;
      }

      id = R.id.search_filter;
      AppCompatTextView searchFilter = ViewFinder.find(id, rootView);
      if (searchFilter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topPanel;
      AppBarLayout topPanel = ViewFinder.find(id, rootView);
      if (topPanel == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after every lookup has succeeded, so a
      // wrong root type is detected only when all ids are present.
      return new GenreListBinding(searchFilter, filterGroup, toolbar, (CoordinatorLayout) rootView,
          genreListRefresh, genreListState, genreListList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a search result panel with a LinearLayoutCompat root, a filter row with its divider and
 * label, a RecyclerView of results and a status layout. bind checks six ids in order, and each
 * view it finds is kept as a field of the binding. The first null result ends the labeled block.
 * The code after the block then throws a NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.widgets.StatusLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat filterGroup;

  @NonNull
  public final View filterLine;

  @NonNull
  public final AppCompatTextView searchFilter;

  @NonNull
  public final LinearLayoutCompat searchFilterView;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final StatusLayout searchResultStatus;

  /**
   * filterGroup, searchFilterView and the root are all LinearLayoutCompat, so passing them in the
   * wrong positions compiles; the order must be root, filterGroup, filterLine, searchFilter,
   * searchFilterView, list, status.
   */
  public SearchResultBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat filterGroup, @NonNull View filterLine,
      @NonNull AppCompatTextView searchFilter, @NonNull LinearLayoutCompat searchFilterView,
      @NonNull RecyclerView searchResultList, @NonNull StatusLayout searchResultStatus) {
    this.rootView = rootView;
    this.filterGroup = filterGroup;
    this.filterLine = filterLine;
    this.searchFilter = searchFilter;
    this.searchFilterView = searchFilterView;
    this.searchResultList = searchResultList;
    this.searchResultStatus = searchResultStatus;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_group;
      LinearLayoutCompat filterGroup = ViewFinder.find(id, rootView);
      if (filterGroup == null) {
        break missingId;
      }

      // filterLine is held as plain View, so it accepts any view class with that id.
      id = R.id.filter_line;
      View filterLine = ViewFinder.find(id, rootView);
      if (filterLine == null) {
        break missingId;
      }

      id = R.id.search_filter;
      AppCompatTextView searchFilter = ViewFinder.find(id, rootView);
      if (searchFilter == null) {
        break missingId;
      }

      id = R.id.search_filter_view;
      LinearLayoutCompat searchFilterView = ViewFinder.find(id, rootView);
      if (searchFilterView == null) {
        break missingId;
      }

      id = R.id.search_result_list;
      RecyclerView searchResultList = ViewFinder.find(id, rootView);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.search_result_status;
      StatusLayout searchResultStatus = ViewFinder.find(id, rootView);
      if (searchResultStatus == null) {
        break missingId;
      }

      // rootView is cast to LinearLayoutCompat, which fails with ClassCastException for any other
      // root type.
      return new SearchResultBinding((LinearLayoutCompat) rootView, filterGroup, filterLine,
          searchFilter, searchFilterView, searchResultList, searchResultStatus);
    }
    // getResourceName gives the full id name; for example, the message ends in search_result_list
    // when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

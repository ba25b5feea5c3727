/*
 * Resolves the reading-history screen's six views from an inflated root. bind walks a fixed id
 * array, stores each found view in a parallel array, and throws on the first one that is missing.
 * The private constructor then casts the array entries into typed fields by position.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.StatusLayout;
import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the reading history screen (history_layout): toolbar, state layout around the list,
 * and the edit bar with select all and delete.
 */
public final class HistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final View editBar;
  @NonNull
  public final TextView selectAll;
  @NonNull
  public final TextView deleteButton;

  /**
   * The indices follow the id order in bind: 0 toolbar, 1 status, 2 list, 3 edit bar, 4 select
   * all, 5 delete. Reordering either side without the other assigns the wrong view, or throws
   * ClassCastException on a cast.
   */
  private HistoryBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.statusLayout = (StatusLayout) v[1];
    this.recyclerView = (RecyclerView) v[2];
    this.editBar = v[3];
    this.selectAll = (TextView) v[4];
    this.deleteButton = (TextView) v[5];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // This order is the contract with the constructor's indices, and it is also the order in which
    // missing views are reported.
    int[] ids = {R.id.toolbar, R.id.history_status, R.id.history_list, R.id.history_edit_bar,
        R.id.history_select_all, R.id.history_delete};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      // The loop stops at the first id not found. Later ids are never looked up, so only that one
      // appears in the message.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new HistoryBinding((LinearLayout) rootView, views);
  }
}

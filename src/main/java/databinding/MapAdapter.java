/*
 * Binds the download manager layout, whose root must be a LinearLayout, to eight typed fields.
 * bind walks a table of ids and stores each found view in a parallel array. It stops with a
 * NullPointerException naming the first id whose lookup returns null. Otherwise the array goes to
 * the private constructor, which casts each slot to its field's type.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.StatusLayout;
import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the download manager (download_manage_layout): toolbar, state layout around the
 * list, and the bottom bar with select all and delete.
 */
public final class MapAdapter implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final View bottomGroup;
  @NonNull
  public final View selectAllGroup;
  @NonNull
  public final CheckBox selectAll;
  @NonNull
  public final View taskDelete;
  @NonNull
  public final CompoundButton deleteButton;

  /**
   * Slot i of v must hold the view for ids[i] in bind. Reordering either list without the other
   * puts a view in the wrong field or fails the cast with ClassCastException.
   */
  private MapAdapter(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.statusLayout = (StatusLayout) v[1];
    this.recyclerView = (RecyclerView) v[2];
    this.bottomGroup = v[3];
    this.selectAllGroup = v[4];
    this.selectAll = (CheckBox) v[5];
    this.taskDelete = v[6];
    this.deleteButton = (CompoundButton) v[7];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapAdapter bind(@NonNull View rootView) {
    int[] ids = {R.id.toolbar, R.id.download_status, R.id.download_list, R.id.download_bottom_group,
        R.id.download_select_all_group, R.id.download_select_all, R.id.download_task_delete,
        R.id.download_delete_button};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root cast runs only after every id is found, so a missing child is reported before a
    // root that is not a LinearLayout.
    return new MapAdapter((LinearLayout) rootView, views);
  }
}

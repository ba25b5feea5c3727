/*
 * Holds a book list's filter panel: its content container, the two flow layouts of status and sort
 * choices, and the reset and submit buttons, all under a FrameLayout root. bind finds the five in
 * a fixed nested order and builds the holder through the private constructor only when every
 * lookup succeeds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import elritix.io.component.widget.FlowLayout;
import util.ViewFinder;

/**
 * Typed views of a book list's filter panel (layout filter_layout).
 */
public final class FilterLayoutBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final LinearLayout contentView;

  public final FlowLayout filterStatus;

  public final FlowLayout filterSort;

  public final Button resetBtn;

  public final Button submitBtn;

  private FilterLayoutBinding(FrameLayout rootView, LinearLayout contentView, FlowLayout filterStatus,
      FlowLayout filterSort, Button resetBtn, Button submitBtn) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.filterStatus = filterStatus;
    this.filterSort = filterSort;
    this.resetBtn = resetBtn;
    this.submitBtn = submitBtn;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FilterLayoutBinding bind(View rootView) {
    // id tracks the lookup in progress. Any null leaves the nest with id still set, so the throw
    // at the end names that view; for example, it names R.id.filter_sort when the sort flow layout
    // is absent.
    int id = R.id.content_view;
    LinearLayout contentView = ViewFinder.find(id, rootView);
    if (contentView != null) {
      id = R.id.filter_status;
      FlowLayout filterStatus = ViewFinder.find(id, rootView);
      if (filterStatus != null) {
        id = R.id.filter_sort;
        FlowLayout filterSort = ViewFinder.find(id, rootView);
        if (filterSort != null) {
          id = R.id.reset_btn;
          Button resetBtn = ViewFinder.find(id, rootView);
          if (resetBtn != null) {
            id = R.id.submit_btn;
            Button submitBtn = ViewFinder.find(id, rootView);
            if (submitBtn != null) {
              // Returned from the innermost branch, so reaching the throw below means one of the
              // five lookups returned null.
              return new FilterLayoutBinding((FrameLayout) rootView, contentView, filterStatus, filterSort, resetBtn, submitBtn);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

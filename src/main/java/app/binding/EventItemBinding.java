/*
 * Holds typed references to the views of an event list item whose root is a ConstraintLayout. The
 * static bind method looks up each required child under a given root view and fails fast with a
 * NullPointerException naming the first child it cannot find. Otherwise it passes the views to the
 * constructor, and getRoot hands back the root for callers that need the plain View.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class EventItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView itemEventCover;

  public final TextView itemEventDesc;

  public final TextView itemEventName;

  public final ConstraintLayout itemEventContainer;

  public EventItemBinding(ConstraintLayout rootView,
      AppCompatImageView itemEventCover, TextView itemEventDesc,
      TextView itemEventName, ConstraintLayout itemEventContainer) {
    this.rootView = rootView;
    this.itemEventCover = itemEventCover;
    this.itemEventDesc = itemEventDesc;
    this.itemEventName = itemEventName;
    this.itemEventContainer = itemEventContainer;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static EventItemBinding bind(View rootView) {
    // id of the view being looked up; reported if that view is missing
    int id;
    // Any break out of this labeled block skips the return and falls to the throw below, with id
    // holding the lookup that failed; for example, a missing description leaves id at
    // R.id.item_event_desc.
    missingId: {
      id = R.id.item_event_cover;
      AppCompatImageView itemEventCover = ViewFinder.find(id, rootView);
      if (itemEventCover == null) {
        break missingId;
      }

      id = R.id.item_event_desc;
      TextView itemEventDesc = ViewFinder.find(id, rootView);
      if (itemEventDesc == null) {
        break missingId;
      }

      id = R.id.item_event_name;
      TextView itemEventName = ViewFinder.find(id, rootView);
      if (itemEventName == null) {
        break missingId;
      }

      // The container is the root itself, so when built here this field and rootView are the same
      // object; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout itemEventContainer = (ConstraintLayout) rootView;

      return new EventItemBinding((ConstraintLayout) rootView, itemEventCover, itemEventDesc,
          itemEventName, itemEventContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

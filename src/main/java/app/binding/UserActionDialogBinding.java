/*
 * Holds the views of a user action dialog: cancel and cover images, plus check, description and
 * title texts. bind looks up all five ids in order and stores each view it finds. The first id
 * whose lookup returns null is turned into its resource name and thrown inside a
 * NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class UserActionDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView cancel;

  public final TextView check;

  public final AppCompatImageView cover;

  public final TextView desc;

  public final TextView title;

  public UserActionDialogBinding(ConstraintLayout rootView,
      AppCompatImageView cancel, TextView check,
      AppCompatImageView cover, TextView desc, TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.check = check;
    this.cover = cover;
    this.desc = desc;
    this.title = title;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static UserActionDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run cancel, check, cover, desc, title, so when several are missing only the first
      // in this order is reported.
      id = R.id.dialog_action_cancel;
      AppCompatImageView cancel = ViewFinder.find(id, rootView);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_action_check;
      TextView check = ViewFinder.find(id, rootView);
      if (check == null) {
        break missingId;
      }

      id = R.id.user_action_cover;
      AppCompatImageView cover = ViewFinder.find(id, rootView);
      if (cover == null) {
        break missingId;
      }

      id = R.id.user_action_desc;
      TextView desc = ViewFinder.find(id, rootView);
      if (desc == null) {
        break missingId;
      }

      id = R.id.user_action_title;
      TextView title = ViewFinder.find(id, rootView);
      if (title == null) {
        break missingId;
      }

      // Every view looked up in this binding is kept; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new UserActionDialogBinding((ConstraintLayout) rootView, cancel, check, cover, desc,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout root holding one AreaClickView with the id user_action_cover; bind
 * fails with a NullPointerException naming the id when that view is not found.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.framework.common.widgets.AreaClickView;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class UserActionCoverBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AreaClickView cover;

  public UserActionCoverBinding(ConstraintLayout rootView,
      AreaClickView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static UserActionCoverBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.user_action_cover;
      // The id alone does not fix the view's type: the result is assigned as AreaClickView here
      // and as AppCompatImageView in UserActionDialogBinding, so each binding must be used with
      // its own layout.
      AreaClickView cover = ViewFinder.find(id, rootView);
      if (cover == null) {
        break missingId;
      }

      return new UserActionCoverBinding((ConstraintLayout) rootView, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

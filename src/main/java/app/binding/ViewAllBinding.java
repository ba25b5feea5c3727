/*
 * Binds a view-all row rooted in a ConstraintLayout and exposes only that root. bind requires an
 * arrow image and a view-all text to be present but keeps neither.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

public final class ViewAllBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public ViewAllBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrow;
      // Each child is cast to its AppCompat type, so a view of another class under iv_arrow or
      // tv_view_all throws ClassCastException rather than the missing-view error.
      AppCompatImageView arrow = (AppCompatImageView) ViewFinder.find(R.id.iv_arrow, rootView);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      AppCompatTextView viewAll = (AppCompatTextView) ViewFinder.find(R.id.tv_view_all, rootView);
      if (viewAll == null) {
        break missingId;
      }

      return new ViewAllBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

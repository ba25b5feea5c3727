/*
 * Wraps the comment section title's root as a ViewBinding with no child fields: bind casts the
 * given root to ConstraintLayout and getRoot returns it.
 */
package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds book_detail_item_comment_title, the comments section's title. */
public final class DetailCommentTitleBinding implements ViewBinding {
  public final ConstraintLayout rootView;


  public DetailCommentTitleBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A root that is not a ConstraintLayout fails here with ClassCastException rather than with a
   * missing-view error.
   */
  public static DetailCommentTitleBinding bind(View rootView) {
    return new DetailCommentTitleBinding((ConstraintLayout) rootView);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

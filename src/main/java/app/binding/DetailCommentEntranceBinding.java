/*
 * Wraps the comment entrance row's FrameLayout root as a ViewBinding with no child views to look
 * up, so bind only casts the root and getRoot returns it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds book_detail_item_comment_entrance, the row that opens all comments. */
public final class DetailCommentEntranceBinding implements ViewBinding {
  public final FrameLayout rootView;


  public DetailCommentEntranceBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No child lookups happen here. A root that is not a FrameLayout fails the cast with
   * ClassCastException, not with a missing-view error.
   */
  public static DetailCommentEntranceBinding bind(View rootView) {
    return new DetailCommentEntranceBinding((FrameLayout) rootView);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Binds a layout whose root is a ConstraintLayout and exposes one text view from it. bind checks
 * two child IDs, but only the latest-chapter view is kept as a field.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

public final class LatestChapterBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView latestChapter;

  public LatestChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView latestChapter) {
    this.rootView = rootView;
    this.latestChapter = latestChapter;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestChapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the sibling bindings, the root is cast before any lookup, so a wrong root type
      // throws ClassCastException before any child ID is checked.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.book_detail_latest_chapter;
      TextView latestChapter = (TextView) ViewFinder.find(R.id.book_detail_latest_chapter, rootView);
      if (latestChapter == null) {
        break missingId;
      }

      id = R.id.detail_index_title_tv;
      // Only its presence is checked: if it is absent, bind throws naming detail_index_title_tv,
      // but the found view is not passed to the constructor.
      TextView detailIndexTitle = (TextView) ViewFinder.find(R.id.detail_index_title_tv, rootView);
      if (detailIndexTitle == null) {
        break missingId;
      }

      return new LatestChapterBinding(rootView1, latestChapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

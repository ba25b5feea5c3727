/*
 * Gives typed access to the views of a book-detail comment summary layout: the all-comments row,
 * the score, the score unit and the people count. bind checks five ids in order and throws a
 * NullPointerException with the resource name of the first one missing. Otherwise it wraps the
 * root, cast to ConstraintLayout, together with the views it found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class BookDetailCommentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayoutCompat allComments;

  public final TextView bookScore;

  public final TextView bookScoreUnit;

  public final AppCompatTextView peoples;

  public BookDetailCommentBinding(ConstraintLayout rootView, LinearLayoutCompat allComments,
      TextView bookScore, TextView bookScoreUnit, AppCompatTextView peoples) {
    this.rootView = rootView;
    this.allComments = allComments;
    this.bookScore = bookScore;
    this.bookScoreUnit = bookScoreUnit;
    this.peoples = peoples;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static BookDetailCommentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.book_detail_comment_all;
      LinearLayoutCompat allComments = ViewFinder.find(id, rootView);
      if (allComments == null) {
        break missingId;
      }

      // detail_comment_all has to be present, but only the outer book_detail_comment_all container
      // is kept in a field.
      id = R.id.detail_comment_all;
      TextView detailCommentAll = ViewFinder.find(id, rootView);
      if (detailCommentAll == null) {
        break missingId;
      }

      id = R.id.detail_comment_book_score;
      TextView bookScore = ViewFinder.find(id, rootView);
      if (bookScore == null) {
        break missingId;
      }

      id = R.id.detail_comment_book_score_unit;
      TextView bookScoreUnit = ViewFinder.find(id, rootView);
      if (bookScoreUnit == null) {
        break missingId;
      }

      // The cast happens before the peoples lookup, so a root of another type fails with
      // ClassCastException even if detail_comment_peoples is also missing.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.detail_comment_peoples;
      AppCompatTextView peoples = ViewFinder.find(id, rootView);
      if (peoples == null) {
        break missingId;
      }

      return new BookDetailCommentBinding(rootView1, allComments, bookScore,
          bookScoreUnit, peoples);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a rating dialog with a ConstraintLayout root, a ScoreView of stars, and cancel and submit
 * text views. bind requires five ids, checked in order, and throws a NullPointerException naming
 * the first missing one. The title and content views are checked but not kept. The one ScoreView
 * found is exposed under two field names.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.framework.common.ui.bookdetail.ScoreView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScoreView bookScore;

  /** The stars under the name the rating dialog's listeners use. */
  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final AppCompatTextView rateCancel;

  @NonNull
  public final AppCompatTextView rateSubmit;

  public RateDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ScoreView bookScore,
      @NonNull AppCompatTextView rateCancel, @NonNull AppCompatTextView rateSubmit) {
    this.rootView = rootView;
    this.bookScore = bookScore;
    // Both fields point at one ScoreView, so a listener or score set through scoreView is the same
    // one seen through bookScore.
    this.scoreView = bookScore;
    this.rateCancel = rateCancel;
    this.rateSubmit = rateSubmit;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_score;
      ScoreView bookScore = ViewFinder.find(id, rootView);
      if (bookScore == null) {
        break missingId;
      }

      id = R.id.rate_cancel;
      AppCompatTextView rateCancel = ViewFinder.find(id, rootView);
      if (rateCancel == null) {
        break missingId;
      }

      // Order matters for the error: with rate_content and rate_title both missing, the message
      // names rate_content.
      id = R.id.rate_content;
      AppCompatTextView rateContent = ViewFinder.find(id, rootView);
      if (rateContent == null) {
        break missingId;
      }

      id = R.id.rate_submit;
      AppCompatTextView rateSubmit = ViewFinder.find(id, rootView);
      if (rateSubmit == null) {
        break missingId;
      }

      id = R.id.rate_title;
      AppCompatTextView rateTitle = ViewFinder.find(id, rootView);
      if (rateTitle == null) {
        break missingId;
      }

      // The constructor takes the ScoreView once and fills both star fields from it.
      return new RateDialogBinding((ConstraintLayout) rootView, bookScore, rateCancel, rateSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the rating dialog's rate, later and close views under a LinearLayout root. bind fills them
 * in one pass, and getRoot returns the root typed as View.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the app-store rating dialog (dialog_rating): rate, later and close.
 */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final View closeButton;

  public DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView rateButton, @NonNull TextView laterButton, @NonNull View closeButton) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.laterButton = laterButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup break straight to the throw below, with id already
    // holding that lookup's resource id; a missing later button, for example, makes the message
    // name R.id.later_button. Success returns from inside the block, so the code after it runs
    // only on failure.
    missingId: {
      id = R.id.rate_button;
      TextView rateButton = ViewFinder.find(id, rootView);
      if (rateButton == null) {
        break missingId;
      }
      id = R.id.later_button;
      TextView laterButton = ViewFinder.find(id, rootView);
      if (laterButton == null) {
        break missingId;
      }
      id = R.id.close_button;
      View closeButton = ViewFinder.find(id, rootView);
      if (closeButton == null) {
        break missingId;
      }
      // The cast happens only after all three lookups succeed; a root that is not a LinearLayout
      // then throws ClassCastException.
      return new DialogRatingBinding((LinearLayout) rootView, rateButton, laterButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

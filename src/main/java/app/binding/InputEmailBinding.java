/*
 * Binds the email-address step of the reset-password screen. bind looks up six required views in a
 * fixed order inside a labeled block, and the first missing one becomes a NullPointerException
 * naming its resource. Otherwise all six go to the private constructor along with the root.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the address step of the reset-password screen (email_input): the linked address, the field and the next button.
 */
public final class InputEmailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Bound from input_email_bound. Likewise, sendCodeText comes from input_email_next_text and
   * nextButton from input_email_next, so field names and ids differ.
   */
  @NonNull
  public final TextView emailText;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final ImageView clearText;

  /**
   * Held as a plain View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View nextButton;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final ProgressBar emailLoadingProgress;

  private InputEmailBinding(@NonNull View rootView, @NonNull TextView emailText, @NonNull EditText editEmail, @NonNull ImageView clearText, @NonNull View nextButton, @NonNull TextView sendCodeText, @NonNull ProgressBar emailLoadingProgress) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.editEmail = editEmail;
    this.clearText = clearText;
    this.nextButton = nextButton;
    this.sendCodeText = sendCodeText;
    this.emailLoadingProgress = emailLoadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing view. For example,
    // if input_email_clear is absent, the bound text and field were found and the message names
    // input_email_clear.
    missingId: {
      id = R.id.input_email_bound;
      TextView emailText = ViewFinder.find(id, rootView);
      if (emailText == null) {
        break missingId;
      }
      id = R.id.input_email_field;
      EditText editEmail = ViewFinder.find(id, rootView);
      if (editEmail == null) {
        break missingId;
      }
      id = R.id.input_email_clear;
      ImageView clearText = ViewFinder.find(id, rootView);
      if (clearText == null) {
        break missingId;
      }
      id = R.id.input_email_next;
      View nextButton = ViewFinder.find(id, rootView);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.input_email_next_text;
      TextView sendCodeText = ViewFinder.find(id, rootView);
      if (sendCodeText == null) {
        break missingId;
      }
      id = R.id.input_email_loading_progress;
      ProgressBar emailLoadingProgress = ViewFinder.find(id, rootView);
      if (emailLoadingProgress == null) {
        break missingId;
      }
      // The root is stored as a plain View with no cast, so any root type is accepted.
      return new InputEmailBinding(rootView, emailText, editEmail, clearText, nextButton, sendCodeText, emailLoadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Resolves the change-email screen's twelve views from a root that is already inflated and hands
 * them to a private constructor, so a binding exists only once every lookup has succeeded. bind
 * visits the ids in a fixed order inside a labelled block, and the first lookup that returns null
 * breaks out of it. The id still held at that moment is turned into its resource name for the
 * NullPointerException. Inflating is left to the caller, who passes the resulting root to bind.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the change-email screen (fragment_change_email): current and new address, the code and its buttons.
 */
public final class ChangeEmailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView currentEmailText;

  @NonNull
  public final View inputEmailBox;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final View emailBox;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final View sendCodeButton;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final ProgressBar emailLoadingProgress;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView submitButton;

  private ChangeEmailBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextView currentEmailText, @NonNull View inputEmailBox, @NonNull EditText inputEmail, @NonNull View emailBox, @NonNull EditText emailText, @NonNull View sendCodeButton, @NonNull TextView sendCodeText, @NonNull ProgressBar emailLoadingProgress, @NonNull EditText codeInput, @NonNull TextView resendButton, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.currentEmailText = currentEmailText;
    this.inputEmailBox = inputEmailBox;
    this.inputEmail = inputEmail;
    this.emailBox = emailBox;
    this.emailText = emailText;
    this.sendCodeButton = sendCodeButton;
    this.sendCodeText = sendCodeText;
    this.emailLoadingProgress = emailLoadingProgress;
    this.codeInput = codeInput;
    this.resendButton = resendButton;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Breaking out of this block skips the return at its end and falls through to the throw below
    // it.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.change_email_current;
      TextView currentEmailText = ViewFinder.find(id, rootView);
      if (currentEmailText == null) {
        break missingId;
      }
      id = R.id.change_email_input_box;
      View inputEmailBox = ViewFinder.find(id, rootView);
      if (inputEmailBox == null) {
        break missingId;
      }
      id = R.id.change_email_input;
      EditText inputEmail = ViewFinder.find(id, rootView);
      if (inputEmail == null) {
        break missingId;
      }
      id = R.id.change_email_new_box;
      View emailBox = ViewFinder.find(id, rootView);
      if (emailBox == null) {
        break missingId;
      }
      id = R.id.change_email_new;
      EditText emailText = ViewFinder.find(id, rootView);
      if (emailText == null) {
        break missingId;
      }
      id = R.id.change_email_send;
      View sendCodeButton = ViewFinder.find(id, rootView);
      if (sendCodeButton == null) {
        break missingId;
      }
      id = R.id.change_email_send_text;
      TextView sendCodeText = ViewFinder.find(id, rootView);
      if (sendCodeText == null) {
        break missingId;
      }
      id = R.id.change_email_loading_progress;
      ProgressBar emailLoadingProgress = ViewFinder.find(id, rootView);
      if (emailLoadingProgress == null) {
        break missingId;
      }
      id = R.id.change_email_code;
      EditText codeInput = ViewFinder.find(id, rootView);
      if (codeInput == null) {
        break missingId;
      }
      id = R.id.change_email_resend;
      TextView resendButton = ViewFinder.find(id, rootView);
      if (resendButton == null) {
        break missingId;
      }
      id = R.id.change_email_submit;
      TextView submitButton = ViewFinder.find(id, rootView);
      if (submitButton == null) {
        break missingId;
      }
      // Reached only when all twelve lookups returned a view, in the order they were tried.
      return new ChangeEmailBinding(rootView, toolbar, currentEmailText, inputEmailBox, inputEmail, emailBox, emailText, sendCodeButton, sendCodeText, emailLoadingProgress, codeInput, resendButton, submitButton);
    }
    // getResourceName yields the "package:type/entry" form, for example
    // com.novelwolf.app:id/change_email_code when the code field is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

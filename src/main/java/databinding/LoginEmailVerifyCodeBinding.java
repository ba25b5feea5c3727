/*
 * Collects the views of the email code step: toolbar, the address text, the code field, the resend
 * and sign-in buttons and a progress bar. bind resolves each id from the given root in a fixed
 * order and passes them to the private constructor. If any lookup gives null, the resource name of
 * that id goes into a NullPointerException and no binding is returned.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the email login code step (fragment_login_email_verify_code): the address the code
 * went to, the code field, the resend and sign-in buttons.
 */
public final class LoginEmailVerifyCodeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView loginButton;

  /**
   * Found under the id login_loading_progress, not an email_verify_ id, so the layout must keep
   * that exact id.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  private LoginEmailVerifyCodeBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
      @NonNull TextView emailText, @NonNull EditText codeInput, @NonNull TextView resendButton,
      @NonNull TextView loginButton, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.emailText = emailText;
    this.codeInput = codeInput;
    this.resendButton = resendButton;
    this.loginButton = loginButton;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailVerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id an error names when several are absent. If both the code field
    // and the resend button are gone, only email_verify_code_input is reported, because the block
    // is left at the first null.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.email_verify_address;
      TextView emailText = ViewFinder.find(id, rootView);
      if (emailText == null) {
        break missingId;
      }
      id = R.id.email_verify_code_input;
      EditText codeInput = ViewFinder.find(id, rootView);
      if (codeInput == null) {
        break missingId;
      }
      id = R.id.email_verify_resend;
      TextView resendButton = ViewFinder.find(id, rootView);
      if (resendButton == null) {
        break missingId;
      }
      id = R.id.email_verify_login;
      TextView loginButton = ViewFinder.find(id, rootView);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.login_loading_progress;
      ProgressBar loadingProgress = ViewFinder.find(id, rootView);
      if (loadingProgress == null) {
        break missingId;
      }
      return new LoginEmailVerifyCodeBinding(rootView, toolbar, emailText, codeInput,
          resendButton, loginButton, loadingProgress);
    }
    // Reached only through a break, so id holds the failed lookup. Resolving it through the root's
    // resources makes the message show the id's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

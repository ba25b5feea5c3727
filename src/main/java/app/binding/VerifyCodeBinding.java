/*
 * Binds the email code step to its resend text, LinePinField code input, continue text and loading
 * spinner, and wraps whatever root it is given without a cast. bind resolves the four views in
 * order and returns a binding only when all of them exist.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.poovam.pinedittextfield.LinePinField;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the code step of the email screens (email_verify_code): the code field, resend and continue.
 */
public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final LinePinField editEmailCode;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final ProgressBar continueLoadingProgress;

  private VerifyCodeBinding(@NonNull View rootView, @NonNull TextView resendButton, @NonNull LinePinField editEmailCode, @NonNull TextView continueButton, @NonNull ProgressBar continueLoadingProgress) {
    this.rootView = rootView;
    this.resendButton = resendButton;
    this.editEmailCode = editEmailCode;
    this.continueButton = continueButton;
    this.continueLoadingProgress = continueLoadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing view the break leaves this block with id naming it; e.g. if
    // verify_code_input is absent, id still holds that id and verify_continue is never looked up.
    missingId: {
      id = R.id.verify_resend;
      TextView resendButton = ViewFinder.find(id, rootView);
      if (resendButton == null) {
        break missingId;
      }
      id = R.id.verify_code_input;
      LinePinField editEmailCode = ViewFinder.find(id, rootView);
      if (editEmailCode == null) {
        break missingId;
      }
      id = R.id.verify_continue;
      TextView continueButton = ViewFinder.find(id, rootView);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.verify_loading_progress;
      ProgressBar continueLoadingProgress = ViewFinder.find(id, rootView);
      if (continueLoadingProgress == null) {
        break missingId;
      }
      return new VerifyCodeBinding(rootView, resendButton, editEmailCode, continueButton, continueLoadingProgress);
    }
    // Reached only through a break, since the block ends in a return. The message carries the
    // resource name of the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the views of the email password step as typed fields: a container, the password field,
 * its toggle image, the submit view and a loading progress bar. bind finds the five views in order
 * inside a labelled block, breaking out at the first null result so the throw after the block
 * names that id. The root is stored uncast as a plain View.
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
 * Binding for the password step of the email screens (email_set_pwd): the password field with its
 * show/hide toggle, and submit. The click dispatchers name the field passwordInput.
 */
public final class SetPwdBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Typed only as View, so callers get generic View calls such as visibility on the container but
   * nothing specific to its class.
   */
  @NonNull
  public final View pwdContainer;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final ProgressBar completeLoadingProgress;

  private SetPwdBinding(@NonNull View rootView, @NonNull View pwdContainer, @NonNull EditText editPwd, @NonNull ImageView passwordToggle, @NonNull TextView submitButton, @NonNull ProgressBar completeLoadingProgress) {
    this.rootView = rootView;
    this.pwdContainer = pwdContainer;
    this.editPwd = editPwd;
    // passwordInput is not looked up separately; it aliases editPwd, so both fields refer to the
    // same EditText and a change through one is seen through the other.
    this.passwordInput = editPwd;
    this.passwordToggle = passwordToggle;
    this.submitButton = submitButton;
    this.completeLoadingProgress = completeLoadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.set_pwd_container;
      View pwdContainer = ViewFinder.find(id, rootView);
      if (pwdContainer == null) {
        break missingId;
      }
      id = R.id.set_pwd_input;
      EditText editPwd = ViewFinder.find(id, rootView);
      if (editPwd == null) {
        break missingId;
      }
      id = R.id.set_pwd_toggle;
      ImageView passwordToggle = ViewFinder.find(id, rootView);
      if (passwordToggle == null) {
        break missingId;
      }
      id = R.id.set_pwd_submit;
      TextView submitButton = ViewFinder.find(id, rootView);
      if (submitButton == null) {
        break missingId;
      }
      // Found last, so a layout missing both the submit view and the progress bar reports
      // set_pwd_submit.
      id = R.id.set_pwd_loading_progress;
      ProgressBar completeLoadingProgress = ViewFinder.find(id, rootView);
      if (completeLoadingProgress == null) {
        break missingId;
      }
      return new SetPwdBinding(rootView, pwdContainer, editPwd, passwordToggle, submitButton, completeLoadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of an email-binding layout, so callers read fields instead
 * of repeating id lookups. bind looks up each required id under the given root in a fixed order,
 * stops at the first one that is not found and throws a NullPointerException naming that id. When
 * every view is present, it casts the root to ConstraintLayout and builds an instance. The
 * constructor only stores its arguments, and getRoot returns the stored root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.framework.common.ui.settings.email.view.AutoCompleteEditText;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class BindEmailBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView desc;

  public final ConstraintLayout sendCodeButton;

  public final ImageView clearText;

  public final AutoCompleteEditText editEmail;

  public final ConstraintLayout emailContainer;

  public final ProgressBar emailLoadingProgress;

  public final TextView sendStatus;

  /**
   * Stores the given views as they are, with no checks; the email and loadingProgress arguments
   * are kept in editEmail and emailLoadingProgress.
   */
  public BindEmailBinding(ConstraintLayout rootView, TextView desc,
      ConstraintLayout sendCodeButton, ImageView clearText,
      AutoCompleteEditText email, ConstraintLayout emailContainer,
      ProgressBar loadingProgress, TextView sendStatus) {
    this.rootView = rootView;
    this.desc = desc;
    this.sendCodeButton = sendCodeButton;
    this.clearText = clearText;
    this.editEmail = email;
    this.emailContainer = emailContainer;
    this.emailLoadingProgress = loadingProgress;
    this.sendStatus = sendStatus;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static BindEmailBinding bind(View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left, id still holds the
    // resource id that was not found and the error message can name it.
    int id;
    missingId: {
      id = R.id.bind_email_des;
      TextView desc = ViewFinder.find(id, rootView);
      if (desc == null) {
        break missingId;
      }

      // bind_email_title must exist for bind to succeed, though it is not passed to the
      // constructor.
      id = R.id.bind_email_title;
      TextView bindEmailTitle = ViewFinder.find(id, rootView);
      if (bindEmailTitle == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      ConstraintLayout sendCodeButton = ViewFinder.find(id, rootView);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewFinder.find(id, rootView);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.edit_email;
      AutoCompleteEditText email = ViewFinder.find(id, rootView);
      if (email == null) {
        break missingId;
      }

      id = R.id.edit_email_container;
      ConstraintLayout emailContainer = ViewFinder.find(id, rootView);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_loading_progress;
      ProgressBar loadingProgress = ViewFinder.find(id, rootView);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.send_status;
      TextView sendStatus = ViewFinder.find(id, rootView);
      if (sendStatus == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new BindEmailBinding((ConstraintLayout) rootView, desc, sendCodeButton, clearText,
          email, emailContainer, loadingProgress, sendStatus);
    }
    // Only reached by a break out of the block; converts the failed id into its resource name so
    // the exception reports which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

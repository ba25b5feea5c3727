/*
 * Collects the views of an email login screen whose root is a CoordinatorLayout: the continue
 * control, clear icon, email field and its container, progress bar, toolbar and a tips text. bind
 * checks eight ids in order and throws a NullPointerException with the resource name of the first
 * one it cannot find. If all of them exist, it passes the cast root twice to the constructor, as
 * rootView and as coordinator.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.framework.common.ui.settings.email.view.AutoCompleteEditText;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class LoginEmailBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final ConstraintLayout btnContinue;

  public final ImageView clearText;

  public final AutoCompleteEditText editEmail;

  public final ConstraintLayout emailContainer;

  public final ProgressBar loginLoadingProgress;

  /**
   * Same object as rootView, because bind passes the one cast root for both parameters.
   */
  public final CoordinatorLayout coordinator;

  public final Toolbar toolbar;

  public final AppCompatTextView tvEmailNotBindTips;

  /**
   * The email, loadingProgress and tipsText parameters are stored in editEmail,
   * loginLoadingProgress and tvEmailNotBindTips.
   */
  public LoginEmailBinding(CoordinatorLayout rootView,
      ConstraintLayout btnContinue, ImageView clearText,
      AutoCompleteEditText email, ConstraintLayout emailContainer,
      ProgressBar loadingProgress, CoordinatorLayout coordinator,
      Toolbar toolbar, AppCompatTextView tipsText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clearText = clearText;
    this.editEmail = email;
    this.emailContainer = emailContainer;
    this.loginLoadingProgress = loadingProgress;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
    this.tvEmailNotBindTips = tipsText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static LoginEmailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_continue;
      ConstraintLayout btnContinue = ViewFinder.find(id, rootView);
      if (btnContinue == null) {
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

      id = R.id.login_loading_progress;
      ProgressBar loadingProgress = ViewFinder.find(id, rootView);
      if (loadingProgress == null) {
        break missingId;
      }

      // login_title must be present for bind to succeed, though the constructor takes no title.
      id = R.id.login_title;
      TextView loginTitle = ViewFinder.find(id, rootView);
      if (loginTitle == null) {
        break missingId;
      }

      // The cast comes before the toolbar, topPanel and tips lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException even when one of those later ids is missing.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // The top panel id comes from the AppsFlyer library's resources
      id = R.id.topPanel;
      // Required like the others: if it is absent, bind throws naming topPanel, yet no field holds
      // it.
      AppBarLayout topPanel = ViewFinder.find(id, rootView);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tv_email_not_bind_tips;
      AppCompatTextView tipsText = ViewFinder.find(id, rootView);
      if (tipsText == null) {
        break missingId;
      }

      return new LoginEmailBinding(coordinator, btnContinue, clearText, email,
          emailContainer, loadingProgress, coordinator, toolbar, tipsText);
    }
    // id is the one whose lookup failed; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the login screen's views, found once by bind and kept in final fields
 * so callers need no further lookups. bind looks up the six child ids in a fixed order and passes
 * them, with the root, to the private constructor. The first id for which ViewFinder.find returns
 * null ends the lookup, and its resource name goes into a NullPointerException, so a LoginBinding
 * is only built with every field set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the login screen (fragment_login): one button per sign-in way and the terms text.
 */
public final class LoginBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot; unlike the other fields it is never
   * looked up or cast.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView loginFacebook;

  @NonNull
  public final TextView loginGoogle;

  @NonNull
  public final TextView loginLine;

  @NonNull
  public final TextView loginEmail;

  @NonNull
  public final TextView loginTerms;

  private LoginBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
      @NonNull TextView loginFacebook, @NonNull TextView loginGoogle, @NonNull TextView loginLine,
      @NonNull TextView loginEmail, @NonNull TextView loginTerms) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loginFacebook = loginFacebook;
    this.loginGoogle = loginGoogle;
    this.loginLine = loginLine;
    this.loginEmail = loginEmail;
    this.loginTerms = loginTerms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first sets id, so a break leaves the failed id in it. For example, if
    // login_google is absent, toolbar and login_facebook are found, id is R.id.login_google and
    // the message names that id.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.login_facebook;
      TextView loginFacebook = ViewFinder.find(id, rootView);
      if (loginFacebook == null) {
        break missingId;
      }
      id = R.id.login_google;
      TextView loginGoogle = ViewFinder.find(id, rootView);
      if (loginGoogle == null) {
        break missingId;
      }
      id = R.id.login_line;
      TextView loginLine = ViewFinder.find(id, rootView);
      if (loginLine == null) {
        break missingId;
      }
      id = R.id.login_email;
      TextView loginEmail = ViewFinder.find(id, rootView);
      if (loginEmail == null) {
        break missingId;
      }
      id = R.id.login_terms;
      TextView loginTerms = ViewFinder.find(id, rootView);
      if (loginTerms == null) {
        break missingId;
      }
      return new LoginBinding(rootView, toolbar, loginFacebook, loginGoogle, loginLine,
          loginEmail, loginTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

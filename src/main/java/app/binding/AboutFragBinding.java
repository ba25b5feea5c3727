/*
 * Holds typed references to the about page's views and builds them from an inflated hierarchy.
 * bind looks up the toolbar and the three text rows in a fixed order, stops at the first one it
 * does not find and throws a NullPointerException naming that id. Only when all four are found
 * does it cast the root to LinearLayout and construct the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the about page (about_frag): toolbar, version, terms and privacy rows.
 */
public final class AboutFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView aboutTerms;

  @NonNull
  public final TextView aboutPrivacy;

  public AboutFragBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView aboutVersion, @NonNull TextView aboutTerms, @NonNull TextView aboutPrivacy) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.aboutVersion = aboutVersion;
    this.aboutTerms = aboutTerms;
    this.aboutPrivacy = aboutPrivacy;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.about_version;
      TextView aboutVersion = ViewFinder.find(id, rootView);
      if (aboutVersion == null) {
        break missingId;
      }
      id = R.id.about_terms;
      TextView aboutTerms = ViewFinder.find(id, rootView);
      if (aboutTerms == null) {
        break missingId;
      }
      id = R.id.about_privacy;
      TextView aboutPrivacy = ViewFinder.find(id, rootView);
      if (aboutPrivacy == null) {
        break missingId;
      }
      // The root cast runs last, so a missing view is reported before a root of the wrong type can
      // raise ClassCastException.
      return new AboutFragBinding((LinearLayout) rootView, toolbar, aboutVersion, aboutTerms, aboutPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

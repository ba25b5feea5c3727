/*
 * Wraps an inflated account-linking layout as typed references to its Apple, Facebook, Google and
 * Line rows, its email row and its toolbar. The static bind method looks up each required child id
 * under the given root in a fixed order. Only when every lookup returns non-null does it call the
 * constructor, which copies the references into public final fields. If any lookup returns null,
 * bind throws a NullPointerException naming the id that failed. getRoot hands back the same root
 * object that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class AccountBindingBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns this exact object.
   */
  public final CoordinatorLayout rootView;

  /**
   * Each provider has a name text view, a switch and a link_to row; bind requires all of them
   * before it builds the binding.
   */
  public final TextView appleName;

  public final SwitchCompat appleSwitch;

  /**
   * The email row is exposed as a FrameLayout holding the email name text, and it has no switch
   * field, unlike the four provider rows.
   */
  public final FrameLayout bindEmail;

  public final TextView emailName;

  public final TextView facebookName;

  public final SwitchCompat facebookSwitch;

  public final TextView googleName;

  public final SwitchCompat googleSwitch;

  public final TextView lineName;

  public final SwitchCompat lineSwitch;

  public final ConstraintLayout linkToApple;

  public final ConstraintLayout linkToFacebook;

  public final ConstraintLayout linkToGoogle;

  public final ConstraintLayout linkToLine;

  public final Toolbar toolbar;

  /**
   * Copies each argument into its field without checking for null. bind passes only non-null
   * values, but a direct caller could pass null and the field would keep it.
   */
  public AccountBindingBinding(
      final CoordinatorLayout rootView,
      final TextView appleName,
      final SwitchCompat appleSwitch,
      final FrameLayout bindEmail,
      final TextView emailName,
      final TextView facebookName,
      final SwitchCompat facebookSwitch,
      final TextView googleName,
      final SwitchCompat googleSwitch,
      final TextView lineName,
      final SwitchCompat lineSwitch,
      final ConstraintLayout linkToApple,
      final ConstraintLayout linkToFacebook,
      final ConstraintLayout linkToGoogle,
      final ConstraintLayout linkToLine,
      final Toolbar toolbar) {
    this.rootView = rootView;
    this.appleName = appleName;
    this.appleSwitch = appleSwitch;
    this.bindEmail = bindEmail;
    this.emailName = emailName;
    this.facebookName = facebookName;
    this.facebookSwitch = facebookSwitch;
    this.googleName = googleName;
    this.googleSwitch = googleSwitch;
    this.lineName = lineName;
    this.lineSwitch = lineSwitch;
    this.linkToApple = linkToApple;
    this.linkToFacebook = linkToFacebook;
    this.linkToGoogle = linkToGoogle;
    this.linkToLine = linkToLine;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root and never creates a view, so repeated calls give the same object.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of the matching layout. The cast on the return line throws
   * ClassCastException if it is not a CoordinatorLayout, and that cast runs only after every child
   * lookup has succeeded.
   */
  public static AccountBindingBinding bind(final View rootView) {
    // id always holds the resource id of the lookup being tried, so when a lookup fails it still
    // identifies the missing view for the error message.
    int id;
    // The labeled block gives every failure a single exit: a failed null check falls out of the
    // nested ifs to the break, while full success returns from the innermost branch.
    missingId: {
      id = R.id.apple_name;
      final TextView appleName = ViewFinder.find(R.id.apple_name, rootView);
      if (appleName != null) {
        id = R.id.apple_switch;
        final SwitchCompat appleSwitch = ViewFinder.find(R.id.apple_switch, rootView);
        if (appleSwitch != null) {
          // apple_title, facebook_title, google_title, line_title and topPanel are required just
          // like the others, but their references are dropped after the check and no field exposes
          // them.
          id = R.id.apple_title;
          final TextView appleTitle = ViewFinder.find(R.id.apple_title, rootView);
          if (appleTitle != null) {
            id = R.id.bind_email;
            final FrameLayout bindEmail = ViewFinder.find(R.id.bind_email, rootView);
            if (bindEmail != null) {
              id = R.id.email_name;
              final TextView emailName = ViewFinder.find(R.id.email_name, rootView);
              if (emailName != null) {
                id = R.id.facebook_name;
                final TextView facebookName = ViewFinder.find(R.id.facebook_name, rootView);
                if (facebookName != null) {
                  id = R.id.facebook_switch;
                  final SwitchCompat facebookSwitch = ViewFinder.find(R.id.facebook_switch, rootView);
                  if (facebookSwitch != null) {
                    id = R.id.facebook_title;
                    final TextView facebookTitle = ViewFinder.find(R.id.facebook_title, rootView);
                    if (facebookTitle != null) {
                      id = R.id.google_name;
                      final TextView googleName = ViewFinder.find(R.id.google_name, rootView);
                      if (googleName != null) {
                        id = R.id.google_switch;
                        final SwitchCompat googleSwitch = ViewFinder.find(R.id.google_switch, rootView);
                        if (googleSwitch != null) {
                          id = R.id.google_title;
                          final TextView googleTitle = ViewFinder.find(R.id.google_title, rootView);
                          if (googleTitle != null) {
                            id = R.id.line_name;
                            final TextView lineName = ViewFinder.find(R.id.line_name, rootView);
                            if (lineName != null) {
                              id = R.id.line_switch;
                              final SwitchCompat lineSwitch = ViewFinder.find(R.id.line_switch, rootView);
                              if (lineSwitch != null) {
                                id = R.id.line_title;
                                final TextView lineTitle = ViewFinder.find(R.id.line_title, rootView);
                                if (lineTitle != null) {
                                  id = R.id.link_to_apple;
                                  final ConstraintLayout linkToApple = ViewFinder.find(R.id.link_to_apple, rootView);
                                  if (linkToApple != null) {
                                    id = R.id.link_to_facebook;
                                    final ConstraintLayout linkToFacebook = ViewFinder.find(R.id.link_to_facebook, rootView);
                                    if (linkToFacebook != null) {
                                      id = R.id.link_to_google;
                                      final ConstraintLayout linkToGoogle = ViewFinder.find(R.id.link_to_google, rootView);
                                      if (linkToGoogle != null) {
                                        id = R.id.link_to_line;
                                        final ConstraintLayout linkToLine = ViewFinder.find(R.id.link_to_line, rootView);
                                        if (linkToLine != null) {
                                          id = R.id.toolbar;
                                          final Toolbar toolbar = ViewFinder.find(R.id.toolbar, rootView);
                                          if (toolbar != null) {
                                            id = R.id.topPanel;
                                            final AppBarLayout topPanel = ViewFinder.find(R.id.topPanel, rootView);
                                            if (topPanel != null) {
                                              // Reached only when all twenty lookups returned
                                              // non-null; the five title and panel views checked
                                              // along the way are not passed on.
                                              return new AccountBindingBinding((CoordinatorLayout) rootView, appleName, appleSwitch, bindEmail, emailName, facebookName, facebookSwitch, googleName, googleSwitch, lineName, lineSwitch, linkToApple, linkToFacebook, linkToGoogle, linkToLine, toolbar);
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reaching this line means some lookup returned null; the break jumps to the error path
      // below with id still set to that lookup's id.
      break missingId;
    }
    // For example, if apple_name and apple_switch exist but apple_title does not, id was last set
    // to R.id.apple_title, so the message names that id's resource name.
    final String resourceName = rootView.getResources().getResourceName(id);
    // The exception is raised here, during bind, so a layout missing any required view fails at
    // once rather than leaving a null field for later code to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

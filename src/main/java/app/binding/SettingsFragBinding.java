/*
 * Gives the settings screen's toolbar, its seven text rows, the language radio group and the root
 * LinearLayout as typed fields. bind checks nine ids inside a labelled block, in the order the
 * constructor takes them. Each step sets id, looks the view up and breaks out on null, so a
 * complete set reaches the return and any gap falls through to one throw naming the id. The
 * constructor is public and takes the views directly.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the settings screen (settings_frag): toolbar, rows, language choices and log out.
 */
public final class SettingsFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView settingAccount;

  @NonNull
  public final TextView settingNotification;

  @NonNull
  public final TextView settingReadingPreference;

  @NonNull
  public final RadioGroup languageGroup;

  @NonNull
  public final TextView settingAbout;

  @NonNull
  public final TextView settingTerms;

  @NonNull
  public final TextView settingPrivacy;

  @NonNull
  public final TextView settingLogout;

  /**
   * Parameters are in the same order as the lookups in bind; adding a row means a new field, a new
   * parameter and a new labelled step in matching places.
   */
  public SettingsFragBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView settingAccount, @NonNull TextView settingNotification, @NonNull TextView settingReadingPreference, @NonNull RadioGroup languageGroup, @NonNull TextView settingAbout, @NonNull TextView settingTerms, @NonNull TextView settingPrivacy, @NonNull TextView settingLogout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.settingAccount = settingAccount;
    this.settingNotification = settingNotification;
    this.settingReadingPreference = settingReadingPreference;
    this.languageGroup = languageGroup;
    this.settingAbout = settingAbout;
    this.settingTerms = settingTerms;
    this.settingPrivacy = settingPrivacy;
    this.settingLogout = settingLogout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.setting_account;
      TextView settingAccount = ViewFinder.find(id, rootView);
      if (settingAccount == null) {
        break missingId;
      }
      id = R.id.setting_notification;
      TextView settingNotification = ViewFinder.find(id, rootView);
      if (settingNotification == null) {
        break missingId;
      }
      id = R.id.setting_reading_preference;
      TextView settingReadingPreference = ViewFinder.find(id, rootView);
      if (settingReadingPreference == null) {
        break missingId;
      }
      // Example: if language_group is missing, the break happens here with id set to
      // R.id.language_group, and the rows after it (about, terms, privacy, logout) are never
      // looked up.
      id = R.id.language_group;
      RadioGroup languageGroup = ViewFinder.find(id, rootView);
      if (languageGroup == null) {
        break missingId;
      }
      id = R.id.setting_about;
      TextView settingAbout = ViewFinder.find(id, rootView);
      if (settingAbout == null) {
        break missingId;
      }
      id = R.id.setting_terms;
      TextView settingTerms = ViewFinder.find(id, rootView);
      if (settingTerms == null) {
        break missingId;
      }
      id = R.id.setting_privacy;
      TextView settingPrivacy = ViewFinder.find(id, rootView);
      if (settingPrivacy == null) {
        break missingId;
      }
      id = R.id.setting_logout;
      TextView settingLogout = ViewFinder.find(id, rootView);
      if (settingLogout == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout; a root of another type throws
      // ClassCastException even when every child was found.
      return new SettingsFragBinding((LinearLayout) rootView, toolbar, settingAccount, settingNotification, settingReadingPreference, languageGroup, settingAbout, settingTerms, settingPrivacy, settingLogout);
    }
    // Only reached through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the profile screen's views: toolbar, avatar, the nickname field with its layout, edit
 * icon, clear icon and tip, and the user id, reading preference and logout texts. bind looks up
 * the ten child ids one after another in field order. The private constructor receives them only
 * when every lookup is non-null. On the first null, bind leaves the labelled block with that id
 * still set and throws a NullPointerException naming it, so it never builds a partly filled
 * binding.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the profile screen (fragment_profile): avatar, nickname editing, user id, reading preference and logout.
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * Kept as a plain View and never cast, so bind accepts a root of any type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EditText nickname;

  /**
   * Typed as View, so profile_nickname_layout may be any view class.
   */
  @NonNull
  public final View nicknameLayout;

  @NonNull
  public final ImageView nicknameEditIcon;

  @NonNull
  public final ImageView nicknameClear;

  @NonNull
  public final TextView nicknameTip;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView readingPreference;

  @NonNull
  public final TextView logout;

  private ProfileFragmentBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ImageView avatar, @NonNull EditText nickname, @NonNull View nicknameLayout, @NonNull ImageView nicknameEditIcon, @NonNull ImageView nicknameClear, @NonNull TextView nicknameTip, @NonNull TextView userId, @NonNull TextView readingPreference, @NonNull TextView logout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.avatar = avatar;
    this.nickname = nickname;
    this.nicknameLayout = nicknameLayout;
    this.nicknameEditIcon = nicknameEditIcon;
    this.nicknameClear = nicknameClear;
    this.nicknameTip = nicknameTip;
    this.userId = userId;
    this.readingPreference = readingPreference;
    this.logout = logout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it holds the failed id. For example,
    // it is R.id.profile_nickname if the avatar was found but the nickname field was not.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.profile_avatar;
      ImageView avatar = ViewFinder.find(id, rootView);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.profile_nickname;
      EditText nickname = ViewFinder.find(id, rootView);
      if (nickname == null) {
        break missingId;
      }
      id = R.id.profile_nickname_layout;
      View nicknameLayout = ViewFinder.find(id, rootView);
      if (nicknameLayout == null) {
        break missingId;
      }
      id = R.id.profile_nickname_edit_icon;
      ImageView nicknameEditIcon = ViewFinder.find(id, rootView);
      if (nicknameEditIcon == null) {
        break missingId;
      }
      id = R.id.profile_nickname_clear;
      ImageView nicknameClear = ViewFinder.find(id, rootView);
      if (nicknameClear == null) {
        break missingId;
      }
      id = R.id.profile_nickname_tip;
      TextView nicknameTip = ViewFinder.find(id, rootView);
      if (nicknameTip == null) {
        break missingId;
      }
      id = R.id.profile_user_id;
      TextView userId = ViewFinder.find(id, rootView);
      if (userId == null) {
        break missingId;
      }
      id = R.id.profile_reading_preference;
      TextView readingPreference = ViewFinder.find(id, rootView);
      if (readingPreference == null) {
        break missingId;
      }
      id = R.id.profile_logout;
      TextView logout = ViewFinder.find(id, rootView);
      if (logout == null) {
        break missingId;
      }
      // Argument order must match the constructor's parameters. Neighbours share types (three
      // ImageViews, four TextViews), so a swap would still compile but fill the wrong field.
      return new ProfileFragmentBinding(rootView, toolbar, avatar, nickname, nicknameLayout, nicknameEditIcon, nicknameClear, nicknameTip, userId, readingPreference, logout);
    }
    // Reached only by a break; the root's resources turn the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

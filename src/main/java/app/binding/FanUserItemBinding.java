/*
 * Wraps an already-inflated fan list item so callers reach its six child views through typed final
 * fields instead of repeated lookups. The static bind method looks up each child by resource ID
 * under the given root in a fixed order and hands them all to the constructor. getRoot returns
 * that same root. Binding is all or nothing: the first child not found stops the search and bind
 * throws a NullPointerException naming that ID, so bind never returns a partly filled instance.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;

public final class FanUserItemBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; getRoot exposes it as a plain View.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView fanUserAvatar;

  @NonNull
  public final ShapeableImageView fanUserHead;

  @NonNull
  public final AppCompatImageView fanUserLevel;

  @NonNull
  public final AppCompatTextView fanUserName;

  @NonNull
  public final AppCompatImageView fanUserRank;

  @NonNull
  public final AppCompatTextView fanUserRankNum;

  public FanUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView fanUserAvatar, @NonNull ShapeableImageView fanUserHead,
      @NonNull AppCompatImageView fanUserLevel, @NonNull AppCompatTextView fanUserName,
      @NonNull AppCompatImageView fanUserRank, @NonNull AppCompatTextView fanUserRankNum) {
    this.rootView = rootView;
    this.fanUserAvatar = fanUserAvatar;
    this.fanUserHead = fanUserHead;
    this.fanUserLevel = fanUserLevel;
    this.fanUserName = fanUserName;
    this.fanUserRank = fanUserRank;
    this.fanUserRankNum = fanUserRankNum;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FanUserItemBinding bind(@NonNull View rootView) {
    // Each step sets this before it searches, so after a break it names exactly the child that was
    // missing.
    int id;
    missingId: {
      id = R.id.fan_user_avatar;
      // Casting a null result succeeds, so absence still reaches the null check below; a view of
      // another class under this ID throws ClassCastException instead of the missing-ID error.
      AppCompatImageView fanUserAvatar = (AppCompatImageView) ViewFinder.find(R.id.fan_user_avatar, rootView);
      if (fanUserAvatar == null) {
        break missingId;
      }

      id = R.id.fan_user_head;
      ShapeableImageView fanUserHead = (ShapeableImageView) ViewFinder.find(R.id.fan_user_head, rootView);
      if (fanUserHead == null) {
        break missingId;
      }

      id = R.id.fan_user_level;
      AppCompatImageView fanUserLevel = (AppCompatImageView) ViewFinder.find(R.id.fan_user_level, rootView);
      if (fanUserLevel == null) {
        break missingId;
      }

      id = R.id.fan_user_name;
      AppCompatTextView fanUserName = (AppCompatTextView) ViewFinder.find(R.id.fan_user_name, rootView);
      if (fanUserName == null) {
        break missingId;
      }

      id = R.id.fan_user_rank;
      AppCompatImageView fanUserRank = (AppCompatImageView) ViewFinder.find(R.id.fan_user_rank, rootView);
      if (fanUserRank == null) {
        break missingId;
      }

      id = R.id.fan_user_rank_num;
      AppCompatTextView fanUserRankNum = (AppCompatTextView) ViewFinder.find(R.id.fan_user_rank_num, rootView);
      if (fanUserRankNum == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException, not earlier.
      return new FanUserItemBinding((ConstraintLayout) rootView, fanUserAvatar, fanUserHead,
          fanUserLevel, fanUserName, fanUserRank, fanUserRankNum);
    }
    // Reached only through a break. Example: if fan_user_head is absent, id was last set to
    // R.id.fan_user_head, getResourceName turns it into its package:type/name form, and the four
    // later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

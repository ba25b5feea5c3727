/*
 * Binds a top-fans panel with a ConstraintLayout root showing three fans, each with a name text
 * and a shaped head image. bind checks twelve ids in order: three rank icons, three names, three
 * heads and three reward layouts. Any null lookup ends the labeled block, and the code after it
 * throws a NullPointerException naming that id. The binding keeps only the names, the heads and
 * the second and third reward layouts. The rank icons and the first reward layout must exist but
 * stay outside the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class TopFansBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fansName1;

  @NonNull
  public final TextView fansName2;

  @NonNull
  public final TextView fansName3;

  @NonNull
  public final ShapeableImageView fansHead1;

  @NonNull
  public final ShapeableImageView fansHead2;

  @NonNull
  public final ShapeableImageView fansHead3;

  @NonNull
  public final RelativeLayout topFansReward2;

  @NonNull
  public final RelativeLayout topFansReward3;

  /**
   * Parameters are renamed on assignment: textViewFansNameN becomes fansNameN and topFansHeadN
   * becomes fansHeadN. The three names share a type, as do the three heads, so swapping two of
   * them compiles and puts the wrong fan in a slot.
   */
  public TopFansBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewFansName1,
      @NonNull TextView textViewFansName2, @NonNull TextView textViewFansName3,
      @NonNull ShapeableImageView topFansHead1, @NonNull ShapeableImageView topFansHead2,
      @NonNull ShapeableImageView topFansHead3, @NonNull RelativeLayout topFansReward2,
      @NonNull RelativeLayout topFansReward3) {
    this.rootView = rootView;
    this.fansName1 = textViewFansName1;
    this.fansName2 = textViewFansName2;
    this.fansName3 = textViewFansName3;
    this.fansHead1 = topFansHead1;
    this.fansHead2 = topFansHead2;
    this.fansHead3 = topFansHead3;
    this.topFansReward2 = topFansReward2;
    this.topFansReward3 = topFansReward3;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopFansBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_fan_rank_one;
      ImageView iconFanRankOne = ViewFinder.find(id, rootView);
      if (iconFanRankOne == null) {
        break missingId;
      }

      // Rank icons are checked in the order one, three, two, so with icons two and three both
      // missing the error names icon_fan_rank_three.
      id = R.id.icon_fan_rank_three;
      ImageView iconFanRankThree = ViewFinder.find(id, rootView);
      if (iconFanRankThree == null) {
        break missingId;
      }

      id = R.id.icon_fan_rank_two;
      ImageView iconFanRankTwo = ViewFinder.find(id, rootView);
      if (iconFanRankTwo == null) {
        break missingId;
      }

      id = R.id.textView_fansName1;
      TextView textViewFansName1 = ViewFinder.find(id, rootView);
      if (textViewFansName1 == null) {
        break missingId;
      }

      id = R.id.textView_fansName2;
      TextView textViewFansName2 = ViewFinder.find(id, rootView);
      if (textViewFansName2 == null) {
        break missingId;
      }

      id = R.id.textView_fansName3;
      TextView textViewFansName3 = ViewFinder.find(id, rootView);
      if (textViewFansName3 == null) {
        break missingId;
      }

      id = R.id.top_fans_head1;
      ShapeableImageView topFansHead1 = ViewFinder.find(id, rootView);
      if (topFansHead1 == null) {
        break missingId;
      }

      id = R.id.top_fans_head2;
      ShapeableImageView topFansHead2 = ViewFinder.find(id, rootView);
      if (topFansHead2 == null) {
        break missingId;
      }

      id = R.id.top_fans_head3;
      ShapeableImageView topFansHead3 = ViewFinder.find(id, rootView);
      if (topFansHead3 == null) {
        break missingId;
      }

      // The three reward layouts come last, so a layout that lacks only a reward layout first
      // passes all nine icon, name and head checks.
      id = R.id.top_fans_reward1;
      RelativeLayout topFansReward1 = ViewFinder.find(id, rootView);
      if (topFansReward1 == null) {
        break missingId;
      }

      id = R.id.top_fans_reward2;
      RelativeLayout topFansReward2 = ViewFinder.find(id, rootView);
      if (topFansReward2 == null) {
        break missingId;
      }

      id = R.id.top_fans_reward3;
      RelativeLayout topFansReward3 = ViewFinder.find(id, rootView);
      if (topFansReward3 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve lookups succeed.
      return new TopFansBinding((ConstraintLayout) rootView, textViewFansName1, textViewFansName2,
          textViewFansName3, topFansHead1, topFansHead2, topFansHead3, topFansReward2, topFansReward3);
    }
    // id holds the failed id; getResourceName resolves it against rootView's resources to build
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

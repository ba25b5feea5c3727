/*
 * Binds a prize item whose root is a CardView, exposing its icon and number views. bind resolves
 * iv_prize_icon, then tv_prize_num, and throws a NullPointerException with the resource name of
 * the first one missing. The root is cast to CardView only when both are found.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.novelwolf.app.R;

public final class PrizeItemBinding implements ViewBinding {
  /**
   * The CardView passed to bind, which getRoot returns as a plain View.
   */
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView prizeIcon;

  @NonNull
  public final AppCompatTextView prizeNum;

  public PrizeItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageView prizeIcon,
      @NonNull AppCompatTextView prizeNum) {
    this.rootView = rootView;
    this.prizeIcon = prizeIcon;
    this.prizeNum = prizeNum;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_prize_icon;
      AppCompatImageView prizeIcon = (AppCompatImageView) ViewFinder.find(R.id.iv_prize_icon, rootView);
      if (prizeIcon == null) {
        break missingId;
      }

      id = R.id.tv_prize_num;
      AppCompatTextView prizeNum = (AppCompatTextView) ViewFinder.find(R.id.tv_prize_num, rootView);
      if (prizeNum == null) {
        break missingId;
      }

      return new PrizeItemBinding((CardView) rootView, prizeIcon, prizeNum);
    }
    // Reached only by a break; getResourceName converts the stored int ID into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

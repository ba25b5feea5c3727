/*
 * Holds the end page coupon card's cover, name, coupon text and button. The private constructor
 * finds them with findViewById when bind is called.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/** Binding for the end page's book coupon (end_book_coupon): cover, name, coupon text and its button. */
public final class EndBookCouponBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.ImageView bookCover;
  @NonNull
  public final android.widget.TextView bookName;
  @NonNull
  public final android.widget.TextView couponContent;
  @NonNull
  public final android.widget.TextView actionButton;

  /**
   * Lookups go straight through findViewById with no null check, and the root is kept as a plain
   * View, so any root type is accepted.
   */
  private EndBookCouponBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.bookCover = rootView.findViewById(R.id.end_coupon_cover);
    this.bookName = rootView.findViewById(R.id.end_coupon_name);
    this.couponContent = rootView.findViewById(R.id.end_coupon_content);
    this.actionButton = rootView.findViewById(R.id.end_coupon_action);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EndBookCouponBinding bind(@NonNull View rootView) {
    return new EndBookCouponBinding(rootView);
  }
}

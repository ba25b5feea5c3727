package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The balance header of the reader's payment sheet (payment_balance_header_view in
 * product_payment): its binding reads no view inside it, so it holds the header alone.
 */
public final class PaymentBalanceBinding implements ViewBinding {
  public final View rootView;

  private PaymentBalanceBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PaymentBalanceBinding bind(View rootView) {
    return new PaymentBalanceBinding(rootView);
  }
}

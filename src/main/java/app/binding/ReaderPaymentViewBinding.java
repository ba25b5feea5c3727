/*
 * Inflates the reader's unlock offer and fills its five typed fields straight from findViewById in
 * the private constructor, with no separate bind step. Callers only obtain an instance through
 * inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/**
 * Binding for the reader's unlock offer (reader_payment_view): title, price, balance, the action
 * button (unlock, or buy coins) and the auto-unlock box.
 */
public final class ReaderPaymentViewBinding implements ViewBinding {
  /**
   * Kept private, so the root is reached only through getRoot.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final TextView balanceText;
  @NonNull
  public final TextView actionButton;
  @NonNull
  public final CheckBox autoCheckBox;

  private ReaderPaymentViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.title = rootView.findViewById(R.id.reader_payment_title);
    this.priceText = rootView.findViewById(R.id.reader_payment_price);
    this.balanceText = rootView.findViewById(R.id.reader_payment_balance);
    this.actionButton = rootView.findViewById(R.id.reader_payment_action);
    this.autoCheckBox = rootView.findViewById(R.id.reader_payment_auto);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPaymentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and not attached, so layout parameters on its root
    // are not applied. The caller must add the returned root to a container itself.
    return new ReaderPaymentViewBinding(inflater.inflate(R.layout.reader_payment_view, null, false));
  }
}

/*
 * Binds a product purchase panel: an auto-unlock checkbox, a nested balance header binding,
 * several TailorView marks, a background view, the product list, a status layout and the purchase
 * button. bind checks eleven IDs in a fixed order and throws a NullPointerException naming the
 * first ID it cannot find. It wraps the balance header in its own PaymentBalanceBinding right
 * after finding it. Only after every check passes is the root cast to ConstraintLayout and the
 * binding built.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.ui.reader_group.widgets.TailorView;
import app.framework.common.widgets.StatusLayout;

import com.novelwolf.app.R;

public final class ProductPaymentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox autoUnlock;

  /**
   * Nested binding created by PaymentBalanceBinding.bind from the view with ID
   * payment_balance_header_view.
   */
  @NonNull
  public final PaymentBalanceBinding balanceHeader;

  @NonNull
  public final TailorView balanceMark;

  @NonNull
  public final TailorView balanceMark1;

  /**
   * Holds the view found under payment_bg, kept uncast as a plain View, so any view class is
   * accepted for that ID.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TailorView bottomMark;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final StatusLayout productPageState;

  @NonNull
  public final AppCompatTextView startPurchase;

  public ProductPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox autoUnlock, @NonNull PaymentBalanceBinding balanceHeader,
      @NonNull TailorView balanceMark, @NonNull TailorView balanceMark1, @NonNull View background,
      @NonNull TailorView bottomMark, @NonNull RecyclerView productList,
      @NonNull StatusLayout productPageState, @NonNull AppCompatTextView startPurchase) {
    this.rootView = rootView;
    this.autoUnlock = autoUnlock;
    this.balanceHeader = balanceHeader;
    this.balanceMark = balanceMark;
    this.balanceMark1 = balanceMark1;
    this.background = background;
    this.bottomMark = bottomMark;
    this.productList = productList;
    this.productPageState = productPageState;
    this.startPurchase = startPurchase;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_auto_unlock;
      AppCompatCheckBox autoUnlock = (AppCompatCheckBox) ViewFinder.find(R.id.payment_auto_unlock, rootView);
      if (autoUnlock == null) {
        break missingId;
      }

      id = R.id.payment_balance_header_view;
      // Fetched uncast as a plain View and only handed to PaymentBalanceBinding.bind, which runs
      // before the mark lookups below.
      View paymentBalanceHeaderView = ViewFinder.find(R.id.payment_balance_header_view, rootView);
      if (paymentBalanceHeaderView == null) {
        break missingId;
      }
      PaymentBalanceBinding balanceHeader = PaymentBalanceBinding.bind(paymentBalanceHeaderView);

      id = R.id.payment_balance_mark;
      TailorView balanceMark = (TailorView) ViewFinder.find(R.id.payment_balance_mark, rootView);
      if (balanceMark == null) {
        break missingId;
      }

      id = R.id.payment_balance_mark1;
      TailorView balanceMark1 = (TailorView) ViewFinder.find(R.id.payment_balance_mark1, rootView);
      if (balanceMark1 == null) {
        break missingId;
      }

      id = R.id.payment_bg;
      // There is no cast here, so this lookup can fail only by returning null, never by
      // ClassCastException.
      View paymentBg = ViewFinder.find(R.id.payment_bg, rootView);
      if (paymentBg == null) {
        break missingId;
      }

      id = R.id.payment_bottom_mark;
      TailorView bottomMark = (TailorView) ViewFinder.find(R.id.payment_bottom_mark, rootView);
      if (bottomMark == null) {
        break missingId;
      }

      // Required to be present, but not kept as fields.
      id = R.id.payment_bottom_mark2;
      TailorView bottomMark2 = (TailorView) ViewFinder.find(R.id.payment_bottom_mark2, rootView);
      if (bottomMark2 == null) {
        break missingId;
      }

      id = R.id.payment_bottom_mark3;
      TailorView bottomMark3 = (TailorView) ViewFinder.find(R.id.payment_bottom_mark3, rootView);
      if (bottomMark3 == null) {
        break missingId;
      }

      id = R.id.product_list;
      RecyclerView productList = (RecyclerView) ViewFinder.find(R.id.product_list, rootView);
      if (productList == null) {
        break missingId;
      }

      id = R.id.product_page_state;
      StatusLayout productPageState = (StatusLayout) ViewFinder.find(R.id.product_page_state, rootView);
      if (productPageState == null) {
        break missingId;
      }

      id = R.id.start_purchase;
      AppCompatTextView startPurchase = (AppCompatTextView) ViewFinder.find(R.id.start_purchase, rootView);
      if (startPurchase == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, with paymentBg filling
      // background. Several parameters share the TailorView type, so swapping two of them would
      // still compile.
      return new ProductPaymentBinding((ConstraintLayout) rootView, autoUnlock, balanceHeader,
          balanceMark, balanceMark1, paymentBg, bottomMark, productList, productPageState,
          startPurchase);
    }
    // Example: if product_list is missing, id was set to R.id.product_list just before the search,
    // so the message names it, and product_page_state and start_purchase are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

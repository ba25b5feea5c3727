package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for one product row. The root ConstraintLayout is exposed twice, as rootView and as
 * container.
 */
public final class ProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemProductBadge;

  /**
   * Typed as plain View, so any view class may carry this ID.
   */
  @NonNull
  public final View itemProductLine;

  @NonNull
  public final TextView localPriceText;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as plain View, so any view class may carry this ID.
   */
  @NonNull
  public final View skuSelectorView;

  @NonNull
  public final AppCompatTextView skuTitle;

  @NonNull
  public final AppCompatTextView tvSkuVouchers;

  @NonNull
  public final AppCompatTextView skuVouchersPrize;

  @NonNull
  public final LinearLayoutCompat tvSkuVouchersPrizeGroup;

  public ProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemProductBadge,
      @NonNull View itemProductLine, @NonNull TextView localPriceText,
      @NonNull ConstraintLayout container, @NonNull View skuSelectorView,
      @NonNull AppCompatTextView skuTitle, @NonNull AppCompatTextView tvSkuVouchers,
      @NonNull AppCompatTextView skuVouchersPrize,
      @NonNull LinearLayoutCompat tvSkuVouchersPrizeGroup) {
    this.rootView = rootView;
    this.itemProductBadge = itemProductBadge;
    this.itemProductLine = itemProductLine;
    this.localPriceText = localPriceText;
    this.container = container;
    this.skuSelectorView = skuSelectorView;
    this.skuTitle = skuTitle;
    this.tvSkuVouchers = tvSkuVouchers;
    this.skuVouchersPrize = skuVouchersPrize;
    this.tvSkuVouchersPrizeGroup = tvSkuVouchersPrizeGroup;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_product_badge;
      TextView itemProductBadge = ViewFinder.find(id, rootView);
      if (itemProductBadge == null) {
        break missingId;
      }

      id = R.id.item_product_line;
      View itemProductLine = ViewFinder.find(id, rootView);
      if (itemProductLine == null) {
        break missingId;
      }

      id = R.id.item_product_local_price;
      TextView localPriceText = ViewFinder.find(id, rootView);
      if (localPriceText == null) {
        break missingId;
      }

      // The root view itself serves as the SKU container
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sku_container_selector;
      View skuSelectorView = ViewFinder.find(id, rootView);
      if (skuSelectorView == null) {
        break missingId;
      }

      id = R.id.tv_sku_title;
      AppCompatTextView skuTitle = ViewFinder.find(id, rootView);
      if (skuTitle == null) {
        break missingId;
      }

      id = R.id.tv_sku_vouchers;
      AppCompatTextView tvSkuVouchers = ViewFinder.find(id, rootView);
      if (tvSkuVouchers == null) {
        break missingId;
      }

      id = R.id.tv_sku_vouchers_prize;
      AppCompatTextView skuVouchersPrize = ViewFinder.find(id, rootView);
      if (skuVouchersPrize == null) {
        break missingId;
      }

      // Checked last. A missing prize group is reported only when all earlier IDs resolve.
      id = R.id.tv_sku_vouchers_prize_group;
      LinearLayoutCompat tvSkuVouchersPrizeGroup = ViewFinder.find(id, rootView);
      if (tvSkuVouchersPrizeGroup == null) {
        break missingId;
      }

      return new ProductItemBinding((ConstraintLayout) rootView, itemProductBadge, itemProductLine,
          localPriceText, container, skuSelectorView, skuTitle, tvSkuVouchers, skuVouchersPrize, tvSkuVouchersPrizeGroup);
    }
    // Example message: "Missing required view with ID: com.novelwolf.app:id/tv_sku_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

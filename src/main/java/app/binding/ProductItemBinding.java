/*
 * Binds a product (SKU) item layout whose ConstraintLayout root also serves as the SKU container.
 * bind looks up eight child ids in order, breaks out at the first null and throws a
 * NullPointerException naming that id; otherwise it builds the binding. The constructor renames
 * several views, so field names do not all match the layout ids. The local price, container,
 * selector, title and voucher prize views appear under shorter names.
 */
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

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemProductBadge;

  @NonNull
  public final View itemProductLine;

  @NonNull
  public final TextView localPriceText;

  @NonNull
  public final ConstraintLayout container;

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

  /**
   * Several parameters share a type (two TextViews, two Views, three AppCompatTextViews, two
   * ConstraintLayouts), so a swapped argument still compiles; the call must follow this exact
   * order.
   */
  public ProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemProductBadge,
      @NonNull View itemProductLine, @NonNull TextView itemProductLocalPrice,
      @NonNull ConstraintLayout skuContainer, @NonNull View skuContainerSelector,
      @NonNull AppCompatTextView tvSkuTitle, @NonNull AppCompatTextView tvSkuVouchers,
      @NonNull AppCompatTextView tvSkuVouchersPrize,
      @NonNull LinearLayoutCompat tvSkuVouchersPrizeGroup) {
    this.rootView = rootView;
    this.itemProductBadge = itemProductBadge;
    this.itemProductLine = itemProductLine;
    this.localPriceText = itemProductLocalPrice;
    // container is the same object as rootView whenever bind builds the binding, because bind
    // passes the root for both.
    this.container = skuContainer;
    this.skuSelectorView = skuContainerSelector;
    this.skuTitle = tvSkuTitle;
    this.tvSkuVouchers = tvSkuVouchers;
    this.skuVouchersPrize = tvSkuVouchersPrize;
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

      // itemProductLine and skuContainerSelector are held as plain View, so any view class with
      // those ids is accepted.
      id = R.id.item_product_line;
      View itemProductLine = ViewFinder.find(id, rootView);
      if (itemProductLine == null) {
        break missingId;
      }

      id = R.id.item_product_local_price;
      TextView itemProductLocalPrice = ViewFinder.find(id, rootView);
      if (itemProductLocalPrice == null) {
        break missingId;
      }

      // The root view itself serves as the SKU container
      ConstraintLayout skuContainer = (ConstraintLayout) rootView;

      // The root cast above runs before the remaining checks, so a root that is not a
      // ConstraintLayout throws ClassCastException here even if a later id is missing.
      id = R.id.sku_container_selector;
      View skuContainerSelector = ViewFinder.find(id, rootView);
      if (skuContainerSelector == null) {
        break missingId;
      }

      id = R.id.tv_sku_title;
      AppCompatTextView tvSkuTitle = ViewFinder.find(id, rootView);
      if (tvSkuTitle == null) {
        break missingId;
      }

      id = R.id.tv_sku_vouchers;
      AppCompatTextView tvSkuVouchers = ViewFinder.find(id, rootView);
      if (tvSkuVouchers == null) {
        break missingId;
      }

      id = R.id.tv_sku_vouchers_prize;
      AppCompatTextView tvSkuVouchersPrize = ViewFinder.find(id, rootView);
      if (tvSkuVouchersPrize == null) {
        break missingId;
      }

      id = R.id.tv_sku_vouchers_prize_group;
      LinearLayoutCompat tvSkuVouchersPrizeGroup = ViewFinder.find(id, rootView);
      if (tvSkuVouchersPrizeGroup == null) {
        break missingId;
      }

      return new ProductItemBinding((ConstraintLayout) rootView, itemProductBadge, itemProductLine,
          itemProductLocalPrice, skuContainer, skuContainerSelector, tvSkuTitle, tvSkuVouchers, tvSkuVouchersPrize, tvSkuVouchersPrizeGroup);
    }
    // id holds whichever of the eight ids failed; the container cast never sets id, so it is never
    // the id reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

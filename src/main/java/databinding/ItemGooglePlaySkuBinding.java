/*
 * Binds a coin pack card of the recharge page. inflate builds the layout and passes the root to
 * bind. bind looks up five text views by a fixed id array and throws on the first one missing. The
 * private constructor then casts the found views into typed fields by their position in that
 * array.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for a coin pack card of the recharge page (item_google_play_sku).
 */
public final class ItemGooglePlaySkuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView gpSkuTitle;
  @NonNull
  public final TextView gpSkuCaption;
  @NonNull
  public final TextView gpSkuPrice;
  @NonNull
  public final TextView itemProductBadge;
  @NonNull
  public final TextView tvSkuVouchersPrize;

  /**
   * The indices follow bind's id order: 0 title, 1 caption, 2 price, 3 badge, 4 vouchers prize.
   * Changing one side alone puts the wrong view in a field.
   */
  private ItemGooglePlaySkuBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.gpSkuTitle = (TextView) v[0];
    this.gpSkuCaption = (TextView) v[1];
    this.gpSkuPrice = (TextView) v[2];
    this.itemProductBadge = (TextView) v[3];
    this.tvSkuVouchersPrize = (TextView) v[4];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGooglePlaySkuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params, and any attach is
    // done separately.
    View root = inflater.inflate(R.layout.item_google_play_sku, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemGooglePlaySkuBinding bind(@NonNull View rootView) {
    // This order is the contract with the constructor's indices, and it is also the order in which
    // a missing view gets reported.
    int[] ids = {R.id.gp_sku_title, R.id.gp_sku_caption, R.id.gp_sku_price, R.id.item_product_badge, R.id.tv_sku_vouchers_prize};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      // Only the first absent id is named, because the loop stops there, and the root's cast to
      // LinearLayout happens only after every view is found.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ItemGooglePlaySkuBinding((LinearLayout) rootView, views);
  }
}

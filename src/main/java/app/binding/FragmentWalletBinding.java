/*
 * Binds the wallet layout's twelve required views and exposes them as typed fields. inflate always
 * inflates without attaching, adds the root to parent itself when asked, and passes the root to
 * bind. bind resolves a fixed id array into a parallel View array, which the private constructor
 * unpacks by index and casts to each field's type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the wallet (fragment_wallet_layout): the balances, the top-up button and the three records.
 */
public final class FragmentWalletBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ImageView ivWalletHelp;
  @NonNull
  public final TextView coinsValue;
  @NonNull
  public final TextView coinsLabel;
  @NonNull
  public final TextView vouchersValue;
  @NonNull
  public final TextView vouchersLabel;
  @NonNull
  public final TextView gemsValue;
  @NonNull
  public final TextView gemsLabel;
  @NonNull
  public final TextView btnTopUp;
  @NonNull
  public final LinearLayout llTopupHistory;
  @NonNull
  public final LinearLayout llVouchersHistory;
  @NonNull
  public final LinearLayout llMyUnlock;

  /**
   * Expects v in the same order as the ids array in bind: index 0 is the toolbar and index 11 is
   * llMyUnlock. Reordering one side without the other puts views in the wrong fields or throws
   * ClassCastException.
   */
  private FragmentWalletBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.ivWalletHelp = (ImageView) v[1];
    this.coinsValue = (TextView) v[2];
    this.coinsLabel = (TextView) v[3];
    this.vouchersValue = (TextView) v[4];
    this.vouchersLabel = (TextView) v[5];
    this.gemsValue = (TextView) v[6];
    this.gemsLabel = (TextView) v[7];
    this.btnTopUp = (TextView) v[8];
    this.llTopupHistory = (LinearLayout) v[9];
    this.llVouchersHistory = (LinearLayout) v[10];
    this.llMyUnlock = (LinearLayout) v[11];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wallet_layout, parent, false);
    // parent must be non-null when attachToParent is true. When attachToParent is false,
    // LayoutInflater still uses parent only to build the root's layout params.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.toolbar, R.id.iv_wallet_help, R.id.coins_value, R.id.coins_label, R.id.vouchers_value, R.id.vouchers_label, R.id.gems_value, R.id.gems_label, R.id.btn_top_up, R.id.ll_topup_history, R.id.ll_vouchers_history, R.id.ll_my_unlock};
    View[] views = new View[ids.length];
    // Stops at the first id whose lookup returns null and reports that id, so later ids are never
    // checked in that call.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root itself must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentWalletBinding((LinearLayout) rootView, views);
  }
}

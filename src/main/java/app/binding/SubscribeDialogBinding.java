/*
 * Builds the chapter unlock sheet's binding by inflating its layout and resolving fifteen child
 * views by id in the constructor. The constructor is private and inflate is the only factory, so
 * every instance owns a freshly inflated tree rather than wrapping an existing view.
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
 * Binding for the chapter unlock sheet (subscribe_dialog): the offer's title and text, the
 * dedicated vouchers, the balances and price, the unlock actions, and the coins pack offered when
 * the balance falls short.
 */
public final class SubscribeDialogBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView content;
  /**
   * The three group fields are typed as plain View, so only View methods such as setVisibility are
   * available on them without a cast.
   */
  @NonNull
  public final View subscribeDedicatedContainer;
  @NonNull
  public final TextView dedicatedText;
  @NonNull
  public final TextView dedicatedCountText;
  @NonNull
  public final TextView coinBalanceText;
  @NonNull
  public final TextView bonusBalanceText;
  @NonNull
  public final TextView realPriceText;
  @NonNull
  public final View subscribeActionGroup;
  @NonNull
  public final TextView unlockButton;
  @NonNull
  public final CheckBox subscribeAutoUnlock;
  @NonNull
  public final TextView subscribeButtonUnlockBulk;
  @NonNull
  public final View subscribeRechargeGroup;
  @NonNull
  public final TextView productText;
  @NonNull
  public final TextView rechargeText;

  /**
   * Each field comes from findViewById on the inflated root, so the ids must exist in
   * subscribe_dialog for the fields to be non-null. The generic return type lets each result be
   * assigned without a cast.
   */
  private SubscribeDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.title = rootView.findViewById(R.id.subscribe_title);
    this.content = rootView.findViewById(R.id.subscribe_content);
    this.subscribeDedicatedContainer = rootView.findViewById(R.id.subscribe_dedicated_container);
    this.dedicatedText = rootView.findViewById(R.id.subscribe_dedicated_text);
    this.dedicatedCountText = rootView.findViewById(R.id.subscribe_dedicated_count);
    this.coinBalanceText = rootView.findViewById(R.id.subscribe_coin_balance);
    this.bonusBalanceText = rootView.findViewById(R.id.subscribe_bonus_balance);
    this.realPriceText = rootView.findViewById(R.id.subscribe_real_price);
    this.subscribeActionGroup = rootView.findViewById(R.id.subscribe_action_group);
    this.unlockButton = rootView.findViewById(R.id.subscribe_unlock_button);
    this.subscribeAutoUnlock = rootView.findViewById(R.id.subscribe_auto_unlock);
    this.subscribeButtonUnlockBulk = rootView.findViewById(R.id.subscribe_button_unlock_bulk);
    this.subscribeRechargeGroup = rootView.findViewById(R.id.subscribe_recharge_group);
    this.productText = rootView.findViewById(R.id.subscribe_product_text);
    this.rechargeText = rootView.findViewById(R.id.subscribe_recharge_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with no parent and attachToRoot false, so the root comes back detached,
   * and layout_ attributes on it are not applied until a parent adds it.
   */
  @NonNull
  public static SubscribeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return new SubscribeDialogBinding(inflater.inflate(R.layout.subscribe_dialog, null, false));
  }
}

/*
 * Binds the mine tab's header. bind resolves fifteen required ids in a fixed order into a View
 * array, failing on the first one absent. The public constructor then receives the array entries
 * by position, each cast to its field's type. The root is taken as a plain View, so bind places no
 * type requirement on it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the mine tab's header (mine_header, included as header_view): the user's avatar,
 * name, id and login type, the message button, the coin/voucher/premium counts and the recharge
 * button with its "up to" tip.
 */
public final class HeaderBinding2 implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View clSignIn;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ImageView loginType;

  @NonNull
  public final View message;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final View clickCoin;

  @NonNull
  public final TextView coinCount;

  @NonNull
  public final View clickVoucher;

  @NonNull
  public final TextView voucherCount;

  @NonNull
  public final View clickGems;

  @NonNull
  public final TextView premiumCount;

  @NonNull
  public final View rechargeBtn;

  @NonNull
  public final TextView rechargeTips;

  /**
   * Public, while the other bindings keep their constructors private, so callers can also build
   * one from views they already hold. No argument is checked for null here.
   */
  public HeaderBinding2(@NonNull View rootView, @NonNull View clSignIn, @NonNull ImageView avatar,
      @NonNull TextView nickname, @NonNull TextView userId, @NonNull ImageView loginType,
      @NonNull View message, @NonNull TextView messageCount, @NonNull View clickCoin,
      @NonNull TextView coinCount, @NonNull View clickVoucher, @NonNull TextView voucherCount,
      @NonNull View clickGems, @NonNull TextView premiumCount, @NonNull View rechargeBtn,
      @NonNull TextView rechargeTips) {
    this.rootView = rootView;
    this.clSignIn = clSignIn;
    this.avatar = avatar;
    this.nickname = nickname;
    this.userId = userId;
    this.loginType = loginType;
    this.message = message;
    this.messageCount = messageCount;
    this.clickCoin = clickCoin;
    this.coinCount = coinCount;
    this.clickVoucher = clickVoucher;
    this.voucherCount = voucherCount;
    this.clickGems = clickGems;
    this.premiumCount = premiumCount;
    this.rechargeBtn = rechargeBtn;
    this.rechargeTips = rechargeTips;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding2 bind(@NonNull View rootView) {
    // Positions here must line up with the indices in the constructor call below. For example,
    // index 1 is avatar and is cast to ImageView, and index 12 is premium_count, cast to TextView.
    // Inserting an id shifts every later field.
    int[] ids = {R.id.cl_sign_in, R.id.avatar, R.id.nickname, R.id.user_id, R.id.login_type,
        R.id.message, R.id.message_count, R.id.click_coin, R.id.coin_count, R.id.click_voucher,
        R.id.voucher_count, R.id.click_gems, R.id.premium_count, R.id.recharge_btn,
        R.id.recharge_tips};
    View[] views = new View[ids.length];
    // Never returns a partial binding: the first null lookup throws with that id's resource name,
    // and later ids are left unchecked.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Entries bound to plain View fields (indices 0, 5, 7, 9, 11, 13) are not cast, so those views
    // may be of any View type.
    return new HeaderBinding2(rootView, views[0], (ImageView) views[1], (TextView) views[2],
        (TextView) views[3], (ImageView) views[4], views[5], (TextView) views[6], views[7],
        (TextView) views[8], views[9], (TextView) views[10], views[11], (TextView) views[12],
        views[13], (TextView) views[14]);
  }
}

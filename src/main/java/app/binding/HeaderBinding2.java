package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the account header of the mine screen (header_view): avatar, name, id, balances, messages and top-up.
 */
public final class HeaderBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView loginType;

  @NonNull
  public final TextView userId;

  @NonNull
  public final View clSignIn;

  @NonNull
  public final View message;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final View rechargeBtn;

  @NonNull
  public final TextView rechargeTips;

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

  private HeaderBinding2(@NonNull View rootView, @NonNull ImageView avatar, @NonNull TextView nickname, @NonNull ImageView loginType, @NonNull TextView userId, @NonNull View clSignIn, @NonNull View message, @NonNull TextView messageCount, @NonNull View rechargeBtn, @NonNull TextView rechargeTips, @NonNull View clickCoin, @NonNull TextView coinCount, @NonNull View clickVoucher, @NonNull TextView voucherCount, @NonNull View clickGems, @NonNull TextView premiumCount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.loginType = loginType;
    this.userId = userId;
    this.clSignIn = clSignIn;
    this.message = message;
    this.messageCount = messageCount;
    this.rechargeBtn = rechargeBtn;
    this.rechargeTips = rechargeTips;
    this.clickCoin = clickCoin;
    this.coinCount = coinCount;
    this.clickVoucher = clickVoucher;
    this.voucherCount = voucherCount;
    this.clickGems = clickGems;
    this.premiumCount = premiumCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mine_avatar;
      ImageView avatar = ViewFinder.find(id, rootView);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.mine_nickname;
      TextView nickname = ViewFinder.find(id, rootView);
      if (nickname == null) {
        break missingId;
      }
      id = R.id.mine_login_type;
      ImageView loginType = ViewFinder.find(id, rootView);
      if (loginType == null) {
        break missingId;
      }
      id = R.id.mine_user_id;
      TextView userId = ViewFinder.find(id, rootView);
      if (userId == null) {
        break missingId;
      }
      id = R.id.cl_sign_in;
      View clSignIn = ViewFinder.find(id, rootView);
      if (clSignIn == null) {
        break missingId;
      }
      id = R.id.mine_message;
      View message = ViewFinder.find(id, rootView);
      if (message == null) {
        break missingId;
      }
      id = R.id.mine_message_count;
      TextView messageCount = ViewFinder.find(id, rootView);
      if (messageCount == null) {
        break missingId;
      }
      id = R.id.mine_recharge_btn;
      View rechargeBtn = ViewFinder.find(id, rootView);
      if (rechargeBtn == null) {
        break missingId;
      }
      id = R.id.mine_recharge_tips;
      TextView rechargeTips = ViewFinder.find(id, rootView);
      if (rechargeTips == null) {
        break missingId;
      }
      id = R.id.click_coin;
      View clickCoin = ViewFinder.find(id, rootView);
      if (clickCoin == null) {
        break missingId;
      }
      id = R.id.mine_coin_count;
      TextView coinCount = ViewFinder.find(id, rootView);
      if (coinCount == null) {
        break missingId;
      }
      id = R.id.click_voucher;
      View clickVoucher = ViewFinder.find(id, rootView);
      if (clickVoucher == null) {
        break missingId;
      }
      id = R.id.mine_voucher_count;
      TextView voucherCount = ViewFinder.find(id, rootView);
      if (voucherCount == null) {
        break missingId;
      }
      id = R.id.click_gems;
      View clickGems = ViewFinder.find(id, rootView);
      if (clickGems == null) {
        break missingId;
      }
      id = R.id.mine_premium_count;
      TextView premiumCount = ViewFinder.find(id, rootView);
      if (premiumCount == null) {
        break missingId;
      }
      return new HeaderBinding2(rootView, avatar, nickname, loginType, userId, clSignIn, message, messageCount, rechargeBtn, rechargeTips, clickCoin, coinCount, clickVoucher, voucherCount, clickGems, premiumCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

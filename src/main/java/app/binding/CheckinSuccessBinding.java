/*
 * Binds the check-in success dialog's message, banner, recommendation list and its container, coin
 * text, watch-ad button and reward layout under a LinearLayout root. The constructor is private,
 * so bind is the only way to build one. bind checks the seven ids in order, leaves the labeled
 * block at the first missing view and throws a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.rewards.widget.DrawableTextView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** The check-in success dialog (layout checkin_success_frag). */
public final class CheckinSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final LinearLayout recommendContainer;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final DrawableTextView watchAdButton;

  @NonNull
  public final LinearLayout rewardLayout;

  private CheckinSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull ImageView bannerImage, @NonNull RecyclerView recommendList, @NonNull LinearLayout recommendContainer, @NonNull TextView coinsText, @NonNull DrawableTextView watchAdButton, @NonNull LinearLayout rewardLayout) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.bannerImage = bannerImage;
    this.recommendList = recommendList;
    this.recommendContainer = recommendContainer;
    this.coinsText = coinsText;
    this.watchAdButton = watchAdButton;
    this.rewardLayout = rewardLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinSuccessBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that the throw after it can still read which lookup
    // failed.
    int id;
    // Each break skips the return and lands on the throw; the block cannot finish normally because
    // it ends in a return.
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewFinder.find(id, rootView);
      if (messageText == null) break missingId;
      id = R.id.banner_image;
      ImageView bannerImage = ViewFinder.find(id, rootView);
      if (bannerImage == null) break missingId;
      id = R.id.recommend_list;
      RecyclerView recommendList = ViewFinder.find(id, rootView);
      if (recommendList == null) break missingId;
      id = R.id.recommend_container;
      LinearLayout recommendContainer = ViewFinder.find(id, rootView);
      if (recommendContainer == null) break missingId;
      id = R.id.coins_text;
      TextView coinsText = ViewFinder.find(id, rootView);
      if (coinsText == null) break missingId;
      id = R.id.watch_ad_button;
      DrawableTextView watchAdButton = ViewFinder.find(id, rootView);
      if (watchAdButton == null) break missingId;
      id = R.id.reward_layout;
      LinearLayout rewardLayout = ViewFinder.find(id, rootView);
      if (rewardLayout == null) break missingId;
      // The root cast happens only after all seven lookups succeed, so a missing view is reported
      // before a wrong root type can raise ClassCastException.
      return new CheckinSuccessBinding((LinearLayout) rootView, messageText, bannerImage, recommendList, recommendContainer, coinsText, watchAdButton, rewardLayout);
    }
    // The message names the id through getResourceName, which gives its package:type/name form.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Binds the close-banner question's close, no-thanks and watch-ad views. bind simply calls the
 * private constructor, which resolves all three with findViewById.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/**
 * Binding for the question shown when the reader closes the banner ad (close_banner_ad_dialog):
 * close, no thanks, watch an ad.
 */
public final class CloseBannerAdBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final View closeButton;
  @NonNull
  public final TextView noThanksButton;
  @NonNull
  public final TextView watchAdButton;

  private CloseBannerAdBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Unlike the other bindings, no lookup is checked: findViewById returns null for an absent id,
    // so a missing id leaves that field null and nothing fails here.
    this.closeButton = rootView.findViewById(R.id.close_button);
    this.noThanksButton = rootView.findViewById(R.id.no_thanks_button);
    this.watchAdButton = rootView.findViewById(R.id.watch_ad_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseBannerAdBinding bind(@NonNull View rootView) {
    return new CloseBannerAdBinding(rootView);
  }
}

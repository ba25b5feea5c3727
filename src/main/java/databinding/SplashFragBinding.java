/*
 * Binds the splash screen's eight child views, under a FrameLayout root, to typed fields: the logo
 * and its text, the operation image with its logo image, logo text and a further view, the
 * countdown view and its count text. inflate builds splash_frag and hands it to bind. bind
 * resolves the children in a fixed order and returns a binding only when all are found. The first
 * id whose lookup yields null is named in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the splash screen (splash_frag): the logo and app name, the operation image with its
 * own bottom logo, and the countdown button.
 */
public final class SplashFragBinding implements ViewBinding {
  /**
   * Typed FrameLayout, so getRoot returns it with no cast; bind casts the root only after all
   * lookups.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final ImageView splashActive;

  @NonNull
  public final ImageView splashActiveLogoIv;

  @NonNull
  public final TextView splashActiveLogoTv;

  /**
   * Typed as plain View, like splashCountdown, so splash_active_view and splash_countdown may be
   * any view class.
   */
  @NonNull
  public final View splashActiveView;

  @NonNull
  public final View splashCountdown;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashLogoTv;

  private SplashFragBinding(@NonNull FrameLayout rootView, @NonNull TextView countTv,
      @NonNull ImageView splashActive, @NonNull ImageView splashActiveLogoIv,
      @NonNull TextView splashActiveLogoTv, @NonNull View splashActiveView,
      @NonNull View splashCountdown, @NonNull ImageView splashLogo,
      @NonNull TextView splashLogoTv) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.splashActive = splashActive;
    this.splashActiveLogoIv = splashActiveLogoIv;
    this.splashActiveLogoTv = splashActiveLogoTv;
    this.splashActiveView = splashActiveView;
    this.splashCountdown = splashCountdown;
    this.splashLogo = splashLogo;
    this.splashLogoTv = splashLogoTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still takes layout params from parent; the manual addView
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.splash_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragBinding bind(@NonNull View rootView) {
    int id;
    // Lookup runs from count_tv to splash_logo_tv; if several ids are missing, only the earliest
    // in that order is reported.
    missingId: {
      id = R.id.count_tv;
      TextView countTv = ViewFinder.find(id, rootView);
      if (countTv == null) {
        break missingId;
      }
      id = R.id.splash_active;
      ImageView splashActive = ViewFinder.find(id, rootView);
      if (splashActive == null) {
        break missingId;
      }
      id = R.id.splash_active_logo_iv;
      ImageView splashActiveLogoIv = ViewFinder.find(id, rootView);
      if (splashActiveLogoIv == null) {
        break missingId;
      }
      id = R.id.splash_active_logo_tv;
      TextView splashActiveLogoTv = ViewFinder.find(id, rootView);
      if (splashActiveLogoTv == null) {
        break missingId;
      }
      id = R.id.splash_active_view;
      View splashActiveView = ViewFinder.find(id, rootView);
      if (splashActiveView == null) {
        break missingId;
      }
      id = R.id.splash_countdown;
      View splashCountdown = ViewFinder.find(id, rootView);
      if (splashCountdown == null) {
        break missingId;
      }
      id = R.id.splash_logo;
      ImageView splashLogo = ViewFinder.find(id, rootView);
      if (splashLogo == null) {
        break missingId;
      }
      id = R.id.splash_logo_tv;
      TextView splashLogoTv = ViewFinder.find(id, rootView);
      if (splashLogoTv == null) {
        break missingId;
      }
      // The FrameLayout cast runs after all eight lookups succeed, so a wrong root type throws
      // ClassCastException here. The arguments repeat the types ImageView, TextView and View, so a
      // swap still compiles, and the order must follow the constructor's parameters.
      return new SplashFragBinding((FrameLayout) rootView, countTv, splashActive,
          splashActiveLogoIv, splashActiveLogoTv, splashActiveView, splashCountdown, splashLogo,
          splashLogoTv);
    }
    // id holds the failed lookup, and its resource name goes into the message rather than the raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the banner image of the recharge page's activity header. inflate builds
 * item_google_play_header_new without attaching it, adds it to parent when attachToParent is true,
 * and calls bind. bind uses the same id-array loop as the larger bindings even though the array
 * holds a single id, and throws a NullPointerException naming banner when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the activity banner on top of the recharge page (item_google_play_header_new).
 */
public final class PaymentBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final ImageView banner;

  private PaymentBannerBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    this.banner = (ImageView) v[0];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_google_play_header_new, parent, false);
    // With attachToParent true and a null parent, addView here throws NullPointerException. The
    // parent argument to inflate only supplied layout parameters.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentBannerBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.banner};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new PaymentBannerBinding((FrameLayout) rootView, views);
  }
}

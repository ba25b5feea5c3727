/*
 * Gives typed access to the title, three content texts and help text of the purchase tips. inflate
 * creates item_google_play_tips detached and optionally adds it to parent before calling bind.
 * bind finds the five ids in array order, throws a NullPointerException naming the first one
 * missing, and passes the views to the private constructor by position.
 */
package app.binding;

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
 * Binding for the purchase tips under the coin packs (item_google_play_tips).
 */
public final class PaymentFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView content;
  @NonNull
  public final TextView contentTwo;
  @NonNull
  public final TextView contentThree;
  @NonNull
  public final TextView gpSkuTipHelp;

  private PaymentFooterBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.title = (TextView) v[0];
    this.content = (TextView) v[1];
    this.contentTwo = (TextView) v[2];
    this.contentThree = (TextView) v[3];
    this.gpSkuTipHelp = (TextView) v[4];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_google_play_tips, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PaymentFooterBinding bind(@NonNull View rootView) {
    // This order fixes the slots: title is v[0], content is v[1], content_two is v[2],
    // content_three is v[3] and gp_sku_tip_help is v[4]. The constructor reads them by these
    // indices.
    int[] ids = {R.id.title, R.id.content, R.id.content_two, R.id.content_three, R.id.gp_sku_tip_help};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // This line is reached only when all five views were found. A root that is not a LinearLayout
    // throws ClassCastException here.
    return new PaymentFooterBinding((LinearLayout) rootView, views);
  }
}

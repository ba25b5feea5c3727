/*
 * Binds the payment dialog's coin packs heading. inflate builds the layout and passes the root to
 * bind. bind looks up the title and bonus description by a fixed id array and throws on the first
 * one missing. The private constructor casts both views into typed fields by their position in
 * that array.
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
 * Binding for the payment dialog's coin packs heading with its bonus line (item_payment_sku_list_title_dialog).
 */
public final class ItemPaymentSkuListTitleDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView upDesc;

  /**
   * Index 0 is title and index 1 is up_desc, matching the id order in bind. Swapping the order in
   * one place but not the other crosses the two texts.
   */
  private ItemPaymentSkuListTitleDialogBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.title = (TextView) v[0];
    this.upDesc = (TextView) v[1];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentSkuListTitleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching is a separate step.
    View root = inflater.inflate(R.layout.item_payment_sku_list_title_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemPaymentSkuListTitleDialogBinding bind(@NonNull View rootView) {
    // The id order fixes both the constructor's indices and which id gets reported when a view is
    // missing.
    int[] ids = {R.id.title, R.id.up_desc};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      // The first absent id ends the loop with its resource name in the message, and the root must
      // be a LinearLayout for the final cast.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ItemPaymentSkuListTitleDialogBinding((LinearLayout) rootView, views);
  }
}

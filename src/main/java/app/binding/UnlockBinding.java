/*
 * Binds the reader's unlock panel to its single auto-unlock CheckBox and wraps the given root
 * view. bind fails at once when that box is missing.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the reader's unlock panel (reader_unlock_panel): the unlock click reads its
 * auto-unlock box.
 */
public final class UnlockBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox autoUnlock;

  private UnlockBinding(@NonNull View rootView, @NonNull CheckBox autoUnlock) {
    this.rootView = rootView;
    this.autoUnlock = autoUnlock;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockBinding bind(@NonNull View rootView) {
    // The lookup result is cast to CheckBox. A null result skips the constructor and throws with
    // the id's resource name.
    CheckBox autoUnlock = (CheckBox) ViewFinder.find(R.id.payment_auto_unlock, rootView);
    if (autoUnlock == null) {
      String missingId = rootView.getResources().getResourceName(R.id.payment_auto_unlock);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new UnlockBinding(rootView, autoUnlock);
  }
}

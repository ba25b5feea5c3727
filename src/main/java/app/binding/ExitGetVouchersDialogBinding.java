/*
 * Creates the exit dialog for a locked chapter and holds its five action texts. inflate builds the
 * layout and optionally adds it to a parent, and the private constructor looks up each action with
 * findViewById. There is no bind method in this class, so inflate is its only entry point.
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

/**
 * Binding for the reader's exit question on a locked chapter (exit_get_vouchers_dialog): get
 * vouchers (confirm), watch ads, exit, back, close.
 */
public final class ExitGetVouchersDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView exitGetVouchersConfirm;
  @NonNull
  public final TextView exitGetVouchersAds;
  @NonNull
  public final TextView exitGetVouchersExit;
  @NonNull
  public final TextView exitGetVouchersBack;
  @NonNull
  public final TextView exitGetVouchersClose;

  private ExitGetVouchersDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.exitGetVouchersConfirm = rootView.findViewById(R.id.exit_get_vouchers_confirm);
    this.exitGetVouchersAds = rootView.findViewById(R.id.exit_get_vouchers_ads);
    this.exitGetVouchersExit = rootView.findViewById(R.id.exit_get_vouchers_exit);
    this.exitGetVouchersBack = rootView.findViewById(R.id.exit_get_vouchers_back);
    this.exitGetVouchersClose = rootView.findViewById(R.id.exit_get_vouchers_close);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitGetVouchersDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps parent's layout params but
    // adds the view only on request. If parent is null while attachToParent is true, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.exit_get_vouchers_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast requires the layout's top element to be a LinearLayout, and the child lookups in
    // the constructor are not null-checked.
    return new ExitGetVouchersDialogBinding((LinearLayout) root);
  }
}

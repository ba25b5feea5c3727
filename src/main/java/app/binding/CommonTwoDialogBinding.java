/*
 * Binds the two-button dialog's title, message, negative and positive text views under a
 * LinearLayout root. bind looks the four ids up in order, jumps out of the labeled block at the
 * first absent one and throws a NullPointerException naming it. When all four are found, it casts
 * the root and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the two-button question (common_two_dialog): title, message and the two buttons.
 */
public final class CommonTwoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogNegative;

  @NonNull
  public final TextView dialogPositive;

  /**
   * The constructor is public and does no checks. Its four TextView parameters share one type, so
   * negative and positive could be swapped without a compile error.
   */
  public CommonTwoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle, @NonNull TextView dialogMessage, @NonNull TextView dialogNegative, @NonNull TextView dialogPositive) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogMessage = dialogMessage;
    this.dialogNegative = dialogNegative;
    this.dialogPositive = dialogPositive;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTwoDialogBinding bind(@NonNull View rootView) {
    int id;
    // When a break leaves the block, id still holds the failing lookup's id, and that is the id
    // the error after the block reports.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewFinder.find(id, rootView);
      if (dialogTitle == null) {
        break missingId;
      }
      id = R.id.dialog_message;
      TextView dialogMessage = ViewFinder.find(id, rootView);
      if (dialogMessage == null) {
        break missingId;
      }
      id = R.id.dialog_negative;
      TextView dialogNegative = ViewFinder.find(id, rootView);
      if (dialogNegative == null) {
        break missingId;
      }
      id = R.id.dialog_positive;
      TextView dialogPositive = ViewFinder.find(id, rootView);
      if (dialogPositive == null) {
        break missingId;
      }
      // The LinearLayout cast runs last, so a root of another class fails with ClassCastException
      // only after every child was found.
      return new CommonTwoDialogBinding((LinearLayout) rootView, dialogTitle, dialogMessage, dialogNegative, dialogPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

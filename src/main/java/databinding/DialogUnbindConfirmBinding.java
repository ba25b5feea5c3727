/*
 * Checks and stores the unlink confirmation's three text views from an inflated root. bind looks
 * them up in the order message, confirm, cancel. The first one missing ends the labelled block,
 * and its id is turned into the resource name shown in the NullPointerException, so a successful
 * bind always has all three fields set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the unlink confirmation (dialog_unbind_confirm): the message and its two buttons.
 */
public final class DialogUnbindConfirmBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView confirmButton;

  /**
   * Found under the id unbind_cancel.
   */
  @NonNull
  public final TextView secondaryButton;

  private DialogUnbindConfirmBinding(@NonNull View rootView, @NonNull TextView messageText, @NonNull TextView confirmButton, @NonNull TextView secondaryButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnbindConfirmBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the first view that was absent.
    int id;
    missingId: {
      id = R.id.unbind_message;
      TextView messageText = ViewFinder.find(id, rootView);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.unbind_confirm;
      TextView confirmButton = ViewFinder.find(id, rootView);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.unbind_cancel;
      TextView secondaryButton = ViewFinder.find(id, rootView);
      if (secondaryButton == null) {
        break missingId;
      }
      return new DialogUnbindConfirmBinding(rootView, messageText, confirmButton, secondaryButton);
    }
    // For example, a layout without the cancel view leads to a message ending in id/unbind_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of a shelf delete confirmation. bind looks up the message, the sync switch and
 * three action views under a root, and builds the holder only if all five are found. The ids are
 * checked in nested order, and the variable id always holds the one last tried, so falling out of
 * the nest reports exactly the view that failed. The constructor is private, so within this code
 * bind is the only way to get an instance.
 */
package app.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the shelf delete confirmation (dialog_library_delete): message, cloud sync switch,
 * confirm, cancel and close.
 */
public final class DialogCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * Declared as CompoundButton, so callers read and set its checked state through that base type,
   * whatever concrete widget the layout uses.
   */
  @NonNull
  public final CompoundButton switchSync;

  @NonNull
  public final TextView actionConfirm;

  @NonNull
  public final TextView actionCancel;

  @NonNull
  public final View actionClose;

  private DialogCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull CompoundButton switchSync, @NonNull TextView actionConfirm,
      @NonNull TextView actionCancel, @NonNull View actionClose) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.switchSync = switchSync;
    this.actionConfirm = actionConfirm;
    this.actionCancel = actionCancel;
    this.actionClose = actionClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a lookup returns null, control falls through to the throw
    // with id still naming that view, so a missing close view yields the resource name of
    // R.id.action_close.
    int id = R.id.message_text;
    TextView messageText = ViewFinder.find(id, rootView);
    if (messageText != null) {
      id = R.id.switch_sync;
      CompoundButton switchSync = ViewFinder.find(id, rootView);
      if (switchSync != null) {
        id = R.id.action_confirm;
        TextView actionConfirm = ViewFinder.find(id, rootView);
        if (actionConfirm != null) {
          id = R.id.action_cancel;
          TextView actionCancel = ViewFinder.find(id, rootView);
          if (actionCancel != null) {
            id = R.id.action_close;
            View actionClose = ViewFinder.find(id, rootView);
            if (actionClose != null) {
              return new DialogCheckBinding((LinearLayout) rootView, messageText, switchSync,
                  actionConfirm, actionCancel, actionClose);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

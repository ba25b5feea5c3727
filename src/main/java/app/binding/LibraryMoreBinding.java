/*
 * Gives typed access to the message, action and close views of the library's one-action dialog.
 * bind looks up three ids in order against the root and throws a NullPointerException naming the
 * first one not found. Otherwise it hands the views as an array to the private constructor, which
 * casts them by position.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/** Binding for the library's one-action dialog (dialog_library_more): message, action, close. */
public final class LibraryMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final TextView actionButton;
  @NonNull
  public final TextView actionClose;

  private LibraryMoreBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.messageText = (TextView) v[0];
    this.actionButton = (TextView) v[1];
    this.actionClose = (TextView) v[2];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryMoreBinding bind(@NonNull View rootView) {
    // Positions matter: message_text fills v[0], library_more_action fills v[1] and action_close
    // fills v[2], matching the constructor's casts.
    int[] ids = {R.id.message_text, R.id.library_more_action, R.id.action_close};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root itself must be a LinearLayout, or this cast throws ClassCastException.
    return new LibraryMoreBinding((LinearLayout) rootView, views);
  }
}

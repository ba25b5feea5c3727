/*
 * Gives typed access to the action, icon and message of the in-app notification banner. inflate
 * creates the layout detached and calls bind, which looks up the three ids in order and throws a
 * NullPointerException naming the first missing one. Unlike the other bindings here, its root
 * field is private and kept as a plain View, so bind casts nothing and accepts any root type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the in-app notification banner (view_notifier): its icon, message and action.
 */
public final class NotifierViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private NotifierViewBinding(@NonNull View rootView, @NonNull TextView actionView,
      @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifierViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from it. The
    // root is added separately only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_notifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifierViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notifier_action;
      TextView actionView = ViewFinder.find(id, rootView);
      if (actionView == null) {
        break missingId;
      }
      id = R.id.notifier_icon;
      ImageView icon = ViewFinder.find(id, rootView);
      if (icon == null) {
        break missingId;
      }
      id = R.id.notifier_message;
      TextView message = ViewFinder.find(id, rootView);
      if (message == null) {
        break missingId;
      }
      return new NotifierViewBinding(rootView, actionView, icon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

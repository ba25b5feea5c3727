/*
 * Wraps the end-of-book title's root as a ViewBinding with no child fields; bind checks only that
 * the root is not null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the end-of-book title (end_book_title_layout); the layout shows everything itself.
 */
public final class EndBookTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private EndBookTitleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EndBookTitleBinding bind(@NonNull View rootView) {
    // Explicit check, so a null root fails inside bind with the message "rootView" instead of
    // later, when callers use getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EndBookTitleBinding(rootView);
  }
}

package util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Finds the views that a view binding holds: the first descendant of the root with the id,
 * searched child by child. The root itself never matches.
 */
public final class ViewFinder {

  private ViewFinder() {
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends View> T find(@IdRes int id, View rootView) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return (T) found;
      }
    }
    return null;
  }
}

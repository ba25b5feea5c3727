/*
 * Wraps item_genre_top, whose root is itself the TextView, so bind only casts the root and looks
 * nothing up. A root of another type throws ClassCastException.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Typed view of layout item_genre_top: a single text.
 */
public final class ItemGenreTopBinding implements ViewBinding {
  public final TextView genreTopName;

  private ItemGenreTopBinding(TextView genreTopName) {
    this.genreTopName = genreTopName;
  }

  @Override
  public View getRoot() {
    return genreTopName;
  }

  public static ItemGenreTopBinding bind(View rootView) {
    return new ItemGenreTopBinding((TextView) rootView);
  }
}

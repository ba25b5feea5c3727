/*
 * Wraps item_genre_title, whose root is itself the TextView, so bind only casts the root and looks
 * nothing up. A root of another type throws ClassCastException.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Typed view of layout item_genre_title: a single text.
 */
public final class ItemGenreTitleBinding implements ViewBinding {
  public final TextView genreTitle;

  private ItemGenreTitleBinding(TextView genreTitle) {
    this.genreTitle = genreTitle;
  }

  @Override
  public View getRoot() {
    return genreTitle;
  }

  public static ItemGenreTitleBinding bind(View rootView) {
    return new ItemGenreTitleBinding((TextView) rootView);
  }
}

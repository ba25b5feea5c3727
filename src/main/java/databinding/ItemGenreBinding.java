/*
 * Binds a genre tile. The coloured FrameLayout root is kept as genreBackground, and the cover and
 * name are looked up inside it. bind tries the cover first, then the name, and throws naming
 * whichever id was last tried.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of a genre tile (layout item_genre); the root is the coloured background.
 */
public final class ItemGenreBinding implements ViewBinding {
  public final FrameLayout genreBackground;

  public final ImageView genreCover;

  public final TextView genreName;

  private ItemGenreBinding(FrameLayout genreBackground, ImageView genreCover, TextView genreName) {
    this.genreBackground = genreBackground;
    this.genreCover = genreCover;
    this.genreName = genreName;
  }

  @Override
  public View getRoot() {
    return genreBackground;
  }

  public static ItemGenreBinding bind(View rootView) {
    // id is reassigned only once the cover is found. If the cover is missing, the exception names
    // genre_cover. If the name is missing, it names genre_name.
    int id = R.id.genre_cover;
    ImageView genreCover = ViewFinder.find(id, rootView);
    if (genreCover != null) {
      id = R.id.genre_name;
      TextView genreName = ViewFinder.find(id, rootView);
      if (genreName != null) {
        // The root is cast only after both lookups succeed, so a non-FrameLayout root throws
        // ClassCastException rather than the missing-view exception.
        return new ItemGenreBinding((FrameLayout) rootView, genreCover, genreName);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Binds a book list item by finding the cover image, a card and the name text under a
 * ConstraintLayout root. The binding keeps the cover and the name; the card is only checked for
 * presence.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class BookItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ShapeableImageView bookCover;

  public final AppCompatTextView bookName;

  public BookItemBinding(
      final ConstraintLayout rootView,
      final ShapeableImageView bookCover,
      final AppCompatTextView bookName) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order cover, card, name. The first one that returns null stops the chain,
   * and id then names it in the exception.
   */
  public static BookItemBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.book_item_cover;
      final ShapeableImageView bookItemCover = ViewFinder.find(R.id.book_item_cover, rootView);
      if (bookItemCover != null) {
        // The card view must exist, or bind throws, but no field keeps it.
        id = R.id.cardView;
        final CardView cardView = ViewFinder.find(R.id.cardView, rootView);
        if (cardView != null) {
          id = R.id.tv_book_name;
          final AppCompatTextView tvBookName = ViewFinder.find(R.id.tv_book_name, rootView);
          if (tvBookName != null) {
            // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs
            // only after all three lookups succeed.
            return new BookItemBinding((ConstraintLayout) rootView, bookItemCover, tvBookName);
          }
        }
      }
      break missingId;
    }
    // With id still set to the failed lookup, the message reports the resource name of the first
    // view that was not found.
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

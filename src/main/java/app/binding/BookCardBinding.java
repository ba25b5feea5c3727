/*
 * Holds typed references to the views of a book card layout whose root is a CardView. The static
 * bind method checks the required ids in a fixed order. It either returns a binding built from the
 * views it found or throws a NullPointerException naming the first id it could not find. getRoot
 * hands back the card root itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class BookCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView bookCover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView btnAddLibrary;

  @NonNull
  public final AppCompatTextView tvTitle;

  public BookCardBinding(@NonNull CardView rootView, @NonNull AppCompatImageView bookCover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView btnAddLibrary,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.btnAddLibrary = btnAddLibrary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCardBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block; id then still holds the id that failed, and
    // the code after the block reports it.
    missingId: {
      id = R.id.book_cover;
      AppCompatImageView bookCover = ViewFinder.find(id, rootView);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      AppCompatTextView bookName = ViewFinder.find(id, rootView);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.btn_add_library;
      AppCompatTextView btnAddLibrary = ViewFinder.find(id, rootView);
      if (btnAddLibrary == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewFinder.find(id, rootView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewFinder.find(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView itself becomes the root field; the cast throws ClassCastException if the layout's
      // root is not a CardView.
      return new BookCardBinding((CardView) rootView, bookCover, bookName, btnAddLibrary, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

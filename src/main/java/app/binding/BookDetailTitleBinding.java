/*
 * Binds a single-title layout: bind requires the item_book_detail_title view under the root, casts
 * the root to ConstraintLayout and returns both in a new binding. If the view is absent it throws
 * a NullPointerException naming the id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class BookDetailTitleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView title;

  public BookDetailTitleBinding(ConstraintLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static BookDetailTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_book_detail_title;
      TextView title = ViewFinder.find(id, rootView);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BookDetailTitleBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

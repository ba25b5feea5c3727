/*
 * Binds a layout whose root is a FrameLayout holding one ViewPager2. bind returns the binding when
 * that pager is found and otherwise throws a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class BookDetailTopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewPager2 bookDetailItemTopVp;

  public BookDetailTopBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 bookDetailItemTopVp) {
    this.rootView = rootView;
    this.bookDetailItemTopVp = bookDetailItemTopVp;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_detail_item_top_vp;
      ViewPager2 bookDetailItemTopVp = ViewFinder.find(id, rootView);
      if (bookDetailItemTopVp == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type fails with ClassCastException
      // rather than the missing-view error.
      return new BookDetailTopBinding((FrameLayout) rootView, bookDetailItemTopVp);
    }
    // Reached only through the break, when the pager lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

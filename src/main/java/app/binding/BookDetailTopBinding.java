package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.novelwolf.app.R;

import e1.a_2;
import t7.d_2;

/**
 * Binding with a FrameLayout root and a single ViewPager2.
 */
public final class BookDetailTopBinding implements a_2 {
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
      ViewPager2 bookDetailItemTopVp = d_2.c(id, rootView);
      if (bookDetailItemTopVp == null) {
        break missingId;
      }

      return new BookDetailTopBinding((FrameLayout) rootView, bookDetailItemTopVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

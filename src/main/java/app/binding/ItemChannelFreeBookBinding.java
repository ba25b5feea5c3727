/*
 * Binds a free-channel book card. bind checks the cover, name, tag and page-view views one after
 * another through nested null checks. Only when all four are found does it cast the root to
 * LinearLayout and build the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of a free-channel book card (layout item_channel_free_book): cover, name, tag and
 * total page views.
 */
public final class ItemChannelFreeBookBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView bookCover;

  public final TextView bookName;

  public final TextView bookTag;

  public final TextView tvTotalPv;

  private ItemChannelFreeBookBinding(LinearLayout rootView, ImageView bookCover, TextView bookName,
      TextView bookTag, TextView tvTotalPv) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.bookTag = bookTag;
    this.tvTotalPv = tvTotalPv;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemChannelFreeBookBinding bind(View rootView) {
    // id is updated before each lookup. When an inner check fails, control falls through to the
    // throw with id still naming the view that was null, e.g. book_tag if the cover and name were
    // found but the tag was not.
    int id = R.id.book_cover;
    ImageView bookCover = ViewFinder.find(id, rootView);
    if (bookCover != null) {
      id = R.id.book_name;
      TextView bookName = ViewFinder.find(id, rootView);
      if (bookName != null) {
        id = R.id.book_tag;
        TextView bookTag = ViewFinder.find(id, rootView);
        if (bookTag != null) {
          id = R.id.tv_total_pv;
          TextView tvTotalPv = ViewFinder.find(id, rootView);
          if (tvTotalPv != null) {
            // A root that is not a LinearLayout throws ClassCastException here, after all four
            // lookups have passed.
            return new ItemChannelFreeBookBinding((LinearLayout) rootView, bookCover, bookName, bookTag, tvTotalPv);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Collects the book detail screen's nine child views and its CoordinatorLayout root into final
 * fields. bind looks each one up in a fixed order and throws at the first absent one. The throw
 * goes through missing, which builds a NullPointerException naming the id, and only a full set
 * reaches the constructor and the root cast.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.framework.common.widgets.StatusLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds book_detail_frag: toolbar, the detail list in its refresh and state layouts, the read, add-to-library and gift buttons, and the gift animation's frame. */
public final class BookDetailBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final Toolbar toolbar;
  public final EpoxyRecyclerView bookDetailList;
  public final SwipeRefreshLayout bookDetailRefresh;
  public final StatusLayout bookDetailStatus;
  public final TextView bookDetailRead;
  /**
   * clAddLibrary and sendGift are typed as plain View, so callers can use only View methods on
   * them without a cast.
   */
  public final View clAddLibrary;
  public final View sendGift;
  public final FrameLayout giftSuccessFrame;
  public final ImageView giftSuccessImage;

  /**
   * The public constructor does no checking of its own; bind is the path that guarantees every
   * argument is non-null.
   */
  public BookDetailBinding(CoordinatorLayout rootView, Toolbar toolbar, EpoxyRecyclerView bookDetailList, SwipeRefreshLayout bookDetailRefresh, StatusLayout bookDetailStatus, TextView bookDetailRead, View clAddLibrary, View sendGift, FrameLayout giftSuccessFrame, ImageView giftSuccessImage) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.bookDetailList = bookDetailList;
    this.bookDetailRefresh = bookDetailRefresh;
    this.bookDetailStatus = bookDetailStatus;
    this.bookDetailRead = bookDetailRead;
    this.clAddLibrary = clAddLibrary;
    this.sendGift = sendGift;
    this.giftSuccessFrame = giftSuccessFrame;
    this.giftSuccessImage = giftSuccessImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Each check throws at once, so the order below is the order in which missing views are
   * discovered; later ids are never looked up once one fails.
   */
  public static BookDetailBinding bind(View rootView) {
    Toolbar toolbar = ViewFinder.find(R.id.toolbar, rootView);
    // missing returns the exception instead of throwing it, so each call site writes throw itself
    // and the branch visibly ends there.
    if (toolbar == null) throw missing(rootView, R.id.toolbar);
    EpoxyRecyclerView bookDetailList = ViewFinder.find(R.id.book_detail_list, rootView);
    if (bookDetailList == null) throw missing(rootView, R.id.book_detail_list);
    SwipeRefreshLayout bookDetailRefresh = ViewFinder.find(R.id.book_detail_refresh, rootView);
    if (bookDetailRefresh == null) throw missing(rootView, R.id.book_detail_refresh);
    StatusLayout bookDetailStatus = ViewFinder.find(R.id.book_detail_status, rootView);
    if (bookDetailStatus == null) throw missing(rootView, R.id.book_detail_status);
    TextView bookDetailRead = ViewFinder.find(R.id.book_detail_read, rootView);
    if (bookDetailRead == null) throw missing(rootView, R.id.book_detail_read);
    View clAddLibrary = ViewFinder.find(R.id.cl_add_library, rootView);
    if (clAddLibrary == null) throw missing(rootView, R.id.cl_add_library);
    View sendGift = ViewFinder.find(R.id.send_gift, rootView);
    if (sendGift == null) throw missing(rootView, R.id.send_gift);
    FrameLayout giftSuccessFrame = ViewFinder.find(R.id.gift_success_frame, rootView);
    if (giftSuccessFrame == null) throw missing(rootView, R.id.gift_success_frame);
    ImageView giftSuccessImage = ViewFinder.find(R.id.gift_success_image, rootView);
    if (giftSuccessImage == null) throw missing(rootView, R.id.gift_success_image);
    // The CoordinatorLayout cast runs only after all nine lookups pass; a root of another type
    // fails here with ClassCastException.
    return new BookDetailBinding((CoordinatorLayout) rootView, toolbar, bookDetailList, bookDetailRefresh, bookDetailStatus, bookDetailRead, clAddLibrary, sendGift, giftSuccessFrame, giftSuccessImage);
  }

  private static NullPointerException missing(View rootView, int id) {
    // getResourceName gives the id's full package:type/name form; for an id with no resource entry
    // it throws Resources.NotFoundException instead of producing this message.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

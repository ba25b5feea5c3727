/*
 * Binds the gift list screen, whose root is a CoordinatorLayout, to typed fields: a swipe-refresh
 * wrapper, the RecyclerView of gifts, a StatusLayout, a success frame and image, a send button and
 * a toolbar. bind checks each required id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. A layout missing several views therefore reports only the
 * earliest of them. Only after every check passes is the root cast and the constructor called, and
 * getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class GiftListBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final ScrollChildSwipeRefreshLayout giftListRefresh;

  public final RecyclerView giftListRv;

  public final StatusLayout giftListState;

  public final FrameLayout giftSuccessFrame;

  public final AppCompatImageView giftSuccessImage;

  public final AppCompatTextView sendGift;

  public final Toolbar toolbar;

  /**
   * Stores the references as given without checking them; bind is the path that verifies every one
   * of them is non-null before calling this.
   */
  public GiftListBinding(CoordinatorLayout rootView,
      ScrollChildSwipeRefreshLayout giftListRefresh,
      RecyclerView giftListRv, StatusLayout giftListState,
      FrameLayout giftSuccessFrame, AppCompatImageView giftSuccessImage,
      AppCompatTextView sendGift, Toolbar toolbar) {
    this.rootView = rootView;
    this.giftListRefresh = giftListRefresh;
    this.giftListRv = giftListRv;
    this.giftListState = giftListState;
    this.giftSuccessFrame = giftSuccessFrame;
    this.giftSuccessImage = giftSuccessImage;
    this.sendGift = sendGift;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static GiftListBinding bind(View rootView) {
    // id of the view being looked up; reported if that view is missing
    int id;
    // Each failed lookup breaks out of this block to the throw below with id still set to the view
    // that was missing; reaching the end of the block means all lookups succeeded.
    missingId: {
      id = R.id.gift_list_refresh;
      ScrollChildSwipeRefreshLayout giftListRefresh = ViewFinder.find(id, rootView);
      if (giftListRefresh == null) {
        break missingId;
      }

      id = R.id.gift_list_rv;
      RecyclerView giftListRv = ViewFinder.find(id, rootView);
      if (giftListRv == null) {
        break missingId;
      }

      id = R.id.gift_list_state;
      StatusLayout giftListState = ViewFinder.find(id, rootView);
      if (giftListState == null) {
        break missingId;
      }

      id = R.id.gift_success_frame;
      FrameLayout giftSuccessFrame = ViewFinder.find(id, rootView);
      if (giftSuccessFrame == null) {
        break missingId;
      }

      id = R.id.gift_success_image;
      AppCompatImageView giftSuccessImage = ViewFinder.find(id, rootView);
      if (giftSuccessImage == null) {
        break missingId;
      }

      id = R.id.send_gift;
      AppCompatTextView sendGift = ViewFinder.find(id, rootView);
      if (sendGift == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topPanel;
      AppBarLayout topPanel = ViewFinder.find(id, rootView);
      if (topPanel == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after all lookups, so a missing child is reported
      // as a NullPointerException before a wrong root type could raise ClassCastException.
      return new GiftListBinding((CoordinatorLayout) rootView, giftListRefresh, giftListRv,
          giftListState, giftSuccessFrame, giftSuccessImage, sendGift, toolbar);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

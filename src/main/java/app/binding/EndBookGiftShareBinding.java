/*
 * Holds the end-of-book comment, gift and shelf action texts under a LinearLayout root. bind finds
 * them one after another and builds the holder through the private constructor only when all three
 * are present.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the end-of-book actions (end_book_gift_vote_layout): gift, comment and add to
 * library.
 */
public final class EndBookGiftShareBinding implements ViewBinding {
  /**
   * Private, unlike the action fields, so outside code reaches the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentAction;

  @NonNull
  public final TextView giftAction;

  @NonNull
  public final TextView shelfAction;

  private EndBookGiftShareBinding(@NonNull LinearLayout rootView, @NonNull TextView commentAction,
      @NonNull TextView giftAction, @NonNull TextView shelfAction) {
    this.rootView = rootView;
    this.commentAction = commentAction;
    this.giftAction = giftAction;
    this.shelfAction = shelfAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndBookGiftShareBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labelled block with id naming that view. For example, if
    // comment_action is found but gift_action is absent, id equals R.id.gift_action and the
    // message carries that name.
    missingId: {
      id = R.id.comment_action;
      TextView commentAction = ViewFinder.find(id, rootView);
      if (commentAction == null) {
        break missingId;
      }
      id = R.id.gift_action;
      TextView giftAction = ViewFinder.find(id, rootView);
      if (giftAction == null) {
        break missingId;
      }
      id = R.id.shelf_action;
      TextView shelfAction = ViewFinder.find(id, rootView);
      if (shelfAction == null) {
        break missingId;
      }
      // The root is cast only after the lookups succeed, so a wrong root type shows up as
      // ClassCastException, not as a missing-view message.
      return new EndBookGiftShareBinding((LinearLayout) rootView, commentAction, giftAction,
          shelfAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

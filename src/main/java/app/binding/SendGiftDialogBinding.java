/*
 * Holds the gift picker's list, balance text and send button as typed fields. bind tries the three
 * ids in order inside a labelled block, breaking out at the first null lookup. The constructor
 * therefore only runs with all views present, and a failure throws naming the id that was last
 * set. The root is stored as given, without a cast.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.novelwolf.app.R;

import util.ViewFinder;

/** The gift picker (send_gift_dialog): the gifts, the reader's balance and the send button. */
public final class SendGiftDialogBinding implements ViewBinding {
  public final View rootView;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final AppCompatTextView giftBalance;

  @NonNull
  public final MaterialButton commitButton;

  /**
   * The constructor is public, so code already holding the views can build the binding without
   * bind and without its null checks.
   */
  public SendGiftDialogBinding(@NonNull View rootView, @NonNull RecyclerView giftList,
      @NonNull AppCompatTextView giftBalance, @NonNull MaterialButton commitButton) {
    this.rootView = rootView;
    this.giftList = giftList;
    this.giftBalance = giftBalance;
    this.commitButton = commitButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SendGiftDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.send_gift_list;
      RecyclerView giftList = ViewFinder.find(id, rootView);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.send_gift_balance;
      AppCompatTextView giftBalance = ViewFinder.find(id, rootView);
      if (giftBalance == null) {
        break missingId;
      }

      id = R.id.send_gift_commit;
      MaterialButton commitButton = ViewFinder.find(id, rootView);
      if (commitButton == null) {
        break missingId;
      }

      return new SendGiftDialogBinding(rootView, giftList, giftBalance, commitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

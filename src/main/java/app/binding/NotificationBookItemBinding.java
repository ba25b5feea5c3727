/*
 * Gives typed access to the twelve views of a book notification row. Its first six ids match the
 * event row's first six, followed by a more link and a book block with cover, name, tvTotalPv and
 * score. bind finds them in a fixed order inside a labelled block and records each id before its
 * lookup, so the throw after the block reports the first one missing. The private constructor then
 * stores the views unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.message.FoldTextView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** A book notification row (layout notification_book_list_item). */
public final class NotificationBookItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageCreateTime;

  @NonNull
  public final LinearLayout messageTop;

  @NonNull
  public final TextView itemMessageHint;

  @NonNull
  public final LinearLayout itemMessageContent;

  @NonNull
  public final FoldTextView itemMessageTitle;

  @NonNull
  public final FoldTextView itemMessageDesc;

  @NonNull
  public final TextView messageMore;

  @NonNull
  public final LinearLayout bookLayout;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView tvTotalPv;

  @NonNull
  public final TextView bookScore;

  private NotificationBookItemBinding(@NonNull LinearLayout rootView, @NonNull TextView messageCreateTime, @NonNull LinearLayout messageTop, @NonNull TextView itemMessageHint, @NonNull LinearLayout itemMessageContent, @NonNull FoldTextView itemMessageTitle, @NonNull FoldTextView itemMessageDesc, @NonNull TextView messageMore, @NonNull LinearLayout bookLayout, @NonNull ImageView bookCover, @NonNull TextView bookName, @NonNull TextView tvTotalPv, @NonNull TextView bookScore) {
    this.rootView = rootView;
    this.messageCreateTime = messageCreateTime;
    this.messageTop = messageTop;
    this.itemMessageHint = itemMessageHint;
    this.itemMessageContent = itemMessageContent;
    this.itemMessageTitle = itemMessageTitle;
    this.itemMessageDesc = itemMessageDesc;
    this.messageMore = messageMore;
    this.bookLayout = bookLayout;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.tvTotalPv = tvTotalPv;
    this.bookScore = bookScore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBookItemBinding bind(@NonNull View rootView) {
    // id always names the lookup in progress, which is the one that failed whenever control leaves
    // the block by break.
    int id;
    // For example, a layout without tv_total_pv passes the first ten lookups and breaks at the
    // eleventh with id set to R.id.tv_total_pv. book_score is never looked up.
    missingId: {
      id = R.id.message_create_time;
      TextView messageCreateTime = ViewFinder.find(id, rootView);
      if (messageCreateTime == null) break missingId;
      id = R.id.message_top;
      LinearLayout messageTop = ViewFinder.find(id, rootView);
      if (messageTop == null) break missingId;
      id = R.id.item_message_hint;
      TextView itemMessageHint = ViewFinder.find(id, rootView);
      if (itemMessageHint == null) break missingId;
      id = R.id.item_message_content;
      LinearLayout itemMessageContent = ViewFinder.find(id, rootView);
      if (itemMessageContent == null) break missingId;
      id = R.id.item_message_title;
      FoldTextView itemMessageTitle = ViewFinder.find(id, rootView);
      if (itemMessageTitle == null) break missingId;
      id = R.id.item_message_desc;
      FoldTextView itemMessageDesc = ViewFinder.find(id, rootView);
      if (itemMessageDesc == null) break missingId;
      id = R.id.message_more;
      TextView messageMore = ViewFinder.find(id, rootView);
      if (messageMore == null) break missingId;
      // The book views come after the message views. A layout for this row must contain both
      // groups, since any single missing view fails the whole bind.
      id = R.id.book_layout;
      LinearLayout bookLayout = ViewFinder.find(id, rootView);
      if (bookLayout == null) break missingId;
      id = R.id.book_cover;
      ImageView bookCover = ViewFinder.find(id, rootView);
      if (bookCover == null) break missingId;
      id = R.id.book_name;
      TextView bookName = ViewFinder.find(id, rootView);
      if (bookName == null) break missingId;
      id = R.id.tv_total_pv;
      TextView tvTotalPv = ViewFinder.find(id, rootView);
      if (tvTotalPv == null) break missingId;
      id = R.id.book_score;
      TextView bookScore = ViewFinder.find(id, rootView);
      if (bookScore == null) break missingId;
      // This line is reached only when all twelve views were found. The cast to LinearLayout
      // throws ClassCastException for any other root type.
      return new NotificationBookItemBinding((LinearLayout) rootView, messageCreateTime, messageTop, itemMessageHint, itemMessageContent, itemMessageTitle, itemMessageDesc, messageMore, bookLayout, bookCover, bookName, tvTotalPv, bookScore);
    }
    // The message carries the package:type/entry name from getResourceName, so the failing id
    // reads as a name rather than a bare int.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Gives typed access to the ten views of an event notification row, two of which are FoldTextView.
 * bind looks them up one at a time inside a labelled block and keeps the id being tried in id, so
 * the throw after the block names the first one missing. When all ten are found, it casts the root
 * to LinearLayout and stores everything through the private constructor.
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

/** An event notification row (layout notification_active_list_item). */
public final class NotificationActiveItemBinding implements ViewBinding {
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
  public final TextView itemMessageTimeStamp;

  @NonNull
  public final ImageView itemMessageImage;

  @NonNull
  public final TextView itemMessageAction;

  @NonNull
  public final TextView showMore;

  /**
   * Stores each view as given, with no checks. Only bind calls it, so the non-null promise of
   * every field rests on bind's lookups.
   */
  private NotificationActiveItemBinding(@NonNull LinearLayout rootView, @NonNull TextView messageCreateTime, @NonNull LinearLayout messageTop, @NonNull TextView itemMessageHint, @NonNull LinearLayout itemMessageContent, @NonNull FoldTextView itemMessageTitle, @NonNull FoldTextView itemMessageDesc, @NonNull TextView itemMessageTimeStamp, @NonNull ImageView itemMessageImage, @NonNull TextView itemMessageAction, @NonNull TextView showMore) {
    this.rootView = rootView;
    this.messageCreateTime = messageCreateTime;
    this.messageTop = messageTop;
    this.itemMessageHint = itemMessageHint;
    this.itemMessageContent = itemMessageContent;
    this.itemMessageTitle = itemMessageTitle;
    this.itemMessageDesc = itemMessageDesc;
    this.itemMessageTimeStamp = itemMessageTimeStamp;
    this.itemMessageImage = itemMessageImage;
    this.itemMessageAction = itemMessageAction;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActiveItemBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up. It is read only after a break, so it
    // always names the lookup that failed.
    int id;
    // For example, if item_message_image is missing, the first seven lookups succeed and the
    // eighth breaks out with id set to R.id.item_message_image. The last two ids are never looked
    // up.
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
      id = R.id.item_message_time_stamp;
      TextView itemMessageTimeStamp = ViewFinder.find(id, rootView);
      if (itemMessageTimeStamp == null) break missingId;
      id = R.id.item_message_image;
      ImageView itemMessageImage = ViewFinder.find(id, rootView);
      if (itemMessageImage == null) break missingId;
      id = R.id.item_message_action;
      TextView itemMessageAction = ViewFinder.find(id, rootView);
      if (itemMessageAction == null) break missingId;
      id = R.id.show_more;
      TextView showMore = ViewFinder.find(id, rootView);
      if (showMore == null) break missingId;
      // The root itself is cast only here, after all ten lookups. A root that is not a
      // LinearLayout throws ClassCastException.
      return new NotificationActiveItemBinding((LinearLayout) rootView, messageCreateTime, messageTop, itemMessageHint, itemMessageContent, itemMessageTitle, itemMessageDesc, itemMessageTimeStamp, itemMessageImage, itemMessageAction, showMore);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message says which
    // view the layout lacks. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Gives typed access to the seven child views of a message list row, two of which are nested
 * ConstraintLayouts. bind looks up each child by ID in the same order as the fields and stops at
 * the first one not found, throwing a NullPointerException that carries that ID's resource name.
 * Otherwise it builds the binding with the root cast to ConstraintLayout. The constructor sets
 * every field once and nothing reassigns them.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

public final class MessageItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionMore;

  /**
   * Found under the ID cl_content, whose name does not match the field.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView itemMessageDesc;

  @NonNull
  public final AppCompatTextView itemMessageHint;

  @NonNull
  public final TextView itemMessageTitle;

  @NonNull
  public final TextView messageCreateTime;

  @NonNull
  public final ConstraintLayout messageViewMore;

  public MessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionMore,
      @NonNull ConstraintLayout content, @NonNull TextView itemMessageDesc,
      @NonNull AppCompatTextView itemMessageHint, @NonNull TextView itemMessageTitle,
      @NonNull TextView messageCreateTime, @NonNull ConstraintLayout messageViewMore) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.content = content;
    this.itemMessageDesc = itemMessageDesc;
    this.itemMessageHint = itemMessageHint;
    this.itemMessageTitle = itemMessageTitle;
    this.messageCreateTime = messageCreateTime;
    this.messageViewMore = messageViewMore;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path below reports the ID searched last. For example, a
    // missing item_message_hint leaves id equal to R.id.item_message_hint and skips the title,
    // time and view-more lookups.
    int id;
    missingId: {
      id = R.id.action_more;
      ImageView actionMore = (ImageView) ViewFinder.find(R.id.action_more, rootView);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.cl_content;
      // The cast applies to whatever ViewFinder.find returns; a view under cl_content that is not
      // a ConstraintLayout throws ClassCastException rather than the missing-view error.
      ConstraintLayout content = (ConstraintLayout) ViewFinder.find(R.id.cl_content, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.item_message_desc;
      TextView itemMessageDesc = (TextView) ViewFinder.find(R.id.item_message_desc, rootView);
      if (itemMessageDesc == null) {
        break missingId;
      }

      id = R.id.item_message_hint;
      AppCompatTextView itemMessageHint = (AppCompatTextView) ViewFinder.find(R.id.item_message_hint, rootView);
      if (itemMessageHint == null) {
        break missingId;
      }

      id = R.id.item_message_title;
      TextView itemMessageTitle = (TextView) ViewFinder.find(R.id.item_message_title, rootView);
      if (itemMessageTitle == null) {
        break missingId;
      }

      id = R.id.message_create_time;
      TextView messageCreateTime = (TextView) ViewFinder.find(R.id.message_create_time, rootView);
      if (messageCreateTime == null) {
        break missingId;
      }

      id = R.id.message_view_more;
      ConstraintLayout messageViewMore = (ConstraintLayout) ViewFinder.find(R.id.message_view_more, rootView);
      if (messageViewMore == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root of another type fails
      // here.
      return new MessageItemBinding((ConstraintLayout) rootView, actionMore, content,
          itemMessageDesc, itemMessageHint, itemMessageTitle, messageCreateTime, messageViewMore);
    }
    // The label and this local share the name missingId, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

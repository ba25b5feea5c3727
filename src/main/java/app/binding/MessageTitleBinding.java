/*
 * Binds a ConstraintLayout-rooted header holding a title text view and a read-all text view. bind
 * looks up message_title, then read_all_message, and throws a NullPointerException naming the
 * first ID not found. The root is cast only after both lookups succeed.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

public final class MessageTitleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView messageTitle;

  @NonNull
  public final AppCompatTextView readAllMessage;

  public MessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView messageTitle, @NonNull AppCompatTextView readAllMessage) {
    this.rootView = rootView;
    this.messageTitle = messageTitle;
    this.readAllMessage = readAllMessage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTitleBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched: if message_title is absent, read_all_message is never looked
    // up and the exception names message_title.
    int id;
    missingId: {
      id = R.id.message_title;
      AppCompatTextView messageTitle = (AppCompatTextView) ViewFinder.find(R.id.message_title, rootView);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.read_all_message;
      AppCompatTextView readAllMessage = (AppCompatTextView) ViewFinder.find(R.id.read_all_message, rootView);
      if (readAllMessage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeed.
      return new MessageTitleBinding((ConstraintLayout) rootView, messageTitle, readAllMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the end page's status text and description, plus the follow-author control with its icon
 * and label. The private constructor fills all five with findViewById when bind runs.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/** Binding for the book's status on the end page (end_book_status_layout): finished or not, and following its author. */
public final class EndBookStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.TextView statusText;
  @NonNull
  public final android.widget.TextView statusDesc;
  /**
   * Typed as a plain View, while the follow control's icon and text have their own typed fields.
   */
  @NonNull
  public final android.view.View authorFollow;
  @NonNull
  public final android.widget.ImageView authorFollowIcon;
  @NonNull
  public final android.widget.TextView authorFollowText;

  /**
   * No lookup result is checked, so an absent id leaves a null field rather than raising an
   * exception at bind time.
   */
  private EndBookStatusBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.statusText = rootView.findViewById(R.id.end_status_text);
    this.statusDesc = rootView.findViewById(R.id.end_status_desc);
    this.authorFollow = rootView.findViewById(R.id.end_status_follow);
    this.authorFollowIcon = rootView.findViewById(R.id.end_status_follow_icon);
    this.authorFollowText = rootView.findViewById(R.id.end_status_follow_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EndBookStatusBinding bind(@NonNull View rootView) {
    return new EndBookStatusBinding(rootView);
  }
}

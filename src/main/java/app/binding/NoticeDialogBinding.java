/*
 * Binds a notice dialog layout and exposes its checkbox and two buttons. bind requires five views,
 * including the content and title texts, and throws a NullPointerException naming the first absent
 * id. The root is cast to ConstraintLayout only after every lookup succeeds.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class NoticeDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox check;

  public final TextView leftButton;

  public final TextView rightButton;

  public NoticeDialogBinding(ConstraintLayout rootView, CheckBox check,
      TextView leftButton, TextView rightButton) {
    this.rootView = rootView;
    this.check = check;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static NoticeDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.notice_check;
      CheckBox check = ViewFinder.find(id, rootView);
      if (check == null) {
        break missingId;
      }

      // notice_content here and notice_title below are checked so that a layout lacking them fails
      // at bind time, but neither is stored in the binding.
      id = R.id.notice_content;
      TextView noticeContent = ViewFinder.find(id, rootView);
      if (noticeContent == null) {
        break missingId;
      }

      id = R.id.notice_tips_left_btn;
      TextView leftButton = ViewFinder.find(id, rootView);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.notice_tips_right_btn;
      TextView rightButton = ViewFinder.find(id, rootView);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.notice_title;
      TextView noticeTitle = ViewFinder.find(id, rootView);
      if (noticeTitle == null) {
        break missingId;
      }

      // Only check and the two buttons reach the constructor; the root must be a ConstraintLayout
      // or the cast throws ClassCastException.
      return new NoticeDialogBinding((ConstraintLayout) rootView, check, leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a reader's more-options panel: an auto-unlock row with
 * switch, icon and text; close, detail, guide and report controls; a shapeable image; and a
 * paragraph-comments row with icon, text, frame and switch. bind looks up thirteen ids in a fixed
 * order, and the first that comes back null ends the lookup with a NullPointerException naming its
 * resource. When all of them exist, twelve views plus the root cast to ConstraintLayout go to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class ReaderMoreBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SwitchCompat autoUnlock;

  public final ImageView autoUnlockIcon;

  public final TextView autoUnlockText;

  public final AppCompatImageView moreClose;

  public final AppCompatTextView moreDetail;

  public final AppCompatTextView moreGuide;

  public final AppCompatTextView moreReport;

  public final ShapeableImageView moreView;

  public final ImageView commentsIcon;

  public final TextView commentsText;

  /**
   * The frame and the switch are separate views with separate ids, reader_show_paragraph_comments
   * and reader_show_paragraph_comments_switch.
   */
  public final FrameLayout showCommentsLayout;

  public final SwitchCompat showCommentsSwitch;

  /**
   * Thirteen parameters in a fixed order; several share a type, such as the two SwitchCompat and
   * the three AppCompatTextView arguments, so swapping them still compiles but binds the wrong
   * views.
   */
  public ReaderMoreBinding(ConstraintLayout rootView,
      SwitchCompat autoUnlock, ImageView autoUnlockIcon,
      TextView autoUnlockText, AppCompatImageView moreClose,
      AppCompatTextView moreDetail, AppCompatTextView moreGuide,
      AppCompatTextView moreReport, ShapeableImageView moreView,
      ImageView commentsIcon, TextView commentsText,
      FrameLayout showCommentsLayout, SwitchCompat showCommentsSwitch) {
    this.rootView = rootView;
    this.autoUnlock = autoUnlock;
    this.autoUnlockIcon = autoUnlockIcon;
    this.autoUnlockText = autoUnlockText;
    this.moreClose = moreClose;
    this.moreDetail = moreDetail;
    this.moreGuide = moreGuide;
    this.moreReport = moreReport;
    this.moreView = moreView;
    this.commentsIcon = commentsIcon;
    this.commentsText = commentsText;
    this.showCommentsLayout = showCommentsLayout;
    this.showCommentsSwitch = showCommentsSwitch;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ReaderMoreBinding bind(View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.reader_auto_unlock;
      SwitchCompat autoUnlock = ViewFinder.find(id, rootView);
      if (autoUnlock == null) {
        break missingId;
      }

      // The auto-unlock group RelativeLayout is required, yet the binding keeps only the
      // auto-unlock switch, icon and text.
      id = R.id.reader_auto_unlock_group;
      RelativeLayout readerAutoUnlockGroup = ViewFinder.find(id, rootView);
      if (readerAutoUnlockGroup == null) {
        break missingId;
      }

      id = R.id.reader_auto_unlock_icon;
      ImageView autoUnlockIcon = ViewFinder.find(id, rootView);
      if (autoUnlockIcon == null) {
        break missingId;
      }

      id = R.id.reader_auto_unlock_text;
      TextView autoUnlockText = ViewFinder.find(id, rootView);
      if (autoUnlockText == null) {
        break missingId;
      }

      id = R.id.reader_more_close;
      AppCompatImageView moreClose = ViewFinder.find(id, rootView);
      if (moreClose == null) {
        break missingId;
      }

      id = R.id.reader_more_detail;
      AppCompatTextView moreDetail = ViewFinder.find(id, rootView);
      if (moreDetail == null) {
        break missingId;
      }

      id = R.id.reader_more_guide;
      AppCompatTextView moreGuide = ViewFinder.find(id, rootView);
      if (moreGuide == null) {
        break missingId;
      }

      id = R.id.reader_more_report;
      AppCompatTextView moreReport = ViewFinder.find(id, rootView);
      if (moreReport == null) {
        break missingId;
      }

      id = R.id.reader_more_view;
      ShapeableImageView moreView = ViewFinder.find(id, rootView);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.reader_paragraph_comments_icon;
      ImageView commentsIcon = ViewFinder.find(id, rootView);
      if (commentsIcon == null) {
        break missingId;
      }

      id = R.id.reader_paragraph_comments_text;
      TextView commentsText = ViewFinder.find(id, rootView);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.reader_show_paragraph_comments;
      FrameLayout showCommentsLayout = ViewFinder.find(id, rootView);
      if (showCommentsLayout == null) {
        break missingId;
      }

      id = R.id.reader_show_paragraph_comments_switch;
      SwitchCompat showCommentsSwitch = ViewFinder.find(id, rootView);
      if (showCommentsSwitch == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ReaderMoreBinding((ConstraintLayout) rootView, autoUnlock, autoUnlockIcon,
          autoUnlockText, moreClose, moreDetail, moreGuide, moreReport, moreView, commentsIcon,
          commentsText, showCommentsLayout, showCommentsSwitch);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

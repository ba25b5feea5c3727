/*
 * Binds the message-list header from an inflated root. bind looks up nine required views one by
 * one in a fixed order: the head area, four message-type areas and their four unread-count texts,
 * and passes them to the private constructor. The first lookup that returns null ends the labeled
 * block and turns into a NullPointerException naming that view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for the header of the message list (header_root): the message types and their unread counts.
 */
public final class HeaderBinding implements ViewBinding {
  /**
   * Private, unlike the other fields, so callers reach the root only through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View clHead;

  @NonNull
  public final View clSystem;

  @NonNull
  public final View clComment;

  @NonNull
  public final View clFollow;

  @NonNull
  public final View clWriter;

  @NonNull
  public final TextView tvSystemUnread;

  @NonNull
  public final TextView tvCommentUnread;

  @NonNull
  public final TextView tvFollowUnread;

  @NonNull
  public final TextView tvWriterUnread;

  private HeaderBinding(@NonNull View rootView, @NonNull View clHead, @NonNull View clSystem, @NonNull View clComment, @NonNull View clFollow, @NonNull View clWriter, @NonNull TextView tvSystemUnread, @NonNull TextView tvCommentUnread, @NonNull TextView tvFollowUnread, @NonNull TextView tvWriterUnread) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.clSystem = clSystem;
    this.clComment = clComment;
    this.clFollow = clFollow;
    this.clWriter = clWriter;
    this.tvSystemUnread = tvSystemUnread;
    this.tvCommentUnread = tvCommentUnread;
    this.tvFollowUnread = tvFollowUnread;
    this.tvWriterUnread = tvWriterUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the current lookup, so a break leaves the missing view's id in it. For
    // example, if cl_follow is absent, cl_head, cl_system and cl_comment were found and the unread
    // texts are never looked up.
    missingId: {
      id = R.id.cl_head;
      View clHead = ViewFinder.find(id, rootView);
      if (clHead == null) {
        break missingId;
      }
      id = R.id.cl_system;
      View clSystem = ViewFinder.find(id, rootView);
      if (clSystem == null) {
        break missingId;
      }
      id = R.id.cl_comment;
      View clComment = ViewFinder.find(id, rootView);
      if (clComment == null) {
        break missingId;
      }
      id = R.id.cl_follow;
      View clFollow = ViewFinder.find(id, rootView);
      if (clFollow == null) {
        break missingId;
      }
      id = R.id.cl_writer;
      View clWriter = ViewFinder.find(id, rootView);
      if (clWriter == null) {
        break missingId;
      }
      // The four unread-count texts are looked up after all five areas, so a layout missing both
      // an area and a count reports the area.
      id = R.id.tv_system_unread;
      TextView tvSystemUnread = ViewFinder.find(id, rootView);
      if (tvSystemUnread == null) {
        break missingId;
      }
      id = R.id.tv_comment_unread;
      TextView tvCommentUnread = ViewFinder.find(id, rootView);
      if (tvCommentUnread == null) {
        break missingId;
      }
      id = R.id.tv_follow_unread;
      TextView tvFollowUnread = ViewFinder.find(id, rootView);
      if (tvFollowUnread == null) {
        break missingId;
      }
      id = R.id.tv_writer_unread;
      TextView tvWriterUnread = ViewFinder.find(id, rootView);
      if (tvWriterUnread == null) {
        break missingId;
      }
      return new HeaderBinding(rootView, clHead, clSystem, clComment, clFollow, clWriter, tvSystemUnread, tvCommentUnread, tvFollowUnread, tvWriterUnread);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/cl_follow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

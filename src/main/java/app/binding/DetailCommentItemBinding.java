/*
 * Holds typed references to every view of one comment row. bind looks up fourteen child views
 * under the root in a fixed order and throws on the first one that comes back null. It then casts
 * the root to ConstraintLayout and passes all fifteen views to the constructor. The fields cover
 * the commenter (avatar, name, time), the folding body and its arrow, the like count and its
 * container, the tags, and one reply's name, text, time and author marker.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.bookdetail.FolderTextView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds item_book_detail_comment: a comment with its author, like count, fold arrow and first reply. */
public final class DetailCommentItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatar;
  public final TextView nickname;
  public final TextView time;
  public final FolderTextView content;
  public final TextView likeCount;
  public final View commentItemTopTag;
  public final View commentItemAuthor;
  public final View commentItemReplay;
  /**
   * Filled from R.id.comment_more, so whatever view carries that id in the layout is what this
   * field holds.
   */
  public final View likeContainer;
  /**
   * Holds the view with id comment_item_replay_user_name, that is, the reply's user name.
   */
  public final TextView replyTitle;
  public final TextView replyContent;
  public final TextView replyTime;
  public final View commentItemReplayAuthorIv;
  public final ImageView bookDetailDescArrow;

  /**
   * Takes views that were already found and checks none of them. Callers that skip bind must pass
   * non-null views in this parameter order, which matches the field order.
   */
  public DetailCommentItemBinding(ConstraintLayout rootView, ImageView avatar, TextView nickname, TextView time, FolderTextView content, TextView likeCount, View commentItemTopTag, View commentItemAuthor, View commentItemReplay, View likeContainer, TextView replyTitle, TextView replyContent, TextView replyTime, View commentItemReplayAuthorIv, ImageView bookDetailDescArrow) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.time = time;
    this.content = content;
    this.likeCount = likeCount;
    this.commentItemTopTag = commentItemTopTag;
    this.commentItemAuthor = commentItemAuthor;
    this.commentItemReplay = commentItemReplay;
    this.likeContainer = likeContainer;
    this.replyTitle = replyTitle;
    this.replyContent = replyContent;
    this.replyTime = replyTime;
    this.commentItemReplayAuthorIv = commentItemReplayAuthorIv;
    this.bookDetailDescArrow = bookDetailDescArrow;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run top to bottom and the first null ends the bind. For example, if both the avatar
   * and the name were absent, only comment_item_avatar would be named in the exception.
   */
  public static DetailCommentItemBinding bind(View rootView) {
    ImageView avatar = ViewFinder.find(R.id.comment_item_avatar, rootView);
    if (avatar == null) throw missing(rootView, R.id.comment_item_avatar);
    TextView nickname = ViewFinder.find(R.id.comment_item_name, rootView);
    if (nickname == null) throw missing(rootView, R.id.comment_item_name);
    TextView time = ViewFinder.find(R.id.comment_item_time, rootView);
    if (time == null) throw missing(rootView, R.id.comment_item_time);
    FolderTextView content = ViewFinder.find(R.id.comment_item_content, rootView);
    if (content == null) throw missing(rootView, R.id.comment_item_content);
    TextView likeCount = ViewFinder.find(R.id.comment_item_like_num, rootView);
    if (likeCount == null) throw missing(rootView, R.id.comment_item_like_num);
    View commentItemTopTag = ViewFinder.find(R.id.comment_item_top_tag, rootView);
    if (commentItemTopTag == null) throw missing(rootView, R.id.comment_item_top_tag);
    View commentItemAuthor = ViewFinder.find(R.id.comment_item_author, rootView);
    if (commentItemAuthor == null) throw missing(rootView, R.id.comment_item_author);
    View commentItemReplay = ViewFinder.find(R.id.comment_item_replay, rootView);
    if (commentItemReplay == null) throw missing(rootView, R.id.comment_item_replay);
    View likeContainer = ViewFinder.find(R.id.comment_more, rootView);
    if (likeContainer == null) throw missing(rootView, R.id.comment_more);
    TextView replyTitle = ViewFinder.find(R.id.comment_item_replay_user_name, rootView);
    if (replyTitle == null) throw missing(rootView, R.id.comment_item_replay_user_name);
    TextView replyContent = ViewFinder.find(R.id.comment_item_replay_content, rootView);
    if (replyContent == null) throw missing(rootView, R.id.comment_item_replay_content);
    TextView replyTime = ViewFinder.find(R.id.comment_item_replay_time, rootView);
    if (replyTime == null) throw missing(rootView, R.id.comment_item_replay_time);
    View commentItemReplayAuthorIv = ViewFinder.find(R.id.comment_item_replay_author_iv, rootView);
    if (commentItemReplayAuthorIv == null) throw missing(rootView, R.id.comment_item_replay_author_iv);
    // Uses the same book_detail_desc_arrow id as the arrow in the book intro binding.
    ImageView bookDetailDescArrow = ViewFinder.find(R.id.book_detail_desc_arrow, rootView);
    if (bookDetailDescArrow == null) throw missing(rootView, R.id.book_detail_desc_arrow);
    // The root cast comes last, so a root of the wrong type is reported only after every child
    // lookup has succeeded.
    return new DetailCommentItemBinding((ConstraintLayout) rootView, avatar, nickname, time, content, likeCount, commentItemTopTag, commentItemAuthor, commentItemReplay, likeContainer, replyTitle, replyContent, replyTime, commentItemReplayAuthorIv, bookDetailDescArrow);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

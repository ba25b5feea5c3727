/*
 * The static bind casts the root to LinearLayout, resolves each child by id through
 * ViewFinder.find and passes them to the private constructor, which only stores them. Callers then
 * use the fields and getRoot.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.framework.common.ui.bookdetail.ScoreView;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the write-and-rate panel (dialog_comment_edit).
 */
public final class CommentEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView commentEditClose;

  /**
   * The star score control from the book detail package, typed as ScoreView rather than a plain
   * view.
   */
  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final TextView chaptersParagraphContent;

  /**
   * The editable input; apart from scoreView, every other child here is a read-only TextView.
   */
  @NonNull
  public final EditText commentEditInput;

  @NonNull
  public final TextView commentEditCount;

  @NonNull
  public final TextView commentEditSubmit;

  private CommentEditBinding(@NonNull LinearLayout rootView, @NonNull TextView commentEditClose,
      @NonNull ScoreView scoreView, @NonNull TextView chaptersParagraphContent,
      @NonNull EditText commentEditInput, @NonNull TextView commentEditCount,
      @NonNull TextView commentEditSubmit) {
    this.rootView = rootView;
    this.commentEditClose = commentEditClose;
    this.scoreView = scoreView;
    this.chaptersParagraphContent = chaptersParagraphContent;
    this.commentEditInput = commentEditInput;
    this.commentEditCount = commentEditCount;
    this.commentEditSubmit = commentEditSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentEditBinding bind(@NonNull View rootView) {
    // The lookups run in argument order before the constructor; the cast fails with
    // ClassCastException if the root is not a LinearLayout.
    return new CommentEditBinding((LinearLayout) rootView,
        ViewFinder.find(R.id.comment_edit_close, rootView),
        ViewFinder.find(R.id.score_view, rootView),
        ViewFinder.find(R.id.chapters_paragraph_content, rootView),
        ViewFinder.find(R.id.comment_edit_input, rootView),
        ViewFinder.find(R.id.comment_edit_count, rootView),
        ViewFinder.find(R.id.comment_edit_submit, rootView));
  }
}

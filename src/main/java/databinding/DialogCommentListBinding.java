/*
 * Gives the comments dialog typed access to its seven child views: title, close, list, status and
 * loading views, the comment field and the send button. inflate creates the layout and passes the
 * root straight to the private constructor, which looks up each view with findViewById. Unlike the
 * bindings here that check every lookup, nothing is checked, and rootView is private, reachable
 * only through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.StatusLayout;

import com.novelwolf.app.R;

/**
 * Binding for the reader's comments dialog (dialog_comment_list): title, close, the list with its
 * status and loading views, the comment field and its send button.
 */
public final class DialogCommentListBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final View btnClose;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final View loadingLayout;
  @NonNull
  public final EditText etComment;
  @NonNull
  public final TextView btnSubmit;

  /**
   * findViewById returns null for an id absent from the layout, and each result is stored exactly
   * as returned.
   */
  private DialogCommentListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.btnClose = rootView.findViewById(R.id.btn_close);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.statusLayout = rootView.findViewById(R.id.status_layout);
    this.loadingLayout = rootView.findViewById(R.id.loading_layout);
    this.etComment = rootView.findViewById(R.id.et_comment);
    this.btnSubmit = rootView.findViewById(R.id.btn_submit);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Any attach happens
    // separately, on the next line.
    View root = inflater.inflate(R.layout.dialog_comment_list, parent, false);
    if (attachToParent) parent.addView(root);
    // No separate bind method exists, so inflating is the only way to get this binding.
    return new DialogCommentListBinding(root);
  }
}

/*
 * Holds typed references to the all-comments layout's views, so the screen's code reaches each one
 * by field instead of by id. inflate builds the layout and passes the root to bind. bind wraps it,
 * and the private constructor then resolves the fifteen child views once with ViewFinder.find.
 * These include the collapsing book header, the score and total, the sort row, the refreshable
 * list under its StatusLayout, and the add-comment button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the all-comments screen (book_comment_list_frag): the book header in a collapsing
 * app bar, the sort button, the comment list under its state view and the add-comment button.
 */
public final class BookCommentListFragBinding implements ViewBinding {
  @NonNull public final CoordinatorLayout rootView;
  @NonNull public final AppBarLayout appBar;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull public final Toolbar toolbar;
  @NonNull public final ImageView bookCover;
  @NonNull public final TextView bookName;
  @NonNull public final TextView scoreLabel;
  @NonNull public final TextView tvScore;
  @NonNull public final TextView commentTotal;
  @NonNull public final LinearLayout sortRightLl;
  @NonNull public final TextView sortText;
  @NonNull public final ImageView sortIcon;
  @NonNull public final ScrollChildSwipeRefreshLayout commentListRefresh;
  @NonNull public final RecyclerView commentList;
  @NonNull public final StatusLayout statusLayout;
  @NonNull public final TextView addComment;

  /**
   * Each view is looked up once, by id, inside rootView's subtree, and the constructor stores each
   * result as returned without checking it.
   */
  private BookCommentListFragBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.appBar = ViewFinder.find(R.id.app_bar, rootView);
    this.collapsingToolbar = ViewFinder.find(R.id.collapsing_toolbar, rootView);
    this.toolbar = ViewFinder.find(R.id.toolbar, rootView);
    this.bookCover = ViewFinder.find(R.id.book_cover, rootView);
    this.bookName = ViewFinder.find(R.id.book_name, rootView);
    this.scoreLabel = ViewFinder.find(R.id.score_label, rootView);
    this.tvScore = ViewFinder.find(R.id.tv_score, rootView);
    this.commentTotal = ViewFinder.find(R.id.comment_total, rootView);
    this.sortRightLl = ViewFinder.find(R.id.sort_right_ll, rootView);
    this.sortText = ViewFinder.find(R.id.sort_text, rootView);
    this.sortIcon = ViewFinder.find(R.id.sort_icon, rootView);
    this.commentListRefresh = ViewFinder.find(R.id.comment_list_refresh, rootView);
    this.commentList = ViewFinder.find(R.id.comment_list, rootView);
    this.statusLayout = ViewFinder.find(R.id.status_layout, rootView);
    this.addComment = ViewFinder.find(R.id.add_comment, rootView);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCommentListFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params. The actual
    // attach is done by hand on the next line.
    View root = inflater.inflate(R.layout.book_comment_list_frag, parent, false);
    // Attaching needs both the flag and a parent. With a null parent the root stays detached even
    // when attachToParent is true.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static BookCommentListFragBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a CoordinatorLayout. Any other root type throws
    // ClassCastException here, before any lookup.
    return new BookCommentListFragBinding((CoordinatorLayout) rootView);
  }
}

/*
 * Holds the catalog screen's views as final fields. bind casts the given root to LinearLayout, and
 * the private constructor resolves every other view from it by id through ViewFinder.find, once,
 * so screens read fields instead of searching again.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the book catalog (book_index_list_frag): the book header, its buttons, and the
 * chapter list under its state view.
 */
public final class BookIndexListFragBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvDescription;
  @NonNull public final TextView btnReverseOrder;
  @NonNull public final TextView btnEdit;
  @NonNull public final TextView btnDownload;
  /**
   * The refresh wrapper around the chapter list; its pull is gated by the child set through
   * setScollUpChild.
   */
  @NonNull public final ScrollChildSwipeRefreshLayout indexListRefresh;
  @NonNull public final ListView indexList;
  /**
   * The status frame that switches the list area between content, loading, empty and error.
   */
  @NonNull public final StatusLayout vStateRoot;

  /**
   * Only reachable through bind; lookups run in field order under the root passed in.
   */
  private BookIndexListFragBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.ivCover = ViewFinder.find(R.id.iv_cover, rootView);
    this.tvTitle = ViewFinder.find(R.id.tv_title, rootView);
    this.tvDescription = ViewFinder.find(R.id.tv_description, rootView);
    this.btnReverseOrder = ViewFinder.find(R.id.btn_reverse_order, rootView);
    this.btnEdit = ViewFinder.find(R.id.btn_edit, rootView);
    this.btnDownload = ViewFinder.find(R.id.btn_download, rootView);
    this.indexListRefresh = ViewFinder.find(R.id.index_list_refresh, rootView);
    this.indexList = ViewFinder.find(R.id.index_list, rootView);
    this.vStateRoot = ViewFinder.find(R.id.v_state_root, rootView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookIndexListFragBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here, before any lookup.
    return new BookIndexListFragBinding((LinearLayout) rootView);
  }
}

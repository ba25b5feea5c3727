/*
 * Keeps typed references to the twelve views of the bookshelf tab, so callers don't look them up
 * again. bind looks up each id against the root through ViewFinder.find and stops at the first one
 * not found with a NullPointerException that names it. It passes the found views as one array to
 * the private constructor, which casts each slot into its field. The id array in bind and the
 * indices in the constructor must stay in the same order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import elritix.io.component.widget.BannerView;
import util.ViewFinder;

/**
 * Binding for the bookshelf tab (fragment_library): toolbar, banner, the over-100 notice, the book
 * list, the folder panel over it and the edit bar.
 */
public final class LibraryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final BannerView banner;
  @NonNull
  public final TextView overLimitText;
  @NonNull
  public final RecyclerView bookList;
  @NonNull
  public final TextView emptyText;
  @NonNull
  public final View bgFolderView;
  @NonNull
  public final View folderPanel;
  @NonNull
  public final TextView folderHeader;
  @NonNull
  public final View editBar;
  @NonNull
  public final TextView editSelectAll;
  @NonNull
  public final TextView editMove;
  @NonNull
  public final TextView editDelete;

  /**
   * Slot i of v holds the view found for ids[i] in bind, so inserting an id in the middle of that
   * array shifts every later index here. A slot holding the wrong view type throws
   * ClassCastException at its cast.
   */
  private LibraryBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.banner = (BannerView) v[1];
    this.overLimitText = (TextView) v[2];
    this.bookList = (RecyclerView) v[3];
    this.emptyText = (TextView) v[4];
    this.bgFolderView = v[5];
    this.folderPanel = v[6];
    this.folderHeader = (TextView) v[7];
    this.editBar = v[8];
    this.editSelectAll = (TextView) v[9];
    this.editMove = (TextView) v[10];
    this.editDelete = (TextView) v[11];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryBinding bind(@NonNull View rootView) {
    // This order fixes the slots the constructor reads: toolbar is v[0] and library_edit_delete is
    // v[11].
    int[] ids = {R.id.toolbar, R.id.library_banner, R.id.library_over_limit, R.id.library_book_list,
        R.id.library_empty, R.id.library_folder_background, R.id.library_folder_panel,
        R.id.library_folder_header, R.id.library_edit_bar, R.id.library_edit_select_all,
        R.id.library_edit_move, R.id.library_edit_delete};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      // The lookup stops at the first missing view, so later ids are never tried. For example, if
      // library_banner is absent, only toolbar is looked up before the throw. getResourceName
      // turns the int id into its readable package:type/entry name for the message.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // This cast runs only after all twelve views were found, and it throws ClassCastException when
    // the root is not a FrameLayout.
    return new LibraryBinding((FrameLayout) rootView, views);
  }
}

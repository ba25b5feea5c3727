/*
 * Ties the book sheet's layout to typed fields. bind looks up eleven view ids under a root view
 * and stops with a NullPointerException naming the first id it cannot find. It hands the found
 * views to the private constructor, which casts them by position into the cover, text and action
 * fields. The root must be a LinearLayout, since bind casts it, and getRoot returns it for the
 * ViewBinding contract.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the shelf book sheet (dialog_book_info): the book's cover, title, author, status and
 * last read chapter, and its six actions.
 */
public final class DialogBookInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView author;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView latestReadText;
  @NonNull
  public final TextView actionOpenDetail;
  @NonNull
  public final TextView actionOpenCatalog;
  @NonNull
  public final TextView actionDelete;
  @NonNull
  public final TextView actionReadNow;
  @NonNull
  public final TextView actionMoveInto;
  @NonNull
  public final TextView actionBookMoveOut;

  /**
   * The views array must follow the order of ids in bind: index 0 is the cover, 1 to 4 the texts
   * and 5 to 10 the actions. Reordering either side swaps fields or fails a cast.
   */
  private DialogBookInfoBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.coverImage = (ImageView) views[0];
    this.title = (TextView) views[1];
    this.author = (TextView) views[2];
    this.statusText = (TextView) views[3];
    this.latestReadText = (TextView) views[4];
    this.actionOpenDetail = (TextView) views[5];
    this.actionOpenCatalog = (TextView) views[6];
    this.actionDelete = (TextView) views[7];
    this.actionReadNow = (TextView) views[8];
    this.actionMoveInto = (TextView) views[9];
    this.actionBookMoveOut = (TextView) views[10];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookInfoBinding bind(@NonNull View rootView) {
    // Each id's position is the index the constructor reads; for example, R.id.action_delete at
    // index 7 lands in actionDelete.
    int[] ids = {R.id.cover_image, R.id.title, R.id.author, R.id.status_text, R.id.latest_read_text,
        R.id.action_open_detail, R.id.action_open_catalog, R.id.action_delete, R.id.action_read_now,
        R.id.action_move_into, R.id.action_book_move_out};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.find(ids[i], rootView);
      if (views[i] == null) {
        // getResourceName turns the int id into its resource name, so the message shows which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new DialogBookInfoBinding((LinearLayout) rootView, views);
  }
}

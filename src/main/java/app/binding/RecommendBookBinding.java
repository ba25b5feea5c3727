/*
 * Binds a recommendation panel rooted in a ConstraintLayout, with a close button and an Epoxy list
 * of books. bind finds btn_close, then rv_recommend_book_list, and throws a NullPointerException
 * naming the first missing ID. It casts the root only when both exist.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;

public final class RecommendBookBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  /**
   * The EpoxyRecyclerView found under rv_recommend_book_list; its ID and field name differ.
   */
  @NonNull
  public final EpoxyRecyclerView recommendBookList;

  public RecommendBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull EpoxyRecyclerView recommendBookList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recommendBookList = recommendBookList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendBookBinding bind(@NonNull View rootView) {
    // Records the ID being searched so that the message below can name it; if btn_close is absent,
    // the list is never looked up.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton btnClose = (AppCompatImageButton) ViewFinder.find(R.id.btn_close, rootView);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_recommend_book_list;
      EpoxyRecyclerView recommendBookList = (EpoxyRecyclerView) ViewFinder.find(R.id.rv_recommend_book_list, rootView);
      if (recommendBookList == null) {
        break missingId;
      }

      return new RecommendBookBinding((ConstraintLayout) rootView, btnClose, recommendBookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the genre tab's views. inflate inflates genre_frag unattached and optionally adds it to
 * parent, then bind finds the two required lists and wraps them with the root, which is also the
 * status layout that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of the genre tab (layout genre_frag): the group bar and the genre grid inside the
 * status layout.
 */
public final class GenreFragBinding implements ViewBinding {
  public final StatusLayout genreState;

  public final EpoxyRecyclerView genreTopList;

  public final EpoxyRecyclerView genrePageList;

  private GenreFragBinding(StatusLayout genreState, EpoxyRecyclerView genreTopList,
      EpoxyRecyclerView genrePageList) {
    this.genreState = genreState;
    this.genreTopList = genreTopList;
    this.genrePageList = genrePageList;
  }

  @Override
  public View getRoot() {
    return genreState;
  }

  public static GenreFragBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.genre_frag, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GenreFragBinding bind(View rootView) {
    // id tracks the id looked up last, so the exception below names genre_top_list if the first
    // lookup fails and genre_page_list if the second does.
    int id = R.id.genre_top_list;
    EpoxyRecyclerView genreTopList = ViewFinder.find(id, rootView);
    if (genreTopList != null) {
      id = R.id.genre_page_list;
      EpoxyRecyclerView genrePageList = ViewFinder.find(id, rootView);
      if (genrePageList != null) {
        // rootView must be a StatusLayout, otherwise this cast throws ClassCastException.
        return new GenreFragBinding((StatusLayout) rootView, genreTopList, genrePageList);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

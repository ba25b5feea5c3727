/*
 * Gives the ranking page's root LinearLayout, toolbar, tab list, state layout and ranking list as
 * typed fields. bind looks the four child views up one after another in nested checks. Each step
 * first stores its id in a shared local, so the single throw at the end can name whichever lookup
 * failed. inflate builds the layout unattached and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Typed views of the ranking page (layout ranking_frag): its bar, the tab column and, in the status
 * layout, the list of the picked ranking.
 */
public final class RankingFragBinding implements ViewBinding {
  public final LinearLayout root;

  public final Toolbar toolbar;

  public final RecyclerView rankingTabList;

  public final StatusLayout rankingState;

  public final EpoxyRecyclerView rankingList;

  private RankingFragBinding(LinearLayout root, Toolbar toolbar, RecyclerView rankingTabList, StatusLayout rankingState,
      EpoxyRecyclerView rankingList) {
    this.root = root;
    this.toolbar = toolbar;
    this.rankingTabList = rankingTabList;
    this.rankingState = rankingState;
    this.rankingList = rankingList;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static RankingFragBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Passing false keeps inflate returning the layout root; when attach is true the root is added
    // to the parent afterwards.
    View rootView = inflater.inflate(R.layout.ranking_frag, parent, false);
    if (attach) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public static RankingFragBinding bind(View rootView) {
    // id always holds the last id tried. If the toolbar and tab list are found but ranking_state
    // is not, the code falls through with id equal to R.id.ranking_state.
    int id = R.id.toolbar;
    Toolbar toolbar = ViewFinder.find(id, rootView);
    if (toolbar != null) {
      id = R.id.ranking_tab_list;
      RecyclerView rankingTabList = ViewFinder.find(id, rootView);
      if (rankingTabList != null) {
        id = R.id.ranking_state;
        StatusLayout rankingState = ViewFinder.find(id, rootView);
        if (rankingState != null) {
          id = R.id.ranking_list;
          EpoxyRecyclerView rankingList = ViewFinder.find(id, rootView);
          if (rankingList != null) {
            return new RankingFragBinding((LinearLayout) rootView, toolbar, rankingTabList, rankingState, rankingList);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

/*
 * Maps the search hint panel, a NestedScrollView root, to typed fields: the history group with its
 * clear view and flow of past entries, the hot flow, and the recommend title and list. inflate
 * creates the panel detached and passes it to bind, which resolves the six child ids in a chain of
 * nested checks. The id local follows the chain, so the one throw after it reports the first view
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import elritix.io.component.widget.FlowLayout;
import util.ViewFinder;

/**
 * Typed views of the search hints (layout search_hint).
 */
public final class SearchHintBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final LinearLayout searchHistoryGroup;

  public final TextView searchHistoryClear;

  public final FlowLayout searchHistory;

  public final FlowLayout searchHot;

  public final TextView searchRecommendTitle;

  public final RecyclerView searchRecommend;

  private SearchHintBinding(NestedScrollView rootView, LinearLayout searchHistoryGroup,
      TextView searchHistoryClear, FlowLayout searchHistory, FlowLayout searchHot,
      TextView searchRecommendTitle, RecyclerView searchRecommend) {
    this.rootView = rootView;
    this.searchHistoryGroup = searchHistoryGroup;
    this.searchHistoryClear = searchHistoryClear;
    this.searchHistory = searchHistory;
    this.searchHot = searchHot;
    this.searchRecommendTitle = searchRecommendTitle;
    this.searchRecommend = searchRecommend;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SearchHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.search_hint, parent, false);
    // Attaching needs both attach set and a non-null parent, so attach with a null parent just
    // returns an unattached root.
    if (attach && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchHintBinding bind(View rootView) {
    // The order of the lookups decides which id a failure reports: with search_history_group
    // absent, the message names it even if later views are also missing.
    int id = R.id.search_history_group;
    LinearLayout searchHistoryGroup = ViewFinder.find(id, rootView);
    if (searchHistoryGroup != null) {
      id = R.id.search_history_clear;
      TextView searchHistoryClear = ViewFinder.find(id, rootView);
      if (searchHistoryClear != null) {
        id = R.id.search_history;
        FlowLayout searchHistory = ViewFinder.find(id, rootView);
        if (searchHistory != null) {
          id = R.id.search_hot;
          FlowLayout searchHot = ViewFinder.find(id, rootView);
          if (searchHot != null) {
            id = R.id.search_recommend_title;
            TextView searchRecommendTitle = ViewFinder.find(id, rootView);
            if (searchRecommendTitle != null) {
              id = R.id.search_recommend;
              RecyclerView searchRecommend = ViewFinder.find(id, rootView);
              if (searchRecommend != null) {
                // The cast requires the root to be a NestedScrollView.
                return new SearchHintBinding((NestedScrollView) rootView, searchHistoryGroup,
                    searchHistoryClear, searchHistory, searchHot, searchRecommendTitle, searchRecommend);
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}

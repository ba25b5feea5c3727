/*
 * Holds the in-app web screen's toolbar, progress bar, pull-to-refresh layout and WebView. bind
 * finds the four in that order under a LinearLayout root and throws a NullPointerException naming
 * the first one not found. The constructor is public, so code that already has the views can skip
 * the lookups.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the in-app web page (external_web): toolbar, progress bar and the WebView inside a
 * SwipeRefreshLayout, under a LinearLayout root.
 */
public final class ExternalWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final WebView webView;

  public ExternalWebBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalWebBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks to the throw on null. For example, a layout
    // with no web_view reaches the throw with id equal to R.id.web_view, and the message gives its
    // resource name.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewFinder.find(id, rootView);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewFinder.find(id, rootView);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.web_view;
      WebView webView = ViewFinder.find(id, rootView);
      if (webView == null) {
        break missingId;
      }
      // All four views are non-null by this point; only the root cast can still fail, with
      // ClassCastException.
      return new ExternalWebBinding((LinearLayout) rootView, toolbar, progressBar, refreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

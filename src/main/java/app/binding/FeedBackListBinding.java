/*
 * Holds the feedback list screen's toolbar, StatusLayout and RecyclerView under a LinearLayout
 * root. bind finds them in that order and returns the holder only when all three exist; otherwise
 * it throws, naming the missing one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.framework.common.widgets.StatusLayout;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the feedback lists (feed_back_list): toolbar, state layout and list.
 */
public final class FeedBackListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final RecyclerView feedbackList;

  public FeedBackListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull StatusLayout statusLayout, @NonNull RecyclerView feedbackList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.statusLayout = statusLayout;
    this.feedbackList = feedbackList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackListBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves the labelled block either by returning the binding or by breaking with id set
    // to the failing lookup, so the throw below names the view that was not found. For example,
    // with no status_layout the message carries R.id.status_layout's name.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.status_layout;
      StatusLayout statusLayout = ViewFinder.find(id, rootView);
      if (statusLayout == null) {
        break missingId;
      }
      id = R.id.feedback_list;
      RecyclerView feedbackList = ViewFinder.find(id, rootView);
      if (feedbackList == null) {
        break missingId;
      }
      // The root cast happens last, so a root of another type throws ClassCastException instead of
      // the missing-view message.
      return new FeedBackListBinding((LinearLayout) rootView, toolbar, statusLayout, feedbackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of a feedback screen whose root is a CoordinatorLayout: a content container, two
 * action texts and the toolbar. bind requires five ids, including the app bar layout, and reports
 * the first one not found through a NullPointerException carrying its resource name. The views it
 * finds and the cast root go into the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class FeedbackActivityBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final FrameLayout container;

  public final TextView feedbackAction;

  public final TextView feedbackActionMine;

  public final Toolbar toolbar;

  public FeedbackActivityBinding(CoordinatorLayout rootView,
      FrameLayout container, TextView feedbackAction,
      TextView feedbackActionMine, Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.feedbackAction = feedbackAction;
    this.feedbackActionMine = feedbackActionMine;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FeedbackActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // The app bar must exist for bind to succeed, yet the binding keeps no field for it. Because
      // it is checked first, a layout lacking it reports appbar_layout even if other ids are
      // missing too.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewFinder.find(id, rootView);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewFinder.find(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.feedback_action;
      TextView feedbackAction = ViewFinder.find(id, rootView);
      if (feedbackAction == null) {
        break missingId;
      }

      id = R.id.feedback_action_mine;
      TextView feedbackActionMine = ViewFinder.find(id, rootView);
      if (feedbackActionMine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all five lookups pass.
      return new FeedbackActivityBinding((CoordinatorLayout) rootView, container, feedbackAction,
          feedbackActionMine, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

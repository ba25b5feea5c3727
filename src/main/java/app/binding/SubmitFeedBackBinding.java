/*
 * Holds typed references to the feedback form's views: toolbar, label and image lists, content
 * field, image count and send text. bind checks six views in a fixed order and builds the binding
 * only when all are found. The public constructor lets a caller supply the views directly, without
 * those lookups.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the feedback form (submit_feed_back): labels, text, images and send.
 */
public final class SubmitFeedBackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView feedbackLabels;

  @NonNull
  public final EditText feedbackContent;

  @NonNull
  public final RecyclerView feedbackImages;

  @NonNull
  public final TextView feedbackImageCount;

  @NonNull
  public final TextView feedbackSubmit;

  public SubmitFeedBackBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView feedbackLabels, @NonNull EditText feedbackContent, @NonNull RecyclerView feedbackImages, @NonNull TextView feedbackImageCount, @NonNull TextView feedbackSubmit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.feedbackLabels = feedbackLabels;
    this.feedbackContent = feedbackContent;
    this.feedbackImages = feedbackImages;
    this.feedbackImageCount = feedbackImageCount;
    this.feedbackSubmit = feedbackSubmit;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block with id still set to that view's id, so the
    // code after the block runs only on failure and names the first absent view, in
    // toolbar-to-submit order.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.feedback_labels;
      RecyclerView feedbackLabels = ViewFinder.find(id, rootView);
      if (feedbackLabels == null) {
        break missingId;
      }
      id = R.id.feedback_content;
      EditText feedbackContent = ViewFinder.find(id, rootView);
      if (feedbackContent == null) {
        break missingId;
      }
      id = R.id.feedback_images;
      RecyclerView feedbackImages = ViewFinder.find(id, rootView);
      if (feedbackImages == null) {
        break missingId;
      }
      id = R.id.feedback_image_count;
      TextView feedbackImageCount = ViewFinder.find(id, rootView);
      if (feedbackImageCount == null) {
        break missingId;
      }
      id = R.id.feedback_submit;
      TextView feedbackSubmit = ViewFinder.find(id, rootView);
      if (feedbackSubmit == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a root of another view type fails here with
      // ClassCastException rather than with the missing-view message.
      return new SubmitFeedBackBinding((LinearLayout) rootView, toolbar, feedbackLabels, feedbackContent, feedbackImages, feedbackImageCount, feedbackSubmit);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

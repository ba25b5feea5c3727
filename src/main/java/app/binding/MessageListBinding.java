/*
 * Binds the notification page layout, whose root is a CoordinatorLayout. It exposes a nested
 * header binding, the list, its refresh wrapper, two status layouts and the toolbar. inflate
 * creates the view tree and then calls bind; bind can also be called on its own for a tree
 * inflated elsewhere. bind resolves each required ID in order and throws a NullPointerException
 * naming the first one it cannot find. The header view is wrapped in its own HeaderBinding as soon
 * as it is found, before the other children are searched.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

public final class MessageListBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  /**
   * Nested binding produced by HeaderBinding.bind from the view with ID header_root.
   */
  @NonNull
  public final HeaderBinding headerRoot;

  @NonNull
  public final EpoxyRecyclerView messageList;

  @NonNull
  public final ScrollChildSwipeRefreshLayout messageListRefresh;

  @NonNull
  public final StatusLayout messageListState;

  @NonNull
  public final StatusLayout messagePageState;

  @NonNull
  public final Toolbar toolbar;

  public MessageListBinding(@NonNull CoordinatorLayout rootView, @NonNull HeaderBinding header,
      @NonNull EpoxyRecyclerView messageList,
      @NonNull ScrollChildSwipeRefreshLayout messageListRefresh,
      @NonNull StatusLayout messageListState, @NonNull StatusLayout messagePageState,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.headerRoot = header;
    this.messageList = messageList;
    this.messageListRefresh = messageListRefresh;
    this.messageListState = messageListState;
    this.messagePageState = messagePageState;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Inflates notification_page into [parent] (attached only when [attachToParent]) and binds it. */
  @NonNull
  public static MessageListBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view yet.
    View root = inflater.inflate(R.layout.notification_page, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_root;
      View headerRoot = ViewFinder.find(R.id.header_root, rootView);
      if (headerRoot == null) {
        break missingId;
      }
      // Runs right after the header view is found, so any exception from HeaderBinding.bind
      // happens before message_list is looked up.
      HeaderBinding header = HeaderBinding.bind(headerRoot);

      id = R.id.message_list;
      EpoxyRecyclerView messageList = (EpoxyRecyclerView) ViewFinder.find(R.id.message_list, rootView);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.message_list_refresh;
      ScrollChildSwipeRefreshLayout messageListRefresh =
          (ScrollChildSwipeRefreshLayout) ViewFinder.find(R.id.message_list_refresh, rootView);
      if (messageListRefresh == null) {
        break missingId;
      }

      id = R.id.message_list_state;
      StatusLayout messageListState = (StatusLayout) ViewFinder.find(R.id.message_list_state, rootView);
      if (messageListState == null) {
        break missingId;
      }

      id = R.id.message_page_state;
      StatusLayout messagePageState = (StatusLayout) ViewFinder.find(R.id.message_page_state, rootView);
      if (messagePageState == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.find(R.id.toolbar, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topPanel;
      // Only its presence is checked: if it is absent, binding stops with topPanel as the reported
      // ID, but the found AppBarLayout is not stored.
      AppBarLayout topPanel = (AppBarLayout) ViewFinder.find(R.id.topPanel, rootView);
      if (topPanel == null) {
        break missingId;
      }

      return new MessageListBinding((CoordinatorLayout) rootView, header, messageList,
          messageListRefresh, messageListState, messagePageState, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

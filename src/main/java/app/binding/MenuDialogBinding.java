/*
 * Gives typed access to the eight views of the web page's more sheet. inflate builds the layout
 * and calls bind, which looks up the ids one by one. Each step writes its id into a shared
 * variable before trying it, so a null result breaks out of the labelled block and the trailing
 * throw names exactly the missing view. When all eight are found, the constructor stores them
 * unchanged, with no casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the web page's "more" sheet (menu_dialog): the page title, the row of outside apps
 * and the five action buttons, under a LinearLayout root.
 */
public final class MenuDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View externalView;

  @NonNull
  public final RecyclerView externalList;

  @NonNull
  public final TextView home;

  @NonNull
  public final TextView webShare;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final TextView online;

  @NonNull
  public final TextView toApp;

  /**
   * This constructor is public, so callers may build a binding from views they found themselves.
   * It stores each argument as given and checks nothing.
   */
  public MenuDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull View externalView, @NonNull RecyclerView externalList, @NonNull TextView home,
      @NonNull TextView webShare, @NonNull TextView refresh, @NonNull TextView online,
      @NonNull TextView toApp) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.externalView = externalView;
    this.externalList = externalList;
    this.home = home;
    this.webShare = webShare;
    this.refresh = refresh;
    this.online = online;
    this.toApp = toApp;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout parameters. When attachToParent is
    // true the root is added by hand, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDialogBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this block means every view was found. Any break skips the return and
    // falls through to the throw below, with id still holding the id that failed. For example, a
    // missing refresh view leaves id at R.id.refresh after title_view through web_share were
    // found.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewFinder.find(id, rootView);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.external_view;
      View externalView = ViewFinder.find(id, rootView);
      if (externalView == null) {
        break missingId;
      }
      id = R.id.external_list;
      RecyclerView externalList = ViewFinder.find(id, rootView);
      if (externalList == null) {
        break missingId;
      }
      id = R.id.home;
      TextView home = ViewFinder.find(id, rootView);
      if (home == null) {
        break missingId;
      }
      id = R.id.web_share;
      TextView webShare = ViewFinder.find(id, rootView);
      if (webShare == null) {
        break missingId;
      }
      id = R.id.refresh;
      TextView refresh = ViewFinder.find(id, rootView);
      if (refresh == null) {
        break missingId;
      }
      id = R.id.online;
      TextView online = ViewFinder.find(id, rootView);
      if (online == null) {
        break missingId;
      }
      id = R.id.to_app;
      TextView toApp = ViewFinder.find(id, rootView);
      if (toApp == null) {
        break missingId;
      }
      // The root is cast only after all eight lookups succeed, and a root of another type throws
      // ClassCastException here.
      return new MenuDialogBinding((LinearLayout) rootView, titleView, externalView, externalList,
          home, webShare, refresh, online, toApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the unlocked-books record layout, which has the same four children as payment_frag, to
 * typed fields. It offers only inflate, which builds subscribe_record and reuses
 * PaymentFragBinding.find. This layout must therefore keep those ids, in that order, or find
 * throws a NullPointerException naming the missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.framework.common.widgets.ScrollChildSwipeRefreshLayout;
import app.framework.common.widgets.StatusLayout;
import com.novelwolf.app.R;

/**
 * Binding for the unlocked-books record (subscribe_record): the same views as the recharge log's
 * payment_frag.
 */
public final class SubscribeRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ScrollChildSwipeRefreshLayout refreshLayout;
  @NonNull
  public final StatusLayout statusLayout;
  @NonNull
  public final RecyclerView recyclerView;

  private SubscribeRecordBinding(@NonNull LinearLayout rootView, View[] v) {
    this.rootView = rootView;
    this.toolbar = (Toolbar) v[0];
    this.refreshLayout = (ScrollChildSwipeRefreshLayout) v[1];
    this.statusLayout = (StatusLayout) v[2];
    this.recyclerView = (RecyclerView) v[3];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscribe_record, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    // Arguments are evaluated left to right, so the LinearLayout cast runs before find and a wrong
    // root type fails before any child lookup.
    return new SubscribeRecordBinding((LinearLayout) root, PaymentFragBinding.find(root));
  }
}

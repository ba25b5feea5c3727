/*
 * Gives typed access to the views of a layout whose root is a CoordinatorLayout. The static bind
 * method looks up five ids in order, stops at the first null result and throws a
 * NullPointerException naming that resource. Otherwise it casts the root and passes four of the
 * views to the constructor. The AppBarLayout under topPanel must exist but is not kept.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.framework.common.widgets.StatusLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

public final class RecyclerRefreshBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;

    public final EpoxyRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final StatusLayout statusLayout;

    public final Toolbar toolbar;

    /**
     * Stores arguments as given with no null check; only bind-made instances are guaranteed to
     * hold found views.
     */
    public RecyclerRefreshBinding(final CoordinatorLayout rootView,
            final EpoxyRecyclerView recyclerView, final SwipeRefreshLayout refreshLayout,
            final StatusLayout statusLayout, final Toolbar toolbar) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static RecyclerRefreshBinding bind(final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Failed lookups break out of this labeled block to the throw below, while success returns
        // from inside it, so leaving the block means id names the missing view.
        missingId: {
            id = R.id.recycler_view;
            final EpoxyRecyclerView recyclerView = ViewFinder.find(R.id.recycler_view, rootView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            final SwipeRefreshLayout refreshLayout = ViewFinder.find(R.id.refresh_layout, rootView);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.status_layout;
            final StatusLayout statusLayout = ViewFinder.find(R.id.status_layout, rootView);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final Toolbar toolbar = ViewFinder.find(R.id.toolbar, rootView);
            if (toolbar == null) {
                break missingId;
            }

            // Checked for presence only; there is no field for it, so removing it from the layout
            // still makes bind throw.
            id = R.id.topPanel;
            final AppBarLayout topPanel = ViewFinder.find(R.id.topPanel, rootView);
            if (topPanel == null) {
                break missingId;
            }

            // The root is cast only after all five lookups pass; a root of another type fails here
            // with a ClassCastException instead of the missing-view message.
            return new RecyclerRefreshBinding((CoordinatorLayout) rootView, recyclerView,
                    refreshLayout, statusLayout, toolbar);
        }
        // If only status_layout were missing, id would hold R.id.status_layout and the message
        // would end with id/status_layout.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

// Replacement for BaseRecyclerViewAdapterHelper 2.9's listener.OnItemLongClickListener
// (com.chad.library, not served by the registry): added to a RecyclerView, reports a long press on
// a row.
package com.chad.library.adapter.base.listener;

import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemLongClickListener extends SimpleClickListener {
    @Override
    protected abstract void onSimpleItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}

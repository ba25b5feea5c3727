// Replacement for BaseRecyclerViewAdapterHelper 2.9's listener.OnItemClickListener (com.chad.library,
// not served by the registry): added to a RecyclerView, reports a tap on a row.
package com.chad.library.adapter.base.listener;

import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    protected abstract void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}

// Replacement for BaseRecyclerViewAdapterHelper 2.9's BaseItemProvider (com.chad.library, not
// served by the registry): draws the rows of one view type in a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}

// Replacement for BaseRecyclerViewAdapterHelper 2.9's MultipleItemRvAdapter (com.chad.library, not
// served by the registry): an adapter whose rows come in several view types, each drawn by the
// item provider registered for it.
package com.chad.library.adapter.base;

import android.view.ViewGroup;
import android.util.SparseArray;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;
import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** The view type of an item; a provider with that viewType() draws it. */
    protected abstract int getViewType(T t);

    /** Registers the providers on mProviderDelegate. */
    public abstract void registerItemProvider();

    /** Called by the subclass once it is set up: registers its providers. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = (BaseItemProvider<T, V>) provider(helper.getItemViewType());
        provider.mContext = mContext;
        provider.convert(helper, item, helper.getBindingAdapterPosition());
    }

    private BaseItemProvider<?, ?> provider(int viewType) {
        SparseArray<BaseItemProvider> providers = mProviderDelegate.getItemProviders();
        BaseItemProvider<?, ?> provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider registered for view type " + viewType);
        }
        return provider;
    }
}

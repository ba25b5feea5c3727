package elritix.io.component.widget;

import android.view.View;

/**
 * A tap on a banner image: reports the real position in the list and the item it shows.
 */
final class BannerClickListener implements View.OnClickListener {

    private final BannerView.BannerAdapter adapter;
    private final BannerView.BannerViewHolder holder;

    BannerClickListener(BannerView.BannerAdapter adapter, BannerView.BannerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION
                || adapter.items.isEmpty() || adapter.itemClickListener == null) {
            return;
        }
        int index = position % adapter.items.size();
        adapter.itemClickListener.onItemClick(index, ((BannerView.BannerItem<?>) adapter.items.get(index)).getItem());
    }
}

/*
 * Shows an image banner that swipes horizontally, loops without end, advances on a timer and draws
 * dot or bar indicators under a bottom mask. A RecyclerView with a PagerSnapHelper pages through
 * an adapter that reports Integer.MAX_VALUE positions and maps each one onto the real list with a
 * modulo. setData therefore starts near the middle of that range. A Handler reposts autoScrollTask
 * every interval. autoPlayState is 1 while a tick is scheduled; dragging, detaching and hiding set
 * it to 2 and clear the Handler, while attaching, showing and a settled scroll start it again.
 * Height follows width divided by ratio.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.RequestBuilder;
import image.ImageLoader;
import util.DensityUtil;
import com.novelwolf.app.R;

public class BannerView extends FrameLayout {

    public final NoConflictRecyclerView recyclerView;

    public final BannerAdapter adapter;

    public final LinearLayout indicatorContainer;

    public final GradientDrawable normalDrawable;

    public final GradientDrawable selectedDrawable;

    /**
     * Bound to the Looper of the thread that builds the view; removeCallbacksAndMessages(null)
     * drops every pending tick at once.
     */
    public final Handler handler = new Handler();

    /**
     * Reposts itself before any check, so the loop keeps running while the view is hidden or has
     * fewer than two items; it only advances the page when both conditions allow.
     */
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public final void run() {
            BannerView bannerView = BannerView.this;
            bannerView.handler.postDelayed(bannerView.autoScrollTask, bannerView.interval);
            if (bannerView.isShown()) {
                if (bannerView.adapter.items.size() < 2) {
                    return;
                }
                int position = bannerView.currentPosition + 1;
                bannerView.currentPosition = position;
                bannerView.recyclerView.smoothScrollToPosition(position);
                // The indicator updates at once from the target position, before the smooth scroll
                // ends; the idle callback later recomputes it from the first visible item.
                BannerView.updateIndicator(bannerView, bannerView.currentPosition);
            }
        }
    };

    /**
     * 0 before the first start, 1 while a tick is posted, 2 after a stop; startAutoScroll posts
     * only when the state is not 1, so repeated starts never stack ticks.
     */
    public int autoPlayState;

    /**
     * Virtual adapter position, not a list index; getCurrentIndex and updateIndicator reduce it
     * with a modulo.
     */
    public int currentPosition;

    /**
     * Milliseconds between pages; each startAutoScroll call overwrites it with the delay it
     * receives.
     */
    public long interval = 5000L;

    /**
     * Width divided by height, read from the attribute; 2.0 gives a banner half as tall as it is
     * wide.
     */
    public float ratio = 1.0F;

    public OnIndicatorPositionChangedListener indicatorListener;

    public final class BannerAdapter extends RecyclerView.Adapter {

        /**
         * The real, finite item list; setData replaces its contents, and the layout manager reads
         * its size to allow or block swiping.
         */
        public final ArrayList items = new ArrayList();

        /**
         * -1 means no colour was set; onBindViewHolder then falls back to its default colour, and
         * errorColor works the same way.
         */
        public int placeholderColor = -1;

        public int errorColor = -1;

        /**
         * Set through setOnItemClickListener; each holder's BannerClickListener receives this
         * adapter.
         */
        public OnItemClickListener2 itemClickListener;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
            ArrayList arrayList = this.items;
            if (!arrayList.isEmpty()) {
                // The modulo maps a virtual position onto a real item: position 1073741825 with 4
                // items shows index 1.
                BannerItem bannerItem = (BannerItem) arrayList.get(position % arrayList.size());
                RequestBuilder<Drawable> request = ImageLoader.with(bannerViewHolder.itemView.getContext()).load(bannerItem.getImageUrl());
                int placeholder = this.placeholderColor;
                if (placeholder == -1) {
                    placeholder = Color.parseColor("#FFEEEEEE");
                }
                request.placeholder(new ColorDrawable(placeholder)).error(new ColorDrawable(this.errorColor == -1 ? Color.parseColor("#FFEEEEEE") : this.errorColor)).into(bannerViewHolder.imageView);
            }
        }

        @Override
        public final long getItemId(int position) {
            ArrayList arrayList = this.items;
            // Stable ids come from the URL hash, so every virtual position of one item shares an
            // id, and so do separate items with equal URLs.
            return (long) ((BannerItem) arrayList.get(position % arrayList.size())).getImageUrl().hashCode();
        }

        // Reports a virtually endless list so the banner can loop in both directions.
        @Override
        public final int getItemCount() {
            // With no items, 0 positions means nothing is bound, so the modulo in onBindViewHolder
            // and getItemId never divides by zero.
            if (this.items.isEmpty()) {
                return 0;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = viewGroup.getContext();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            // -1 is MATCH_PARENT in both directions, so each page fills the whole banner.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
            imageView.setLayoutParams(layoutParams);
            BannerViewHolder viewHolder = new BannerViewHolder(imageView);
            viewHolder.itemView.setOnClickListener(new BannerClickListener(this, viewHolder));
            return viewHolder;
        }
    }

    public static final class BannerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    public interface BannerItem<T> {
        T getItem();

        String getImageUrl();
    }

    public interface OnIndicatorPositionChangedListener {
        void onIndicatorPositionChanged(int position);
    }

    /** A tap on the banner's page at the position. */
    public interface OnBannerClickListener {
        void onPageClick(int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, Object item);
    }

    /**
     * Reads indicator size, bottom margin, colours, shape and ratio from the attributes, then adds
     * children in drawing order: pager, mask, indicator row.
     */
    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int defaultIndicatorSize = DensityUtil.dpToPx(8);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.BannerView);
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.BannerView_elritix_indicator_size, defaultIndicatorSize);
        int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(R.styleable.BannerView_elritix_indicator_bottom_margin, DensityUtil.dpToPx(16));
        int color = obtainStyledAttributes.getColor(R.styleable.BannerView_elritix_indicator_color_default, 2080374783);
        int color2 = obtainStyledAttributes.getColor(R.styleable.BannerView_elritix_indicator_color_selected, -1);
        boolean newShape = obtainStyledAttributes.getBoolean(R.styleable.BannerView_elritix_indicator_newshap, false);
        float f = obtainStyledAttributes.getFloat(R.styleable.BannerView_elritix_ratio, 1.0f);
        this.ratio = f;
        obtainStyledAttributes.recycle();
        this.adapter = new BannerAdapter();
        this.adapter.setHasStableIds(true);
        this.recyclerView = new NoConflictRecyclerView(context);
        View view = new View(context);
        view.setBackgroundResource(R.drawable.bg_banner_mask);
        this.indicatorContainer = new LinearLayout(context);
        addView(this.recyclerView, new LayoutParams(-1, -1));
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        // The mask height comes from the screen width, not the banner's, and the integer division
        // runs first: a 1080-pixel-wide screen gives 1080 / 335 = 3, times 62 = 186 pixels.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.height = displayMetrics.widthPixels / 335 * 62;
        layoutParams.gravity = 80;
        addView(view, layoutParams);
        getContext();
        // 0 is HORIZONTAL; canScrollHorizontally blocks swiping when the banner holds one item or
        // none.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false) {
            @Override
            public final boolean canScrollHorizontally() {
                return BannerView.this.adapter.items.size() > 1;
            }
        };
        this.recyclerView.setLayoutManager(layoutManager);
        // The snap helper settles every drag or fling on one whole page, so the idle handler reads
        // a page-aligned first visible item.
        new PagerSnapHelper().attachToRecyclerView(this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                BannerView bannerView = BannerView.this;
                // 0 is SCROLL_STATE_IDLE: the page has settled, so the position is taken from the
                // screen and auto-play restarts; startAutoScroll does nothing if a tick is already
                // pending.
                if (newState == 0) {
                    bannerView.recyclerView.clearFocus();
                    bannerView.currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    BannerView.updateIndicator(bannerView, bannerView.currentPosition);
                    bannerView.startAutoScroll(bannerView.interval);
                    return;
                }
                // 1 is SCROLL_STATE_DRAGGING: a user touch stops auto-play until the scroll comes
                // to rest again.
                if (newState == 1) {
                    bannerView.recyclerView.requestFocus();
                    if (bannerView.autoPlayState == 1) {
                        bannerView.autoPlayState = 2;
                        bannerView.handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        this.indicatorContainer.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        // 17 is Gravity.CENTER, which centres the indicator row horizontally.
        this.indicatorContainer.setGravity(17);
        LayoutParams layoutParams2 = new LayoutParams(-1, -2, 80);
        layoutParams2.bottomMargin = dimensionPixelSize2;
        addView(this.indicatorContainer, layoutParams2);
        this.normalDrawable = new GradientDrawable();
        this.selectedDrawable = new GradientDrawable();
        // The bar shape is indicator-size wide and 2 dp tall; the default is an indicator-size
        // square whose corner radius equals its size, which rounds it into a circle.
        if (newShape) {
            this.normalDrawable.setSize(dimensionPixelSize, DensityUtil.dpToPx(2));
            this.normalDrawable.setColor(color);
            this.normalDrawable.setCornerRadius((float) dimensionPixelSize);
            this.selectedDrawable.setSize(dimensionPixelSize, DensityUtil.dpToPx(2));
            this.selectedDrawable.setColor(color2);
            this.selectedDrawable.setCornerRadius((float) dimensionPixelSize);
            return;
        }
        this.normalDrawable.setSize(dimensionPixelSize, dimensionPixelSize);
        this.normalDrawable.setColor(color);
        this.normalDrawable.setCornerRadius((float) dimensionPixelSize);
        this.selectedDrawable.setSize(dimensionPixelSize, dimensionPixelSize);
        this.selectedDrawable.setColor(color2);
        this.selectedDrawable.setCornerRadius((float) dimensionPixelSize);
    }

    /**
     * Highlights the indicator at position modulo the indicator count and reports that index:
     * position 1073741822 with 4 indicators selects 2. With no indicators, which is the case for
     * one item, it neither changes anything nor calls the listener.
     */
    public static void updateIndicator(BannerView bannerView, int position) {
        LinearLayout linearLayout = bannerView.indicatorContainer;
        int childCount = linearLayout.getChildCount();
        if (childCount != 0) {
            int selected = position % childCount;
            for (int i = 0; i < childCount; i++) {
                ((ImageView) linearLayout.getChildAt(i)).setImageDrawable(i == selected ? bannerView.selectedDrawable : bannerView.normalDrawable);
            }
            OnIndicatorPositionChangedListener onIndicatorPositionChangedListener = bannerView.indicatorListener;
            if (onIndicatorPositionChangedListener != null) {
                onIndicatorPositionChangedListener.onIndicatorPositionChanged(selected);
            }
        }
    }

    /**
     * Maps the virtual position back to a list index; with an empty list the modulo divides by
     * zero and throws ArithmeticException.
     */
    public int getCurrentIndex() {
        return this.currentPosition % this.adapter.items.size();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll(this.interval);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops only a running loop and marks it 2, so a later start posts a fresh tick.
        if (this.autoPlayState == 1) {
            this.autoPlayState = 2;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Height is measured width over ratio: 1000 px wide at ratio 2.5 gives 400 px, and every
        // child is then remeasured to exactly that height.
        int height = (int) (((float) measuredWidth) / this.ratio);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, 1073741824));
        setMeasuredDimension(measuredWidth, height);
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // 0 is VISIBLE; any other visibility stops a running loop.
        if (visibility == 0) {
            startAutoScroll(this.interval);
        } else if (this.autoPlayState == 1) {
            this.autoPlayState = 2;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty list is ignored, so the old items and timer stay. Otherwise pending ticks are
     * cleared, indicators are rebuilt with one per item and only for two or more items, the items
     * are replaced, and the list jumps to a page-aligned position.
     */
    public void setData(List<? extends BannerItem> list) {
        if (!list.isEmpty()) {
            this.handler.removeCallbacksAndMessages(null);
            BannerAdapter bannerAdapter = this.adapter;
            bannerAdapter.items.clear();
            int size = list.size();
            LinearLayout linearLayout = this.indicatorContainer;
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            if (size > 1) {
                int spacing = DensityUtil.dpToPx(8);
                linearLayout.removeAllViews();
                // The list starts again at its first item (below), whatever it showed before.
                int selected = 0;
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageDrawable(i == selected ? this.selectedDrawable : this.normalDrawable);
                    // A third of the 8 dp spacing goes on each side of every indicator: 24 px
                    // spacing gives 8 px per side.
                    int padding = spacing / 3;
                    imageView.setPadding(padding, 0, padding, 0);
                    linearLayout.addView(imageView, new LinearLayout.LayoutParams(-2, -2));
                }
            }
            bannerAdapter.items.addAll(list);
            bannerAdapter.notifyDataSetChanged();
            // Start near the middle of the endless list, aligned to the first item.
            int startPosition = 1073741823 - (1073741823 % list.size());
            this.currentPosition = startPosition;
            this.recyclerView.scrollToPosition(startPosition);
            // The Handler was cleared above without changing the state, so this reposts exactly
            // one tick only if auto-play was running.
            if (this.autoPlayState == 1) {
                this.handler.postDelayed(this.autoScrollTask, this.interval);
            }
        }
    }

    public void setOnIndicatorPositionChangedListener(OnIndicatorPositionChangedListener onIndicatorPositionChangedListener) {
        this.indicatorListener = onIndicatorPositionChangedListener;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.adapter.itemClickListener = onItemClickListener2;
    }

    /**
     * Always stores the delay as the new interval, even when the loop is already running and
     * nothing new is posted.
     */
    public final void startAutoScroll(long delay) {
        this.interval = delay;
        if (this.autoPlayState != 1) {
            this.autoPlayState = 1;
            this.handler.postDelayed(this.autoScrollTask, delay);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Tells the nearest ViewPager ancestor not to intercept, so horizontal swipes move the
        // banner instead of the outer pager; the walk stops at the first ViewPager found or at the
        // root.
        ViewParent parent = getParent();
        while (true) {
            if (parent == null) {
                break;
            } else if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            } else {
                parent = parent.getParent();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}

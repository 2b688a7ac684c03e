// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): the only published build is made on the
// old support library (support ViewPager), which cannot sit beside androidx here. An androidx
// ViewPager carousel with one ImageView page per model: the Adapter fills each page, a tap on a
// page goes to the Delegate, and while auto-play is on and there are two or more pages it moves
// to the next page every interval. Tips, when given, are shown under the current page.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BGABanner extends RelativeLayout {

    /** Fills one page. The pages are ImageViews, so V must be ImageView or a supertype of it. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager pager;
    private final TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, autoPlayInterval);
        }
    };

    private List<Object> models = Collections.emptyList();
    private List<String> tips;
    private Adapter<?, ?> adapter;
    private Delegate<?, ?> delegate;
    private int autoPlayInterval = 3000;
    private boolean autoPlayAble = true;
    private boolean dragging;

    /**
     * The XML attributes reach only RelativeLayout here. BGABanner itself reads its banner_
     * attributes, such as banner_pointAutoPlayAble and banner_pointAutoPlayInterval, from the
     * layout. This stub keeps 3000 ms and auto-play on whatever the layout sets, and draws no
     * indicator points.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                Object model = models.get(position);
                fill(page, model, position);
                page.setOnClickListener(v -> click(page, model, position));
                container.addView(page, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-play waits while the user drags, and starts its interval over after.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    handler.removeCallbacks(autoPlayTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && dragging) {
                    dragging = false;
                    restartAutoPlay();
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x44000000);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        tipView.setPadding(pad * 2, pad, pad * 2, pad);
        tipView.setVisibility(View.GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
        restartAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public <V extends View, M> void setAdapter(Adapter<V, M> adapter) {
        this.adapter = adapter;
        pager.getAdapter().notifyDataSetChanged();
    }

    public <V extends View, M> void setDelegate(Delegate<V, M> delegate) {
        this.delegate = delegate;
    }

    /** Shows one page per model, from the first; tips (may be null) are the pages' captions. */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models = models == null ? Collections.emptyList() : new ArrayList<>(models);
        this.tips = tips;
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        showTip(0);
        restartAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (autoPlayAble && models.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    private void showTip(int position) {
        boolean has = tips != null && position < tips.size();
        tipView.setText(has ? tips.get(position) : null);
        tipView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fill(ImageView page, Object model, int position) {
        if (adapter != null) {
            ((Adapter) adapter).fillBannerItem(this, page, model, position);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void click(ImageView page, Object model, int position) {
        if (delegate != null) {
            ((Delegate) delegate).onBannerItemClick(this, page, model, position);
        }
    }
}

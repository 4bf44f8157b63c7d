/*
 * Owns a ViewPager and a dot row built in code. setImageUris fills the shared pages list and adds
 * one dot per page, and the inner adapter reads that list for its count and views. Each page
 * selection repaints the dots. A Handler runnable is posted when the view is attached and removed
 * when it is detached; each run advances the pager by one page, wrapping from the last page to the
 * first.
 */
package com.zalrelio.xiaozhi.views.flashView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelio.xiaozhi.utils.UilDownloaderImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: one image page per URL, a row of dots for the current page, and a move to the next
 * page every few seconds while there is more than one. A tap reports the page's index in the URL
 * list.
 */
public class FlashView extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * The adapter reads this list directly and keeps no copy, so after the list changes the pager
     * needs a new adapter or a change notice; setImageUris sets a new adapter.
     */
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private FlashViewListener listener;
    private final Handler handler = new Handler();
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the runnable still reposts itself, so it
            // starts moving once more pages are set.
            if (pages.size() > 1) {
                // The modulo wraps the last index back to the first: with 3 pages, index 2 becomes
                // (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Only a constructor taking attrs exists, so the view is created from a layout or with
     * explicit attrs, never from a context alone.
     */
    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        // The dots follow every page change, whether it comes from a swipe or from the auto-scroll
        // runnable.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Replaces all pages with the images at urls (an empty list leaves the banner empty).
     */
    public void setImageUris(List<String> urls) {
        pages.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Copied into a final local on each pass, so each page's listener reports its own
            // index in the URL list.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            UilDownloaderImage.downLoaderImageNoDisplayer(urls.get(i), imageView);
            pages.add(imageView);

            // Each dot is an empty 6 dp view whose oval background showDot paints; pages and dots
            // are added in the same loop, so index i matches in both.
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            dotLayout.addView(dot, params);
        }
        // A new adapter makes the pager drop the old pages.
        viewPager.setAdapter(new FlashAdapter());
        // Marks the first dot, since a fresh adapter starts on page 0; with no URLs the loop in
        // showDot has no dots to paint.
        showDot(0);
    }

    /**
     * Page change animation: 1 rotate, 2 accordion, 3 in from the right moving up, 4 in from the
     * right moving down; any other value a plain slide.
     */
    public void setEffect(int effect) {
        // Starting from null means a call with an unlisted value also removes a transformer that
        // was set earlier.
        ViewPager.PageTransformer transformer = null;
        switch (effect) {
            case 1:
                transformer = new RotateTransformer();
                break;
            case 2:
                transformer = new AccordionTransformer();
                break;
            case 3:
                transformer = new InRightUpTransformer();
                break;
            case 4:
                transformer = new InRightDownTransformer();
                break;
        }
        // Passing true asks the pager to draw its pages from last to first instead of first to
        // last.
        viewPager.setPageTransformer(true, transformer);
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new oval for every dot on each call: opaque white for the selected position, and
     * white at alpha 0x80 for the rest.
     */
    private void showDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? 0xffffffff : 0x80ffffff);
            dotLayout.getChildAt(i).setBackgroundDrawable(drawable);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Timing starts only once the view is attached, so the first move comes 4 s after attach.
        handler.postDelayed(autoScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the self-reposting loop; without this, the Handler would keep
        // advancing a detached pager.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private class FlashAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position maps to one fixed ImageView, which is added here and removed in
            // destroyItem, so it sits in the container only while the pager keeps that page.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

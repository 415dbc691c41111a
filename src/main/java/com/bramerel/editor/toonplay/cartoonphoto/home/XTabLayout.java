/*
 * Builds one equal-width tab cell per adapter page of a ViewPager and keeps the selected index in
 * step with the pager in both directions. A tap on a cell calls setCurrentItem, and the pager's
 * onPageSelected comes back through select(), which tells the registered listeners. Tab content is
 * not built here: callers set each Tab's customView and then call updateView. setupWithViewPager
 * must run after the pager has its adapter, and listeners are only told of changes after setup,
 * not of the starting page.
 */
package com.bramerel.editor.toonplay.cartoonphoto.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, one per page of a ViewPager. Tapping a tab shows its page, and the page
 * shown selects its tab.
 */
public class XTabLayout extends LinearLayout {

    /** One tab: its place, and the view the app puts in it. */
    public final class Tab {
        public final int position;
        /**
         * Setting this alone changes nothing on screen until updateView() is called.
         */
        public View customView;
        private final FrameLayout cell;

        Tab(int position, FrameLayout cell) {
            this.position = position;
            this.cell = cell;
        }

        /** Shows the custom view in the tab. */
        public void updateView() {
            // Clearing first means calling updateView twice, or after swapping customView, leaves
            // only one child in the cell.
            cell.removeAllViews();
            if (customView != null) {
                cell.addView(customView);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(@NonNull Tab tab);

        void onTabUnselected(@NonNull Tab tab);

        void onTabReselected();
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds every cell from scratch, so calling it again after the adapter's count changes
     * drops the old Tab objects.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            FrameLayout cell = new FrameLayout(getContext());
            int position = i;
            cell.setOnClickListener(v -> {
                // A tap on the tab already showing only reaches listeners here, because select()
                // returns early when the position has not changed.
                if (position == selected) {
                    for (OnTabSelectedListener listener : listeners) {
                        listener.onTabReselected();
                    }
                }
                viewPager.setCurrentItem(position);
            });
            // Width 0 with weight 1 splits the row evenly, e.g. three pages on a 900 px row give
            // each cell 300 px.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(new Tab(i, cell));
        }
        // Set directly, not through select(), so no onTabSelected fires for the starting page.
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        // Null on the first change from the initial -1, so listeners then get only onTabSelected.
        Tab old = getTabAt(selected);
        selected = position;
        for (OnTabSelectedListener listener : listeners) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tabs.get(position));
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }
}

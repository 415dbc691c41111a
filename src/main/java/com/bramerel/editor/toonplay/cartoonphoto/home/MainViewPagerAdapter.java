/*
 * Feeds a two-page pager with fragments and builds its custom tab views. Only a soft-referenced
 * context is kept for inflating tabs, so getTabCustomView returns null once that context has been
 * cleared.
 */
package com.bramerel.editor.toonplay.cartoonphoto.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelmezo.InstaLookHomeFragment;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.suit.effecter.ui.CutListFragment;

import java.lang.ref.SoftReference;

/**
 * Two fixed pages: position 0 is InstaLookHomeFragment and every other position is CutListFragment.
 * Both fragments are created once in the constructor, and the same instances are returned each
 * time.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private SoftReference<ViewPager> mPagerSoftReference;
    private SoftReference<Context> mContextSoftReference;
    /**
     * Public so callers can reach the page fragments directly; the pager is handed these same
     * objects.
     */
    public CutListFragment cut;
    public InstaLookHomeFragment instalook;


    public MainViewPagerAdapter(Context context , FragmentManager fm, ViewPager viewPager) {
        super(fm);
        mContextSoftReference = new SoftReference<>(context);
        mPagerSoftReference = new SoftReference<>(viewPager);
        cut = new CutListFragment();
        instalook = new InstaLookHomeFragment();
    }

    @Override
    public Fragment getItem(int position) {

        // Every position other than 0, including out-of-range ones, yields the cut list fragment.
        if (position == 0) {
            return instalook;
        } else
            return cut;
    }

    @Override
    public int getCount() {
        // Must agree with getItem and getTabCustomView, which give distinct content only to
        // positions 0 and 1.
        return 2;
    }

    public View getTabCustomView(int position, ViewGroup parent) {
        View v = null;
        // The soft reference can be cleared under memory pressure; the caller then gets null
        // instead of a view.
        Context context = mContextSoftReference.get();
        if (context != null) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_tab, parent, false);
            ImageView tabIcon = v.findViewById(R.id.tab_icon);
            TextView title = v.findViewById(R.id.tab_title);
            View selectedHighlightView = v.findViewById(R.id.tab_view);
            // The first tab starts with its highlight selected; a position other than 0 or 1 gets
            // the inflated view with no icon, title or selection set.
            if (position == 0) {
                tabIcon.setBackgroundResource(R.drawable.tab_ailook);
                title.setText("AILook");
                selectedHighlightView.setSelected(true);
            } else if (position == 1) {
                tabIcon.setBackgroundResource(R.drawable.tab_cartoon);
                title.setText("Cartoon");
                selectedHighlightView.setSelected(false);
            }
        }

        return v;
    }

}

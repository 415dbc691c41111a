/*
 * Builds one ViewPager page per CutGroupRes entry, each page being a new RecyclerView laid out as
 * a two-column vertical staggered grid. Each grid is filled by a CutEffectListAdapter over that
 * group's getMaterial() list. Item clicks from every inner adapter are forwarded to the single
 * callback stored by setCallback. The page object handed to the pager is the RecyclerView itself,
 * so destroyItem removes that object and isViewFromObject compares the view with it.
 */
package com.bramerel.suit.effecter.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;

import java.util.List;

import util.ScreenUtils;

public class AdapterViewpager extends PagerAdapter {
    /**
     * Held by reference, not copied, and getCount reads its size on every call; a null list gives
     * zero pages.
     */
    private List<CutGroupRes> effect_online;

    private EffecterAIItemCallBack callback;


    public AdapterViewpager(List<CutGroupRes> effect_online) {
        this.effect_online = effect_online;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            try {
                container.removeView((View) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // The 5dp spacing is converted to pixels once per page and captured by the decoration
        // below.
        int space = ScreenUtils.dp2px(container.getContext(), 5);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                try {
                    // Every item gets 5dp on all four sides, so two neighbouring items end up 5 +
                    // 5 = 10dp apart.
                    outRect.top = space; // 上间隔
                    outRect.left = space;   // 左间隔
                    outRect.right = space;  // 右间隔
                    outRect.bottom = space;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The view is attached before the data checks, so a null or out-of-range group still
        // yields an empty page that destroyItem can remove.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (effect_online != null && position >= 0 && position < effect_online.size()) {
            if (effect_online.get(position) == null) {
                return recyclerView;
            }
            CutEffectListAdapter effectListAdapter = new CutEffectListAdapter(container.getContext(), effect_online.get(position).getMaterial());

            recyclerView.setAdapter(effectListAdapter);
            effectListAdapter.setEffectItemClickLinstener(new CutEffectListAdapter.EffectItemClickLinstener() {
                @Override
                public void onItemClicked(CutRes item, int pos) {
                    if (callback != null) {
                        callback.onItemClick(item);
                    }
                }
            });
        }
        return recyclerView;
    }


    @Override
    public int getCount() {
        return effect_online == null ? 0 : effect_online.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }


    public void setCallback(EffecterAIItemCallBack callback) {
        this.callback = callback;
    }
}

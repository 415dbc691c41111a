/*
 * A ViewPager adapter with one page per effect group; each page is a new two-column staggered
 * RecyclerView using EffectAdapter and 5dp ItemSpacing. Taps are passed to the ItemClickCallback
 * with the material, its group and its index, then logged as a "home" event. On page 0 a tap is
 * remapped to the later group whose name equals the item's group_name and to the index of the
 * same-named item there. instantiateItem returns each page view as its own key, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import analytics.EventLogger;

import app.pelmezo.ItemClickCallback;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.List;

import org.json.JSONObject;

import util.ScreenUtils;

public class InstaLookHomePagerAdapter extends PagerAdapter {

    /**
     * Page position indexes this list directly, and its size is the page count.
     */
    public List<AIEffectGroupBeanMaterial> flowRes;

    /**
     * The listener reads this field at tap time, so setCallBack takes effect even for pages
     * already built; while it is null, taps are neither forwarded nor logged.
     */
    private ItemClickCallback callBack;


    public InstaLookHomePagerAdapter(List<AIEffectGroupBeanMaterial> list) {
        this.flowRes = list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        try {
            // Only View keys are removed, which holds for every object instantiateItem returns.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A new RecyclerView is built for every instantiation; pages share no views.
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = ScreenUtils.dpToPx(container.getContext(), 5.0F);
        recyclerView.addItemDecoration(new ItemSpacing(spacing));
        // The view is added before the validity check, so even an empty page is a real view the
        // pager can later remove.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null list, an out-of-range position or a null group yields an empty page with no
        // adapter.
        if (flowRes == null || position < 0 || position >= flowRes.size() || flowRes.get(position) == null) {
            return recyclerView;
        }
        EffectAdapter adapter = new EffectAdapter(flowRes.get(position));
        recyclerView.setAdapter(adapter);
        // The lambda captures position, so the page-0 branch depends on the page, not on the item.
        adapter.listener = (i, materialGroup) -> {
            if (callBack != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                        jsonObject.put("is_pro", "yes");
                    } else {
                        jsonObject.put("is_pro", "no");
                    }
                    jsonObject.put("name", materialGroup.getMaterial().get(i).getName());
                    if (position == 0) {
                        // The first page mixes items of other groups: resolve the item's own group and index there.
                        AIEffectBeanMaterial home = materialGroup.getMaterial().get(i);
                        // If no later group matches, groupIndex stays 0 and the name search below
                        // runs on page 0 itself, returning i unless an earlier item shares that
                        // name.
                        int groupIndex = position;
                        int itemIndex = i;
                        try {
                            if (flowRes.size() > 1) {
                                // Starts at 1 to skip page 0; the first matching name wins, and a
                                // null group_name throws into the catch, leaving groupIndex at 0.
                                for (int j = 1; j < flowRes.size(); j++) {
                                    AIEffectGroupBeanMaterial group = flowRes.get(j);
                                    if (home.getGroup_name().equals(group.getName())) {
                                        groupIndex = j;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The group's materials are searched; with no match itemIndex keeps
                            // the tapped index i. Example: item "X" with group_name "B",
                            // flowRes[2] named "B" holding "X" at index 3, gives
                            // onItemClick(X, flowRes[2], 3).
                            if (flowRes.get(groupIndex).getMaterial().size() > 0) {
                                for (int j = 0; j < flowRes.get(groupIndex).getMaterial().size(); j++) {
                                    AIEffectBeanMaterial material = flowRes.get(groupIndex).getMaterial().get(j);
                                    // The first material with the same name wins, so duplicate
                                    // names resolve to the earliest one.
                                    if (home.getName().equals(material.getName())) {
                                        itemIndex = j;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("action_type", "ai_look_feature");
                        // The material object comes from page 0, while the group and index come
                        // from the resolved group.
                        callBack.onItemClick(materialGroup.getMaterial().get(i), flowRes.get(groupIndex), itemIndex);
                    } else {
                        jsonObject.put("action_type", "ai_look");
                        // Other pages pass the tapped group and index unchanged.
                        callBack.onItemClick(materialGroup.getMaterial().get(i), materialGroup, i);
                    }
                    // Runs after the callback; if the callback throws, the catch skips this log.
                    EventLogger.logEvent("home", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the page view itself is the key object.
        return view == object;
    }

    public void setCallBack(ItemClickCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return flowRes != null ? flowRes.size() : 0;
    }

}

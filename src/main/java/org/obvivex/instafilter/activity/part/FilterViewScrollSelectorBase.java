/*
 * A FrameLayout that takes a resource adapter and turns it into an array of WBRes entries, then
 * builds a list configuration with a fixed 40 by 40 item size for them.
 */
package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.resource.CountedResource;

import listener.MaterialUrlListener;
import listener.ResourceChangedListener;

import resourcelist.ResourceListConfig;

import org.obvivex.sysresource.resource.WBRes;

public class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {
    public CountedResource dataAdapter;

    /**
     * Empty body, so item clicks passed to this listener have no effect.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    public void setDataAdapter(CountedResource resourceAdapter) {
        this.dataAdapter = resourceAdapter;
        // The array length equals the adapter count, so an empty adapter gives an empty array and
        // no getResource calls.
        int countResource = resourceAdapter.getCount();
        WBRes[] ress = new WBRes[countResource];
        for (int i = 0; i < countResource; i++) {
            ress[i] = this.dataAdapter.getResource();
        }
        ResourceListConfig listConfig = new ResourceListConfig(getContext(), ress);
        // Item size is set to a fixed 40 by 40, the same for every adapter.
        listConfig.itemWidth = 40;
        listConfig.itemHeight = 40;
        throw null;
    }

    public void setWBMaterialUrlInterface(MaterialUrlListener materialUrlListener) {
    }

    public void setWBOnResourceChangedListener(ResourceChangedListener resourceChangedListener) {
    }

    public FilterViewScrollSelectorBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

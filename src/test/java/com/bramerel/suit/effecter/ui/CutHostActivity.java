/*
 * A test-only activity that hosts a CutListFragment in a FrameLayout and records every CutRes the
 * fragment passes to onItemClick in picked. The fragment is added with commitNow, so its views
 * exist by the time Robolectric's setup() returns, and CutListFragmentTest can look them up and
 * poll picked.
 */
package com.bramerel.suit.effecter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutRes;

import java.util.ArrayList;
import java.util.List;

/** Hosts a CutListFragment, as home's tab does, and keeps the effects it is handed. */
public class CutHostActivity extends FragmentActivity implements EffecterAIItemCallBack {

    final List<CutRes> picked = new ArrayList<>();
    final CutListFragment fragment = new CutListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs the container's id, so a generated id is set before the
        // add.
        container.setId(View.generateViewId());
        setContentView(container);
        // The tests expect the list to start loading once the fragment is marked as visible here.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    @Override
    public void onItemClick(CutRes res) {
        picked.add(res);
    }
}

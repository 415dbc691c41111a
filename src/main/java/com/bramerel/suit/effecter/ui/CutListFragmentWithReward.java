/*
 * Shows a catalogue of cut-out effects as a horizontal strip of group tabs above a ViewPager of
 * effect pages. Both are rebuilt whenever the shared effect library notifies this fragment as an
 * Observer. A tapped effect passes through the permission dispatcher into onEffectItemClickImpl.
 * That method hands an effect already on disk to the host activity, asks the host for a reward
 * dialog when the effect is locked, or downloads it behind a spinner. The host must implement
 * EffecterItemCallBack. mCutEffectRes, isVisibleUser and the two download flags are shared by the
 * click path, the download callback and the lifecycle methods.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.AdapterViewpager;
import com.bramerel.suit.effecter.adapter.CutEffectListAdapter;
import com.bramerel.suit.effecter.adapter.CutListTopAdapter;
import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.interfaces.EffecterItemCallBack;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import util.PrefsHelper;

public class CutListFragmentWithReward extends Fragment  implements Observer {

    private RecyclerView recyclerViewTop;
    private List<CutEffectListAdapter> adapterList = new ArrayList<>();
    private ViewPager viewPager;
    private View ly_network_error;
    private TextView txt_network1;
    private TextView txt_network2;
    private TextView click_refresh;
    private ProgressBar progressBar;
    private AdapterViewpager adapterViewpager;
    private CutListTopAdapter mTopAdapter;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so every use checks it for null.
     */
    private EffecterItemCallBack callBack;


    /**
     * The library's arg is not read; any change rebuilds everything from the library's current
     * groups.
     */
    @Override
    public void update(Observable o, final Object arg) {
        initData();
    }

    /**
     * View.post queues the change on the UI thread, so this and showProgress can be called off it,
     * but only after onCreateView has set progressBar.
     */
    private void hideProgress() {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showProgress() {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing until onCreateView has set recyclerViewTop; any exception while hiding the
     * download animation is swallowed.
     */
    public void hideDownloading() {
        if (recyclerViewTop != null) {
            recyclerViewTop.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        rootView.findViewById(R.id.download_anim).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the tab strip and the pager on the UI thread. The old top adapter is disposed
     * first. The pager adapter is replaced even when there are no groups, so an empty list leaves
     * an empty pager behind the error layout. Any exception during the rebuild is swallowed,
     * leaving the views as far as the rebuild got.
     */
    public void initData() {
        hideProgress();
        recyclerViewTop.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTopAdapter != null)
                        mTopAdapter.dispose();
                    mTopAdapter = new CutListTopAdapter(getActivity());
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setAdapter(mTopAdapter);
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewTop.setLayoutManager(mRecyclerViewLayoutManager);
                    recyclerViewTop.setItemAnimator(null);
                    mTopAdapter.setCutRecyclerAdapterListener(new CutListTopAdapter.CutRecyclerAdapterListener() {
                        @Override
                        public void onRecyclerItemClicked(CutGroupRes data, int position) {


                            // Ignores taps with no matching page: with 3 pages, positions 0 to 2
                            // switch pages and position 3 is dropped.
                            if (adapterViewpager == null)
                                return;
                            int count = adapterViewpager.getCount();
                            if (count <= 0)
                                return;
                            if (position >= count)
                                return;

                            try {
                                viewPager.setCurrentItem(position);
                            } catch (Exception e) {
                            }
                        }
                    });

                    final List<CutGroupRes> groups = CutCutoutEffectLibData.getInstance().getGroupEffects();
                    // An empty group list is treated as a load failure: the lists hide, the error
                    // layout shows, and the first line of text depends on whether a connection is
                    // present.
                    if (groups.size() == 0) {
                        ly_network_error.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            txt_network1.setText("Bad network.");
                            txt_network2.setText("Please check the network and try again.");
                        } else {
                            txt_network1.setText("The network is missing.");
                            txt_network2.setText("Please check the network and try again.");
                        }
                    } else {

                        ly_network_error.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);

                    }

                    // Effect taps on every page enter the same permission-checked path as
                    // onEffectItemClick.
                    adapterViewpager = new AdapterViewpager(groups);
                    adapterViewpager.setCallback(new EffecterAIItemCallBack() {
                        @Override
                        public void onItemClick(CutRes res) {
                            onEffectItemClick(res);
                        }
                    });
                    viewPager.setAdapter(adapterViewpager);
                    // Drops the listener of an earlier rebuild, so a page change is handled once.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int index) {
                            mTopAdapter.setCurSelIndex(index);
                            recyclerViewTop.scrollToPosition(index);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                } catch (Exception e) {
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Finds the views and wires the retry button and the back key, then shows the spinner and
        // starts loading; the result arrives later through update.
        rootView = inflater.inflate(R.layout.fragment_cutpaster, container, false);
        recyclerViewTop = rootView.findViewById(R.id.recyclerview_top);
        viewPager = rootView.findViewById(R.id.view_pager);
        ly_network_error = rootView.findViewById(R.id.ly_network_error);
        progressBar = rootView.findViewById(R.id.progressBar);
        click_refresh = rootView.findViewById(R.id.click_refresh);
        txt_network1 = rootView.findViewById(R.id.txt_network1);
        txt_network2 = rootView.findViewById(R.id.txt_network2);
        click_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry loads again only when a connection is present; the spinner stays until
                // update reaches initData, which hides it.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    showProgress();
                    ly_network_error.setVisibility(View.GONE);
                    CutCutoutEffectLibData.getInstance().getData(getActivity());
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Please check the network.", Toast.LENGTH_SHORT);//文字,显示时间
                    toast.setGravity(Gravity.CENTER, 0, 0);//起点位置为中间
                    toast.show();
                }
            }
        });
        showProgress();
        ly_network_error.setVisibility(View.GONE);
        hideDownloading();
        // The observer is added before getData, so a change announced during that load still
        // reaches update; onDestroy removes it.
        CutCutoutEffectLibData.getInstance().addObserver(this);
        CutCutoutEffectLibData.getInstance().getData(getActivity());


        // The root must be focusable and hold focus to receive the back key in the listener below.
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On release of back while this page is visible, an open download animation is
                // closed and the key consumed; in every other case false lets the host handle
                // back.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (isVisibleUser) {
                            View vDown = rootView.findViewById(R.id.download_anim);
                            if (vDown.getVisibility() == View.VISIBLE) {
                                hideDownloading();
                                return true;
                            }
                        }


                    }
                }
                return false;
            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreateView so the shared library instance stops calling this
        // fragment once it is destroyed.
        CutCutoutEffectLibData.getInstance().deleteObserver(this);
    }


    /**
     * An effect counts as earned only when PrefsHelper returns the exact string "true" for this
     * key and the resource name; null or any other value means not earned.
     */
    public boolean isUserEarned(Context context, CutRes res) {
        String key = "videores_user_earned";
        String resName = res.getResName();
        String retStr = PrefsHelper.getString(context, key, resName);
        if (retStr != null) {
            if ("true".equals(retStr)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The dispatcher calls onEffectItemClickPs at once, or later when the storage permission
     * request is granted.
     */
    public void onEffectItemClick(final CutRes effectRes) {
        CutListFragmentWithRewardPermissionsDispatcher.onEffectItemClickPsWithPermissionCheck(this, effectRes);
    }

    public void onEffectItemClickPs(final CutRes effectRes) {
        onEffectItemClickImpl(effectRes);
    }

    /**
     * Chooses one of three outcomes. Content already on disk opens the photo step, but only when
     * it differs from mCutEffectRes, so a second tap on the same effect does nothing until onPause
     * clears it. A missing effect with is_rec above zero and no earned flag goes to the host's
     * reward dialog. Any other missing effect calls onItemShowRewardDialog with null and then
     * downloads.
     */
    public void onEffectItemClickImpl(CutRes effectRes) {
        if (effectRes != null && effectRes.isContentExits(getActivity())) {
            if (mCutEffectRes != effectRes) {
                mCutEffectRes = effectRes;
                jumpToSelectPhoto(effectRes);
            }
        } else if (effectRes.getIs_rec() > 0 && !isUserEarned(getActivity(), effectRes)) {
            // locked resource: let the host offer the reward dialog
            if (callBack != null) {
                callBack.onItemShowRewardDialog(effectRes);
            }
        } else {
            if (callBack != null) {
                callBack.onItemShowRewardDialog(null);
            }
            startDownloading(getActivity(), effectRes);
        }
    }

    /**
     * The effect last opened or being downloaded; the download callback opens it when done, and
     * onPause clears it so the same effect can open again after returning.
     */
    public CutRes mCutEffectRes = null;

    public void jumpToSelectPhoto(CutRes effectRes) {
        // Does nothing while this page is hidden from the user; analytics errors are swallowed
        // after the host has been told to jump.
        if (isVisibleUser) {
            if (callBack != null) {
                callBack.onItemJump(effectRes);
            }
            try {
                FlurryEventUtils.sendFlurryEvent("cuteffect_click_" + effectRes.getGname(), "df", effectRes.getResName());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_click", null);
            } catch (Exception e) {
            }
        }
    }

    public boolean isVisibleUser = false;

    /**
     * 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The two branches just copy isVisibleToUser into isVisibleUser, which gates jumps and the
        // back-key handling.
        if (isVisibleToUser && !isVisibleUser) {
            isVisibleUser = true;
        } else {
            if (!isVisibleToUser && isVisibleUser) {
                isVisibleUser = false;
            }
        }

        // Every visibility change refreshes the pager pages, and each show is logged to analytics.
        try {
            if (adapterViewpager != null) {
                adapterViewpager.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        try {
            if (isVisibleUser) {
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_show", null);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mCutEffectRes = null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private View rootView = null;

    public void showDownloading() {
        if (recyclerViewTop != null) {
            recyclerViewTop.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        rootView.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Together these keep the download spinner up for at least two seconds. isNewResDownloading is
     * true from start until down, and isDownload2s turns true when the two-second timer fires;
     * whichever of down or the timer comes second hides the spinner and opens mCutEffectRes.
     */
    public boolean isNewResDownloading = false;
    public boolean isDownload2s = false;

    /**
     * A download already running for the same zip URL is not started again, but the spinner is
     * still shown. For resource name r the task gets r.tmp, r.zip and r_data/ paths in the
     * cuteffect folder, and its first argument says whether the resource is of the ONLINE type.
     */
    public void startDownloading(Context context, CutRes effectRes) {
        boolean isDownloading = effectRes != null && CutMultipleTaskUtil.getInstance().isTaskDownloading(effectRes.getZipUrl());
        if (!isDownloading) {
            String savePath = CutCutoutEffectLibData.DIR + context.getPackageName() + "/" + "cuteffect" + "/";
            File fDir = new File(savePath);
            if (!fDir.exists())
                fDir.mkdirs();
            mCutEffectRes = effectRes;
            String filePath = savePath + effectRes.getResName();
            String fileJsonDir = savePath + effectRes.getResName() + "_data/";
            CutMultipleTaskUtil.getInstance().startZipTask(effectRes.getResType()== CutEffectResType.ONLINE,context, effectRes.getZipUrl(), filePath + ".tmp", filePath + ".zip", fileJsonDir, callback);
        }
        showDownloading();
    }

    /**
     * Worked timing: if down arrives after 0.5 s, isDownload2s is still false, so nothing happens
     * until the timer at 2 s sees isNewResDownloading false and finishes. If down arrives at 5 s,
     * the timer at 2 s only sets isDownload2s, and down finishes.
     */
    private CutTaskCallback callback = new CutTaskCallback() {
        @Override
        public void start() {
            isNewResDownloading = true;
            isDownload2s = false;
            // new Handler() binds to the looper of the thread that calls start, so the timer runs
            // on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDownload2s = true;
                    if (!isNewResDownloading) {
                        hideDownloading();
                        try {
                            if (mCutEffectRes != null)
                                jumpToSelectPhoto(mCutEffectRes);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 2000);

        }

        @Override
        public void progress(int current, int total) {
        }

        @Override
        public void down() {
            isNewResDownloading = false;
            if (isDownload2s) {
                hideDownloading();
                try {
                    if (mCutEffectRes != null)
                        jumpToSelectPhoto(mCutEffectRes);
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void failed() {
            // Runs on the UI thread through recyclerViewTop; the toast is skipped once the
            // fragment has no activity.
            if (recyclerViewTop != null) {
                recyclerViewTop.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideDownloading();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "Please check your network", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement EffecterItemCallBack fails at once with a
        // RuntimeException.
        if (!(context instanceof EffecterItemCallBack)) {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickCallBack");
        }
        callBack = (EffecterItemCallBack) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBack = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the dispatcher, which replays a pending effect tap when its storage
        // request is granted.
        CutListFragmentWithRewardPermissionsDispatcher.onRequestPermissionsResult(this,requestCode, grantResults);
    }
}

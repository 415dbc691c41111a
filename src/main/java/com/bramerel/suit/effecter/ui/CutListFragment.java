/*
 * Shows cutout effects as a horizontal strip of groups kept in step with a ViewPager of group
 * pages. The fragment observes the CutCutoutEffectLibData singleton, and each notification
 * rebuilds both adapters through initData; when no groups arrive, a network-error panel is shown
 * instead. Tapping an effect passes through the permissions dispatcher to onEffectItemClickImpl.
 * That method jumps straight away when the content is stored locally; otherwise it starts a zip
 * download and shows an animation, and the download callback plus a two-second timer later call
 * jumpToSelectPhoto. jumpToSelectPhoto clears the cache and then hands the effect to the host
 * activity. The view helpers use rootView, so they need onCreateView to have run.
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
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.tasks.ClearCacheProcess;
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

public class CutListFragment extends Fragment implements Observer {

    /**
     * The effect clicked last; the download callbacks jump to it once they finish.
     */
    public CutRes mCutEffectRes = null;
    /**
     * Whichever of the two-second timer and down() runs second finds the other's flag already set
     * and does the jump, so the jump happens exactly when both conditions are met.
     */
    public boolean isNewResDownloading = false;
    public boolean isDownload2s = false;
    private View ly_network_error;
    private TextView click_refresh;
    private TextView txt_network1, txt_network2;
    private ProgressBar progressBar;
    private View rootView;
    private AdapterViewpager adapterViewpager;
    private ViewPager viewPager;
    private RecyclerView recyclerViewTop;
    private List<CutEffectListAdapter> adapterList = new ArrayList<>();

    private CutListTopAdapter mTopAdapter;
    private EffecterAIItemCallBack callBack;

    /**
     * Passed to startZipTask for every download of an effect that is not stored locally.
     */
    private CutTaskCallback callback = new CutTaskCallback() {
        @Override
        public void start() {
            isNewResDownloading = true;
            isDownload2s = false;
            // Jump only once the download has finished and at least two seconds have passed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDownload2s = true;
                    // Download fast (0.5 s): down() finds isDownload2s false and waits, and this
                    // timer jumps at 2 s. Download slow (5 s): the timer finds the download still
                    // running, and down() jumps at 5 s.
                    if (!isNewResDownloading) {
                        hideDownloading();
                        try {
                            if (mCutEffectRes != null) {
                                jumpToSelectPhoto(mCutEffectRes);
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            }, 2000);

        }

        @Override
        public void down() {
            isNewResDownloading = false;

            // Jumps here only when the two-second timer has already fired; otherwise the timer
            // does the jump.
            if (isDownload2s) {
                hideDownloading();
                try {
                    if (mCutEffectRes != null) {
                        jumpToSelectPhoto(mCutEffectRes);
                    }
                } catch (Exception e) {

                }

            }
        }

        @Override
        public void failed() {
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

        @Override
        public void progress(int prog, int max) {

        }
    };

    /**
     * Mirrors setUserVisibleHint; it gates jumpToSelectPhoto and the back-key handling.
     */
    public boolean isVisibleUser = false;


    /**
     * Posting lets this be called from any thread; the visibility change runs on the view's
     * thread.
     */
    private void hideProgress() {
        View view = rootView.findViewById(R.id.progressBar);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });

    }


    private void showProgress() {
        View view = rootView.findViewById(R.id.progressBar);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Looks the view up through rootView before posting, so it needs onCreateView to have run.
     */
    public void hideDownloading() {
        rootView.findViewById(R.id.download_anim).post(new Runnable() {
            @Override
            public void run() {
                try {
                    rootView.findViewById(R.id.download_anim).setVisibility(View.GONE);

                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Runs on every data notification and rebuilds the strip adapter, the pager adapter and the
     * page listener from the current group list.
     */
    public void initData() {
        hideProgress();

        recyclerViewTop.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous strip adapter is disposed before it is replaced, so a rebuild
                    // does not leave it alive.
                    if (mTopAdapter != null) {
                        mTopAdapter.dispose();
                    }

                    mTopAdapter = new CutListTopAdapter(getActivity());
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setAdapter(mTopAdapter);
                    mTopAdapter.setRecyclerView(recyclerViewTop);
                    recyclerViewTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    recyclerViewTop.setItemAnimator(null);

                    mTopAdapter.setCutRecyclerAdapterListener(
                            new CutListTopAdapter.CutRecyclerAdapterListener() {
                                @Override
                                public void onRecyclerItemClicked(CutGroupRes cutGroupRes, int position) {

                                    // Ignores clicks that arrive before the pager exists or that
                                    // point past its pages; with 3 pages, position 3 is dropped.
                                    if (adapterViewpager == null) {
                                        return;
                                    }

                                    int count = adapterViewpager.getCount();

                                    if (count <= 0) {
                                        return;
                                    }
                                    if (position >= count) {
                                        return;
                                    }

                                    try {
                                        viewPager.setCurrentItem(position);
                                    } catch (Exception e) {

                                    }

                                }
                            });


                    // An empty list shows the error panel. Its first line says "Bad network." when
                    // a connection exists, and "The network is missing." when none does.
                    List<CutGroupRes> data = CutCutoutEffectLibData.getInstance().getGroupEffects();

                    if (data.size() == 0) {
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

                    // The pager adapter is replaced even when the list is empty, so stale pages
                    // disappear.
                    adapterViewpager = new AdapterViewpager(data);
                    // Effect taps from the pages go through onEffectItemClick, so the permission
                    // check always comes first.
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
                        public void onPageSelected(int position) {
                            mTopAdapter.setCurSelIndex(position);
                            recyclerViewTop.scrollToPosition(position);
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

    @Override
    public void onAttach(Context context) {
        // The host activity must implement EffecterAIItemCallBack; it receives the chosen effect
        // in jumpToSelectPhoto.
        super.onAttach(context);
        if (context instanceof EffecterAIItemCallBack) {
            callBack = (EffecterAIItemCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickCallBack");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ai_cutpaster, container, false);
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
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    showProgress();
                    ly_network_error.setVisibility(View.GONE);

                    CutCutoutEffectLibData.getInstance().getData(getActivity());
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Please check the network.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // The spinner stays visible until the first update() reaches initData, which hides it.
        showProgress();
        ly_network_error.setVisibility(View.GONE);
        hideDownloading();

        // The observer is registered before the data request, so the notification the request
        // leads to reaches update().
        CutCutoutEffectLibData.getInstance().addObserver(this);
        CutCutoutEffectLibData.getInstance().getData(getActivity());

        // The root view takes focus so its key listener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back is consumed only while the tab is visible and the download animation is
                // showing. It only hides the animation; the download and the pending jump carry
                // on.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {

                    if (isVisibleUser && rootView.findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {

                        hideDownloading();
                        return true;

                    } else {
                        return false;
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
        // Removes the observer added in onCreateView, so later notifications do not rebuild a
        // destroyed view.
        CutCutoutEffectLibData.getInstance().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, a cache clear that finishes later no longer reaches a detached activity.
        callBack = null;
    }


    public void onEffectItemClickImpl(CutRes res) {
        // Effects live under DIR + package name + "/cuteffect/"; the folder is created if it is
        // missing.
        final String dir = CutCutoutEffectLibData.DIR + getActivity().getPackageName() + "/cuteffect/";
        final File dirFile = new File(dir);
        if (!dirFile.exists()) { //目录不存在
            dirFile.mkdirs(); //创建目录
        }
        // Content already on disk jumps at once; anything else is downloaded first.
        if (res != null && res.isContentExits(getActivity())) {

            mCutEffectRes = res;

            jumpToSelectPhoto(mCutEffectRes);

        } else {

            mCutEffectRes = res;


            // For a resource named "star" the download uses dir+"star.tmp" and dir+"star.zip",
            // with dir+"star_data/" as the folder.
            String path = new StringBuilder(dir)
                    .append(res.getResName())
                    .toString();


            String folder = new StringBuilder(dir)
                    .append(res.getResName())
                    .append("_data/")
                    .toString();

            // The first argument is true only for resources of type ONLINE.
            CutMultipleTaskUtil.getInstance().startZipTask(
                    res.getResType() == CutEffectResType.ONLINE,
                    getActivity(), res.getZipUrl(), path + ".tmp"
                    , path + ".zip", folder, callback);

            showDownloading();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher run the click it held back once the permissions are granted.
        CutListFragmentPermissionsDispatcher.onRequestPermissionsResult(CutListFragment.this, requestCode, grantResults);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The two branches together set isVisibleUser to isVisibleToUser.
        if (isVisibleToUser && !isVisibleUser) {
            isVisibleUser = true;
        } else if (!isVisibleToUser && isVisibleUser) {
            isVisibleUser = false;
        }

        try {
            // Each change of visibility refreshes the pages.
            if (adapterViewpager != null)
                adapterViewpager.notifyDataSetChanged();
        } catch (Exception e) {

        }

        try {
            // The show event is logged each time the tab becomes visible.
            if (isVisibleUser)
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_show", null);
        } catch (Exception e) {

        }

    }


    public void showDownloading() {
        rootView.findViewById(R.id.download_anim).post(new Runnable() {
            @Override
            public void run() {
                try {
                    rootView.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The dispatcher calls onEffectItemClickPs either directly or after the permissions are
     * granted.
     */
    public void onEffectItemClick(CutRes res) {
        CutListFragmentPermissionsDispatcher.onEffectItemClickPsWithPermissionCheck(CutListFragment.this, res);
    }

    public void onEffectItemClickPs(CutRes res) {
        onEffectItemClickImpl(res);
    }


    @Override
    public void update(Observable o, Object arg) {
        // Any notification rebuilds the lists; the argument is ignored.
        initData();

    }

    public void jumpToSelectPhoto(final CutRes res) {
        // A download that finishes while the tab is hidden does not navigate. The host callback
        // fires only after the cache clear reports it has finished, and the analytics event name
        // includes the effect's group name.
        if (isVisibleUser) {
            ClearCacheProcess process = new ClearCacheProcess();
            process.setData(getActivity());
            process.setClearListener(new ClearCacheProcess.ClearListener() {
                @Override
                public void onClearFinish() {
                    if (callBack != null) {
                        callBack.onItemClick(res);
                    }
                }
            });
            process.execute();

            try {
                FlurryEventUtils.sendFlurryEvent("cuteffect_click_" + res.getGname(), "df", res.getResName());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cuteffect_waterfall_click", null);
            } catch (Exception e) {

            }

        }
    }
}

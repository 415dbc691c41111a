/*
 * Home screen that hosts a tabbed pager, settings and pro buttons and a follow/feedback button,
 * and turns clicks on tab page items into photo selector screens. AI-effect clicks first pass a
 * runtime permission check: the pending task is parked in a static PermissionHolder field and
 * resumed in onRequestPermissionsResult, matched by request code. onCreate also starts a remote
 * config fetch, resets a daily rating counter, and may schedule a billing launch 500 ms later,
 * based on remote values and a stored show count. Most actions log a "home" event whose is_pro
 * value comes from the shared subscription LiveData.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import ads.AdManager;
import app.common.AnalyticsLogger;
import image.cache.CreateDialogStats;
import image.cache.CacheDirCreator;
import app.pelmezo.ItemClickCallback;
import follow.FollowState;
import app.permission.PermissionChecker;
import config.RemoteConfig;
import app.imageload.BillingLaunchTask;
import app.imageload.PermissionHolder;
import usage.UsageTracker;
import analytics.EventLogger;
import util.ExecutorHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.effecter.CutPhotoSelector;
import com.bramerel.suit.effecter.ui.CutListFragment;
import com.bramerel.editor.toonplay.cartoonphoto.home.MainViewPagerAdapter;
import com.bramerel.editor.toonplay.cartoonphoto.home.XTabLayout;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.SinglePhotoSelector;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;
import com.bramerel.suit.effecter.interfaces.EffecterAIItemCallBack;
import com.bramerel.suit.effecter.resource.CutRes;

import org.json.JSONObject;

/**
 * Receives item clicks from both the AI-effect pages (EffecterAIItemCallBack) and the cut pages
 * (ItemClickCallback), through the two onItemClick overloads.
 */
public class MainActivity extends AppCompatActivity implements EffecterAIItemCallBack, ItemClickCallback {
    public XTabLayout tabLayout;
    public MainViewPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    public LottieAnimationView followAnimation;
    /**
     * Read from the "from_start" intent extra in onCreate. When true, the billing launch is
     * scheduled without checking the daily maximum.
     */
    public boolean fromStart = false;

    @Override
    public final void onItemClick(AIEffectBeanMaterial m, AIEffectGroupBeanMaterial g, int pos) {
        // Queued on the shared executor on every click, before the permission check, so it runs
        // whether or not permission is later granted.
        ExecutorHolder.getExecutor().execute(new CacheDirCreator(getApplicationContext()));
        // On API 33 and above the media permission set is requested with code 4; below that, the
        // storage set is requested with code 3. onRequestPermissionsResult matches on these same
        // codes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final String[] perms = PermissionHolder.mediaPermissions;
            if (PermissionChecker.hasPermissions(this, perms)) {
                openSinglePhotoSelector(m,g,pos);
            } else {
                // Stored before the request so the result callback can resume this exact click. A
                // second click before the result overwrites the stored task.
                PermissionHolder.pendingMediaGrant = new PermissionHolder.AiEffectMediaGrantTask(this, m, g, pos);
                ActivityCompat.requestPermissions(this, perms, 4);
            }
        } else {
            final String[] perms = PermissionHolder.storagePermissions;
            if (PermissionChecker.hasPermissions(this, perms)) {
                openSinglePhotoSelector(m,g,pos);
            } else {
                PermissionHolder.pendingStorageGrant = new PermissionHolder.AiEffectStorageGrantTask(this, m, g, pos);
                ActivityCompat.requestPermissions(this, perms, 3);
            }
        }
    }
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    public long lastBackPressTime = 0L;
    /**
     * is_pro is "yes" only when the subscription value is exactly TRUE; null and false both give
     * "no". Any JSON or logging exception is swallowed, so the event is dropped without notice.
     */
    public final void reportFollow(String social) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                jsonObject.put("is_pro", "yes");
            } else {
                jsonObject.put("is_pro", "no");
            }
            jsonObject.put("social", social);
            jsonObject.put("action_type", "follow");
            EventLogger.logEvent("home", jsonObject);
        } catch (Exception ignored) {

        }

    }

    /**
     * Same event shape as reportFollow, without the "social" key. Callers pass the action name,
     * such as "set", "pro" or "home_show".
     */
    public final void reportAction(String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                jsonObject.put("is_pro", "yes");
            } else {
                jsonObject.put("is_pro", "no");
            }

            jsonObject.put("action_type", action);
            EventLogger.logEvent("home", jsonObject);
        } catch (Exception ignored) {

        }

    }

    /**
     * The selector reads the material, its group and its position in the group from these three
     * extras.
     */
    public final void openSinglePhotoSelector(AIEffectBeanMaterial m, AIEffectGroupBeanMaterial g, int pos) {
        Intent intent = new Intent(MainActivity.this, SinglePhotoSelector.class);
        intent.putExtra("ai_material", m);
        intent.putExtra("ai_in_group_pos", pos);
        intent.putExtra("group", g);
        startActivity(intent);
    }

    /**
     * Back first closes the downloading overlay when the cut tab (1) shows it. Otherwise two presses under
     * 2000 ms apart exit. Any error while looking for the overlay falls through to the exit check.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                Fragment page = pagerAdapter.getItem(1);
                if (page instanceof CutListFragment) {
                    CutListFragment cutList = (CutListFragment) page;
                    View v = cutList.getView();
                    if (v != null) {
                        View downloadingView = v.findViewById(R.id.download_anim);
                        if (downloadingView != null && downloadingView.getVisibility() == View.VISIBLE) {
                            cutList.hideDownloading();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }


        long now = System.currentTimeMillis();
        // The comparison is strict. With lastBackPressTime 4000, a press at 6000 (gap 2000) exits,
        // while a press at 6001 (gap 2001) shows the toast again and resets the timer.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            Toast.makeText(this, "Tap back again to exit app", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. Called after it, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabl_main);
        viewPager = findViewById(R.id.vp_main);
        // Because the listener returns true, the pager's own onTouchEvent never runs for events
        // sent to it. Together with MyViewPager not intercepting, the pager does not page on
        // drags; pages change through setCurrentItem and the tab layout.
        viewPager.setOnTouchListener(new ConsumeTouchListener());
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAction("set");
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        findViewById(R.id.btn_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAction("pro");
                AnalyticsLogger.logEvent(MainActivity.this, "home_pro_click");
                Intent intent = new Intent(MainActivity.this, BillingActivity.class);
                intent.putExtra("from_page", "home");
                startActivity(intent);
            }
        });
        followAnimation = findViewById(R.id.btn_follow);
        // The button is hidden only when both the feedback flag and the Facebook follow flag are
        // set. Otherwise it shows the feedback animation until feedback is given, then the follow
        // animation.
        if (FollowState.hasGivenFeedback(getApplicationContext()) && FollowState.hasFollowedFacebook( this)) {
            followAnimation.setVisibility(View.GONE);
        } else {
            followAnimation.setVisibility(View.VISIBLE);
            if (!FollowState.hasGivenFeedback(getApplicationContext())) {
                followAnimation.setAnimation("feedback_follow.json");
                followAnimation.setImageAssetsFolder("feedback_follow");
            } else if (!FollowState.hasFollowedFacebook( this)) {
                followAnimation.setAnimation("home_follow.json");
            }
            followAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FollowState.hasGivenFeedback(getApplicationContext())) {
                        reportFollow("feedback");
                        Intent intent = new Intent(MainActivity.this, FeedBackActivity.class);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                        // The flag is written as soon as the feedback screen is launched, without
                        // waiting for its result. The animation then switches to the follow one
                        // for the next click.
                        getApplicationContext().getSharedPreferences("user_is_follow", MODE_PRIVATE).edit().putBoolean("feedback", true).apply();
                        followAnimation.setAnimation("home_follow.json");
                        followAnimation.playAnimation();
                    } else if (!FollowState.hasFollowedFacebook(MainActivity.this)) {
                        reportFollow("facebook");
                        FollowState.openFacebookPage(MainActivity.this);
                        // Once this flag is written, the button hides. Both checks in the click
                        // handler now pass, so onCreate will hide it on later launches too.
                        getSharedPreferences("user_is_follow", MODE_PRIVATE).edit().putBoolean("com.facebook.katana", true).apply();
                        followAnimation.setVisibility(View.GONE);

                    }
                }
            });
        }
        pagerAdapter = new MainViewPagerAdapter(this, getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays attached. The cut list at index 1
        // therefore keeps its view, which onBackPressed inspects.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets its custom view from the adapter. updateView must follow the assignment,
        // or the tab keeps showing its old content.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = pagerAdapter.getTabCustomView(i, tabLayout);
            tab.customView = customView;
            tab.updateView();
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull XTabLayout.Tab tab) {
                // Failures while finding the tab_view child are ignored, so a tab without that
                // view still switches without crashing.
                try {
                    View customView = tab.customView;
                    if (null != customView) {
                        customView.findViewById(R.id.tab_view).setSelected(true);
                    }
                    if (tab.position == 0) {
                        reportAction("ai_look_button");
                    }
                    if (tab.position == 1) {
                        reportAction("effect_button");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onTabUnselected(@NonNull XTabLayout.Tab tab) {
                try {
                    View customView = tab.customView;
                    if (null != customView) {
                        customView.findViewById(R.id.tab_view).setSelected(false);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onTabReselected() {
            }
        });
        viewPager.setCurrentItem(0);
        try {
            // Fetches the remote values and activates them for the next reads.
            RemoteConfig.getInstance().fetchAndActivate();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // If no time is stored, the default is 0, so the first launch always counts as a new day.
        // Example: stored 1,000,000 and now 87,400,000 gives a gap of 86,400,000 ms (24 h), which
        // passes, so the time is updated and rate_day_show_count is reset to 0.
        long time = getSharedPreferences("rate_prefs", MODE_PRIVATE).getLong("rate_last_open_app_time", 0);
        boolean isTomorrow = System.currentTimeMillis() - time >= 86400000L;
        if (isTomorrow) {
            SharedPreferences preferences = getSharedPreferences("rate_prefs", MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong("rate_last_open_app_time", System.currentTimeMillis());
            // commit writes synchronously on the main thread. The time and the count are saved in
            // two separate commits.
            edit.commit();
        }
        if (isTomorrow) {
            SharedPreferences preferences = getSharedPreferences("rate_prefs", MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("rate_day_show_count", 0);
            edit.commit();
        }
        AnalyticsLogger.logEvent(this, "home_show");
        UsageTracker.track(this, "mainActivity", "enter");
        ToonPlayApplication.isSubscribed.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The pro button is hidden while the user is subscribed and shown again whenever
                // the value changes to false.
                if (aBoolean) {
                    findViewById(R.id.btn_pro).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_pro).setVisibility(View.VISIBLE);
                }
            }
        });
        reportAction("home_show");
        fromStart = getIntent().getBooleanExtra("from_start", false);
        // Defaults mean that if RemoteConfig throws, isRate stays false and no billing launch is
        // scheduled. A non-numeric "billing_day_max_times" only sets max to 0.
        boolean isRate = false;
        int max =0;
        try {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            // These values are read right after fetchAndActivate is called, so they come from
            // whatever values RemoteConfig holds at that moment.
            isRate = CreateDialogStats.parseFlag(remoteConfig.getString("billing_main_rate"));
            String maxTimes = remoteConfig.getString("billing_day_max_times");
            try {

                max = Integer.parseInt(maxTimes);
            }catch ( Exception e){
                max =0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (isRate) {
            SharedPreferences sharePre = getSharedPreferences("create_dialog", MODE_PRIVATE);
            // A launch coming from the start screen always schedules the billing task with 1, yet
            // still increments the stored count, so it uses up the same budget as the other
            // launches.
            if (fromStart) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new BillingLaunchTask(MainActivity.this,1), 500);
                SharedPreferences.Editor editor = sharePre.edit();
                editor.putInt("main_billing_show_times",  sharePre.getInt("main_billing_show_times",0) + 1);
                editor.commit();
            }else {
                int showTimes = sharePre.getInt("main_billing_show_times", 0);
                // Example: with max 3 and a stored count of 2, the task runs with 3 and the count
                // becomes 3. On the next launch 3 < 3 is false, so nothing is scheduled. Nothing
                // in this activity resets the count.
                if (showTimes < max) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new BillingLaunchTask(MainActivity.this,showTimes +1), 500);
                    SharedPreferences.Editor editor = sharePre.edit();
                    editor.putInt("main_billing_show_times",  sharePre.getInt("main_billing_show_times",0) + 1);
                    editor.commit();
                }
            }

        }

    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The pending task runs only when verifyPermissions accepts the results. It is cleared
        // either way, so a denied request drops the click that started it.
        switch (requestCode) {
            case 3: {
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    PermissionHolder.AiEffectStorageGrantTask pendingStorageGrantTask = PermissionHolder.pendingStorageGrant;
                    if (null != pendingStorageGrantTask) {
                        pendingStorageGrantTask.grant();
                    }
                }
                PermissionHolder.pendingStorageGrant = null;
                break;
            }
            case 4: {
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    PermissionHolder.AiEffectMediaGrantTask pendingMediaGrantTask = PermissionHolder.pendingMediaGrant;
                    if (null != pendingMediaGrantTask) {
                        pendingMediaGrantTask.grant();
                    }
                }
                PermissionHolder.pendingMediaGrant = null;
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public final void onItemClick(CutRes res) {
        // Wraps the work in runOnUiThread so this callback can be called from any thread. On the
        // main thread, runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportAction("effect");
                Intent intent = new Intent(MainActivity.this, CutPhotoSelector.class);
                intent.putExtra("effect_res", res);
                startActivity(intent);
                try {
                    AdManager manager =null;
                    // The reward ad is loaded only when the subscription value is null or false.
                    // Any other failure is just printed.
                    if (null == ToonPlayApplication.isSubscribed.getValue() || false == ToonPlayApplication.isSubscribed.getValue()) {
                        manager = AdManager.getInstance("ai_cut_reward");
                        manager.preload(MainActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}

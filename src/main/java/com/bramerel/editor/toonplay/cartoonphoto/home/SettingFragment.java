/*
 * Builds the settings tab of the home screen. onCreateView inflates the layout, shows the
 * installed version name and gives each row its own action: feedback, subscription, policy pages,
 * sharing and social follow links. Most rows also call reportClick, which tags the event with
 * whether the shared subscription LiveData currently holds true. A ProStateObserver bound to the
 * view lifecycle hides or shows the subscription row as that LiveData changes. setUserVisibleHint
 * uses pageShown so that the home tab event fires once for each change from hidden to visible.
 */
package com.bramerel.editor.toonplay.cartoonphoto.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.AnalyticsLogger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.editor.toonplay.cartoonphoto.FeedBackActivity;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.valvatec.ui.PolicyPopupTracker;
import com.valvatec.ui.PrivacyPolicyActivity;
import com.wang.avi.R;

import follow.FollowState;


import analytics.EventLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingFragment extends Fragment {

    /**
     * True while the page counts as shown. setUserVisibleHint clears it on hide, so the next show
     * logs the home tab event again.
     */
    public boolean pageShown = false;

    /**
     * Any exception from building or starting the intent ends in a short toast instead of a crash.
     * upload_point is always false from this path.
     */
    public final void openPolicy(String url, String title) {
        try {
            PolicyPopupTracker.trackPolicy("click");
            Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
            intent.putExtra("policy_title", title);
            intent.putExtra("url", url);
            intent.putExtra("upload_point", false);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "please reopen app and retry", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs a "set" event with action_type and is_pro. is_pro is "yes" only when the LiveData holds
     * true, so both null (not yet known) and false give "no". Exceptions are swallowed so that a
     * logging failure does not stop the click handler.
     */
    public final void reportClick(String act) {
        try {
            JSONObject args = new JSONObject();
            Boolean val = ToonPlayApplication.isSubscribed.getValue();
            if (val != null && val) {
                args.put("is_pro", "yes");
            } else {
                args.put("is_pro", "no");
            }
            args.put("action_type", act);
            EventLogger.logEvent("set", args);
        } catch (Exception ex) {
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home_setting, container, false);
        TextView version = rootView.findViewById(R.id.home_setting_app_version);
        Context ctx = getActivity();
        // Stays empty if the package lookup fails, so the version label then shows blank text.
        String versionName = "";
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        version.setText(versionName);

        // The feedback screen learns through the from extra that it was opened from settings. This
        // row is the only one that sends no reportClick.
        rootView.findViewById(R.id.setting_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                intent.putExtra("from", "setting");
                startActivity(intent);
            }
        });

        // ll_sub comes from the billing module's resources and is the same row ProStateObserver
        // hides for subscribers. A click logs twice: once through AnalyticsLogger, and once as
        // sub_top after the billing screen is started.
        rootView.findViewById(ptoonplaybill.ex.billing.R.id.ll_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent(getActivity(), "setting_pro_click");
                startActivity(new Intent(getActivity(), BillingActivity.class));
                reportClick("sub_top");
            }
        });

        rootView.findViewById(R.id.setting_manage_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("pro_vision");
                try {
                    // Opens the Play Store subscription management page in whatever app handles
                    // the link. If none does, the catch shows a toast, guarded because the
                    // fragment may no longer be attached.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                } catch (Exception e) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Please check google play app", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootView.findViewById(R.id.setting_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("feed_back");
                // The subject and body are prefilled. The body lists app name, version (blank on
                // lookup failure), device model and OS release, each on its own CRLF line,
                // followed by an empty suggestion section.
                Context ctx = getActivity();
                String appName = ctx.getResources().getString(R.string.app_name);
                PackageManager packageManager = ctx.getPackageManager();
                String version = "";
                try {
                    PackageInfo pkg = packageManager.getPackageInfo(ctx.getPackageName(), 0);
                    version = pkg.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@feedback.example"));
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "for " + appName);
                    intent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "App Name: " + appName
                                            + " android" + "\r\n" + "App Version:"
                                            + version + "\r\nPhone:"
                                            + Build.MODEL + "\r\nSystem Version:"
                                            + Build.VERSION.RELEASE + "\r\n\nYour Suggestion:\r\n");
                    // Any failure, including having no app that handles mailto, is only printed to
                    // the log; the user sees nothing.
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        rootView.findViewById(R.id.setting_policy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportClick("privacy");
                // The privacy and terms rows differ only in the URL and title they pass to
                // openPolicy.
                openPolicy(PolicyPopupTracker.privacyUrl, "Privacy Policy");
            }
        });

        rootView.findViewById(R.id.setting_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("share");
                Context ctx = getActivity();
                PackageManager manager = ctx.getApplicationContext().getPackageManager();
                // Read back from PackageInfo. If the lookup fails it stays empty and the store
                // link ends at id=.
                String packName = "";
                try {
                    PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                    packName = info.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                String appName = SettingFragment.this.getResources().getString(R.string.app_name);
                // The share text is the app name followed by the Play Store details link for this
                // package.
                String content = getResources().getString(R.string.app_name) + ":get it from Google play\uff1a https://play.google.com/store/apps/details?id=" + packName;
                Activity context = getActivity();
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    // Failures such as having no share target are ignored silently.
                    context.startActivity(intent);

                } catch (Exception e) {

                }
            }
        });

        rootView.findViewById(R.id.setting_term).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportClick("terms");
                openPolicy(PolicyPopupTracker.termsUrl, "Terms of Service");
            }
        });

        rootView.findViewById(R.id.setting_facebook).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportClick("follow_fb");
                // Opening the page is left to FollowState. requireContext throws if the fragment
                // is not attached.
                FollowState.openFacebookPage(requireContext());
            }
        });

        rootView.findViewById(R.id.setting_instagram).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportClick("follow_ins");
                Context context = requireContext();
                Uri uri = Uri.parse("https://instagram.com/example_app");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinning the intent to the Instagram package makes the profile open in that
                    // app when it is installed.
                    intent.setPackage("com.instagram.android");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Instagram app missing, fall back to any viewer
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Please install instagram app", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Bound to the fragment view's lifecycle, so each view's observer goes with that view.
        ToonPlayApplication.isSubscribed.observe(getViewLifecycleOwner(), new ProStateObserver(rootView));
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Trace: a visible call with pageShown false logs home and sets the flag. A second visible
        // call logs only the Firebase event. A hidden call resets the flag and logs nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !pageShown) {
            pageShown = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("tab", "set");
            EventLogger.logEvent("home", params);
        } else if (!isVisibleToUser && pageShown) {
            pageShown = false;
        }
        // Runs on every call while pageShown is true, so repeated visible hints log
        // home_setting_show each time, unlike the one-shot home event.
        if (pageShown) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("home_setting_show", null);
        }
    }


    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}

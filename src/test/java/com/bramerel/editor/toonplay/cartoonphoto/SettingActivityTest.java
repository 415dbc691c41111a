/*
 * Checks the settings screen by clicking each row and reading the intent it started, then checks
 * that eleven taps on the fragment container turn on showToast in the ai_cut_reward ad manager.
 * Each test builds its own SettingActivity and needs no server.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.valvatec.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheirTargetsAndTheVersionShows() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version row shows 1.0 under this test setup.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.home_setting_app_version)).getText().toString());

        settings.findViewById(R.id.setting_policy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url").endsWith("privacy.html"));
        assertEquals("Privacy Policy", policy.getStringExtra("policy_title"));

        // The subscription row's id comes from the billing module's R class, not from the app's.
        settings.findViewById(ptoonplaybill.ex.billing.R.id.ll_sub).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.setting_feed_back).performClick();
        // Feedback starts an ACTION_SENDTO intent whose data is the support mailto address.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
    }

    @Test
    public void elevenQuickTapsTurnTheAdToastsOn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Eleven clicks in a row with no time passing count as quick taps; the flag is then read
        // from the manager that AdManager.getInstance returns for ai_cut_reward.
        for (int i = 0; i < 11; i++) {
            settings.findViewById(R.id.fragment_container).performClick();
        }
        assertTrue(AdManager.getInstance("ai_cut_reward").showToast);
    }
}

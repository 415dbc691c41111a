/*
 * Opens BillingActivity as if called from main_watermark, taps subscribe and then close, and
 * checks what the caller receives. No purchase completes under Robolectric, so the status reads
 * Not subscribed and the application's isSubscribed stays FALSE.
 */
package com.bramerel.editor.toonplay.cartoonphoto.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void subscribeEndsUnpaidAndTheCallerHearsSo() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("from_page", "main_watermark");
        BillingActivity page = Robolectric.buildActivity(BillingActivity.class, start).setup().get();
        // Runs the main looper's pending tasks, so work posted during setup is done before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.billing_subscribe).performClick();
        String status = ((TextView) page.findViewById(R.id.billing_status)).getText().toString();
        assertTrue(status, status.startsWith("Not subscribed"));
        assertEquals(Boolean.FALSE, ToonPlayApplication.isSubscribed.getValue());

        page.findViewById(R.id.billing_close).performClick();
        assertTrue(page.isFinishing());
        // Close finishes with RESULT_OK even without a purchase; the outcome travels in
        // billing_result, and the default of true passed to getBooleanExtra makes the check fail
        // if that extra is missing.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertFalse(result.getBooleanExtra("billing_result", true));
        assertEquals("main_watermark", result.getStringExtra("from_page"));
    }
}

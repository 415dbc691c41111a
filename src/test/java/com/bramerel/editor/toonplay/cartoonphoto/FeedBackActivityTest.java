/*
 * Tests FeedBackActivity against a LocalServer. An empty submit shows a toast and keeps the page
 * open. A filled submit finishes the page and posts a form, which the server records in its
 * feedbacks list. The "from" extra on the start intent becomes the form's curr_page field.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void emptyFeedbackIsRefusedAndAFilledFormReachesTheServer() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("from", "home");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
        // Submitting with empty input shows the toast and leaves the activity running.
        page.binding.submitButton.performClick();
        assertEquals("please provide your suggestions , Thank you ! ", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.binding.feedbackInput.setText("More styles please");
        page.binding.submitButton.performClick();
        // The page finishes as soon as it submits, without waiting for the upload, so the loop
        // below waits on the server instead.
        assertTrue(page.isFinishing());
        // Up to 200 rounds of 10 ms, about 2 s, idling the main looper so the post can complete.
        for (int i = 0; i < 200 && server.feedbacks.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived, get(0) throws and fails the test.
        Map<String, String> form = server.feedbacks.get(0);
        assertEquals("More styles please", form.get("feedback"));
        assertEquals("home", form.get("curr_page"));
        // All form values arrive as strings, including the boolean is_vip, the fixed platform name
        // and the app's package name.
        assertEquals("false", form.get("is_vip"));
        assertEquals("android", form.get("device_platform"));
        assertEquals(page.getPackageName(), form.get("package_name"));
    }
}

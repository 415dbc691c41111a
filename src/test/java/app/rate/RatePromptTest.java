/*
 * Tests the rate prompt's flow and its show limits through the "rate_prefs" preferences.
 * rateWithStars seeds one share, shows the first dialog, accepts it, taps the star view at the
 * chosen star and submits. The intent it returns tells whether the store page or a mail chooser
 * opened. The caps test sets the share, daily and total counters directly. It calls shows(), which
 * resets ShadowDialog so that a dialog only counts if that call opened it.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.face.rate.R;
import com.miribex.face.rate.dialog.LibRate2RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * JUnit creates a new instance for each test, so each test builds its own activity from this
     * initializer.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);

    /** Shows the prompt after the first share, says "yes", picks the stars and taps Rate. */
    private Intent rateWithStars(int stars) {
        // commit rather than apply, so the count is written before the prompt reads it.
        prefs.edit().putInt("rate_inshare_count", 1).commit();
        RatePrompt.showRateIfNeeded(activity);
        Dialog like = ShadowDialog.getLatestDialog();
        assertTrue(like instanceof LibRate2RateDialog);
        like.findViewById(R.id.btn_positive).performClick();
        Dialog starDialog = ShadowDialog.getLatestDialog();
        View starView = starDialog.findViewById(R.id.star_Anim);
        // The star view has no real layout in a test, so it is given 500 by 100 pixels, that is
        // 100 px per star.
        starView.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        // x = 100 × stars − 50 lands mid-star: 5 stars gives x = 450, inside 400–500, and 2 stars
        // gives x = 150; only an ACTION_UP is sent.
        starView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 * stars - 50, 50, 0));
        starDialog.findViewById(R.id.btn_rate).performClick();
        // Idling lets the click's work run so the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpensTheStorePage() {
        Intent intent = rateWithStars(5);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        // The rate_or_feedback flag is set once the user has rated, and it is the flag the caps
        // test shows to block the prompt for good.
        assertTrue(prefs.getBoolean("rate_or_feedback", false));
    }

    @Test
    public void twoStarsOpensTheMailChooser() {
        Intent intent = rateWithStars(2);
        // A low rating opens a chooser that wraps a SENDTO mail intent.
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getDataString());
    }

    @Test
    public void promptKeepsToItsCapsAndNeverReturnsAfterRating() {
        prefs.edit().putInt("rate_inshare_count", 1).commit();
        RatePrompt.showRateIfNeeded(activity);
        // One show raises both the total and the daily count.
        assertEquals(1, prefs.getInt("rate_total_show_count", 0));
        assertEquals(1, RateCounter.getDayShowCount(activity));
        // Share counts between shows are skipped: with again_times 1, the 2nd share is not asked.
        prefs.edit().putInt("rate_inshare_count", 2).commit();
        assertFalse(shows());
        prefs.edit().putInt("rate_inshare_count", 3).commit();
        assertTrue(shows());
        // The daily cap of 3.
        prefs.edit().putInt("rate_day_show_count", 3).commit();
        assertFalse(shows());
        // The total cap of 3.
        prefs.edit().putInt("rate_day_show_count", 0).putInt("rate_total_show_count", 3).commit();
        assertFalse(shows());
        // Rated once: never again.
        prefs.edit().putInt("rate_total_show_count", 0).putBoolean("rate_or_feedback", true).commit();
        assertFalse(shows());
    }

    private boolean shows() {
        // Without the reset, getLatestDialog would still return an earlier prompt and count it as
        // a show.
        ShadowDialog.reset();
        RatePrompt.showRateIfNeeded(activity);
        return ShadowDialog.getLatestDialog() != null;
    }
}

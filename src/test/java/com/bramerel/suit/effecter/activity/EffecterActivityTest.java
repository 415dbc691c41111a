/*
 * Exercises EffecterActivity, the editor that composes a cut-out person into an effect. setUp
 * loads the effect library from LocalServer, waiting on an Observer, then downloads and unzips the
 * "sky" effect, and stores a synthetic person bitmap in CutWrap.cutout. After that it launches the
 * editor with sky as the "effect_res" extra and lets the main loop run for a second. One test
 * saves the composition and opens AdjustMaskActivity to rework the mask. The other unlocks an
 * ad-locked effect through the reward dialog and waits for it to be applied.
 */
package com.bramerel.suit.effecter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.stuffBody.StuffView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Observer;

import server.LocalServer;
import testutil.Loop;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffecterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private EffecterActivity activity;

    /** Loads the library, downloads "sky" and opens the editor on it with a cut-out person. */
    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        CutCutoutEffectLibData library = CutCutoutEffectLibData.getInstance();
        // One-element arrays act as flags because lambdas and anonymous classes can only capture
        // effectively final locals.
        boolean[] loaded = {false};
        Observer observer = (o, arg) -> loaded[0] = true;
        library.addObserver(observer);
        library.getData(context);
        Loop.runUntil(10000, () -> loaded[0]);
        // The library comes from getInstance, so an observer left attached would keep reaching
        // this test's flag after the test ends.
        library.deleteObserver(observer);
        // the editor's list: None, Background, then sky, sea (Scenery) and rose (Love)
        CutRes sky = library.getEffects().get(0);
        // The ".tmp" path is the download target, ".zip" is the finished archive, and "sky_data/"
        // is where it unpacks, all under DIR + package + "/cuteffect/".
        String dir = CutCutoutEffectLibData.DIR + context.getPackageName() + "/cuteffect/";
        boolean[] done = {false};
        // Passing true with a URL contrasts with the asset unpacking elsewhere, which passes false
        // with an asset path.
        CutMultipleTaskUtil.getInstance().startZipTask(true, context, sky.getZipUrl(), dir + "sky.tmp",
                dir + "sky.zip", dir + "sky_data/", new CutTaskCallback() {
                    @Override public void start() { }
                    @Override public void progress(int cur, int max) { }
                    // Only down() sets the flag, so a failed download leaves the wait below to run
                    // its full 10000 ms.
                    @Override public void down() { done[0] = true; }
                    @Override public void failed() { }
                });
        Loop.runUntil(10000, () -> done[0]);

        // At 300x240 the person already has the size, a multiple of 3, that AdjustMaskActivity
        // hands on.
        Bitmap person = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 40, 30));
        new Canvas(person).drawOval(100, 50, 200, 200, paint);
        CutWrap.cutout = person;
        Intent intent = new Intent(context, EffecterActivity.class).putExtra("effect_res", sky);
        activity = Robolectric.buildActivity(EffecterActivity.class, intent).setup().get();
        // Lets the editor's asynchronous loading of the effect settle before any test inspects its
        // views.
        Loop.runFor(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personIsComposedIntoEffectSavedAndMaskCanBeAdjusted() throws Exception {
        // A PosterView as the container's first child, with the download animation hidden, shows
        // that sky was applied from the files unzipped in setUp.
        assertTrue(activity.mainView_container.getChildAt(0) instanceof PosterView);
        assertEquals(View.GONE, activity.findViewById(R.id.download_anim).getVisibility());

        activity.findViewById(R.id.top_ok_container).performClick();
        // isSave is set once the save completes asynchronously; the wait is bounded at 5000 ms.
        Loop.runUntil(5000, () -> activity.isSave);
        assertTrue(activity.isSave);

        activity.findViewById(R.id.post_manual_again).performClick();
        // getNextStartedActivity returns the Intent that the button passed to startActivity,
        // without starting that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustMaskActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AdjustMaskActivity.FOR_ADJUST_MASK, false));
    }

    @Test
    public void lockedEffectIsUnlockedByRewardAdThenDownloaded() throws Exception {
        RecyclerView list = activity.content_list;
        // Rose sits at position 4 after None, Background, sky and sea; scrolling and then running
        // the loop lets its view holder be bound before it is looked up.
        list.scrollToPosition(4);
        Loop.runFor(500);
        // rose, the list's last item, wants an ad
        RecyclerView.ViewHolder rose = list.findViewHolderForAdapterPosition(4);
        rose.itemView.findViewById(R.id.img).performClick();
        assertTrue(activity.watchAdDialog.isShowing());

        activity.watchAdDialog.findViewById(R.id.btn_apply).performClick();
        // The 15000 ms bound covers the ad flow plus the download of rose.
        Loop.runUntil(15000, () -> "rose".equals(activity.mCutEffectRes.getResName()));
        // The earned flag is stored under "videores_user_earned" with the effect's name, the same
        // pair the reward-list test writes directly.
        assertEquals("true", PrefsHelper.getString(activity, "videores_user_earned", "rose"));
        assertFalse(activity.watchAdDialog.isShowing());
        // The container now holds a StuffView rather than a PosterView, so the editor's view type
        // follows the effect that is applied.
        assertTrue(activity.mainView_container.getChildAt(0) instanceof StuffView);
    }
}

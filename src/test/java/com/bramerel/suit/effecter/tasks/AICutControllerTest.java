/*
 * Tests the two-stage pipeline that first restyles a photo through an AI service, then cuts the
 * subject out into an alpha mask. Both stages run against LocalServer. process() builds an
 * AICutProcessTimeController and records each listener callback as a short string in events,
 * keeping the last bitmaps and error codes in fields. It then polls until success or a failure
 * ends the run. Tests check callback order, the sizes and alpha of the results, and files in the
 * AI and cut-out caches. They also check which ViewProcessAndErrorShow tip showTip chooses, and
 * drive CutOutProcess and OnlineAIIconManager directly.
 */
package com.bramerel.suit.effecter.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.interfaces.AIControllerProcessTimeListener;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.ui.ViewProcessAndErrorShow;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;

import org.cyvirix.aiimage.AIImageError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AICutControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests compare the whole list, so an extra or reordered callback fails as surely as a missing
     * one.
     */
    private final List<String> events = new ArrayList<>();
    private LocalServer server;
    /**
     * Each field holds only the most recent callback's value and is overwritten on every run.
     */
    private Bitmap aiBitmap, mask;
    private AIImageError aiError;
    private AIImageError.AIImageErrorCode aiCode;
    private ViewProcessAndErrorShow processView;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The view is built without an activity and is changed only through showTip and the test's
        // own calls.
        processView = new ViewProcessAndErrorShow(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** A light photo, with a dark oval in the middle when subject is set. */
    private static Bitmap photo(boolean subject) {
        // At 301x241 neither side is a multiple of 3, so the expected 300x240 results prove the
        // pipeline trimmed the photo; without a subject the photo is one flat colour.
        Bitmap photo = Bitmap.createBitmap(301, 241, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 220, 240));
        if (subject) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(60, 40, 30));
            new Canvas(photo).drawOval(100, 50, 200, 200, paint);
        }
        return photo;
    }

    /**
     * The server's base URL is the style's only AI address, and the uniqid "cartoon" takes part in
     * both cache file names.
     */
    private static AIItem style(String baseUrl) {
        AIItem item = new AIItem();
        item.setName("Cartoon");
        item.setUniqid("cartoon");
        item.setAi_type("cartoon");
        item.setAi_url(new String[]{baseUrl});
        return item;
    }

    /** Runs the pipeline as the processing screen does (minimum time 3 s) until it ends. */
    private void process(Bitmap photo, AIItem item, String uri) throws InterruptedException {
        AICutProcessTimeController controller = new AICutProcessTimeController(context, photo, item, uri);
        controller.setAIControllerResultListener(new AIControllerProcessTimeListener() {
            public void onAISuc(AIItem i, Bitmap bitmap, String path) { events.add("ai"); aiBitmap = bitmap; }
            public void onAIFail(AIImageError error, AIImageError.AIImageErrorCode code) {
                events.add("aiFail");
                aiError = error;
                aiCode = code;
                showTip(error);
            }
            public void onCutOutSuc(Bitmap bitmap, String path) { events.add("cut"); mask = bitmap; }
            public void onCutOutFail(int code) { events.add("cutFail" + code); }
        });
        controller.start(3);
        // The wait ends on success, on any AI failure, or on cut-out failure code 1; any other
        // cutFail code just runs to the 10000 ms bound, which is well past the 3-second minimum.
        Loop.runUntil(10000, () -> events.contains("cut") || events.contains("aiFail") || events.contains("cutFail1"));
    }

    /** The tip AIAdjustMaskActivity.handleAiError shows for an AI failure. */
    private void showTip(AIImageError error) {
        // A network error selects the net tip, a server error with reference code 1006 selects the
        // no-face tip, and everything else, a null error included, falls to the busy tip.
        if (error != null && error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR) {
            processView.showNetErrorTip(null);
        } else if (error != null && error.mCode == AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR && error.mRefCode == 1006) {
            processView.showNoFaceTip(null);
        } else {
            processView.showBusyErrorTip(null);
        }
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void aiStyleThenCutOutGiveMaskOfSubject() throws Exception {
        // The content Uri string serves only as a cache key; each test uses its own number so
        // cache entries from different tests stay apart.
        process(photo(true), style(server.baseUrl()), "content://photos/1");

        // The expected order is AI success first, then the cut-out.
        assertEquals(List.of("ai", "cut"), events);
        // the styled photo, trimmed to multiples of 3, and a mask of its size
        assertEquals(300, aiBitmap.getWidth());
        assertEquals(240, aiBitmap.getHeight());
        assertEquals(300, mask.getWidth());
        assertEquals(240, mask.getHeight());
        // (150,125) is the oval's centre and must be opaque; (10,10) and (280,220) lie outside the
        // oval and must be clear.
        assertEquals(255, alpha(mask, 150, 125));
        assertEquals(0, alpha(mask, 10, 10));
        assertEquals(0, alpha(mask, 280, 220));
        // The styled image and its mask land in separate cache directories, and each name is built
        // from the Uri plus the style's uniqid.
        assertTrue(new File(CutPasteUtils.getAICachePath(context), CutPasteUtils.getAIName("content://photos/1", "cartoon")).exists());
        assertTrue(new File(CutPasteUtils.getAICutCachePath(context), CutPasteUtils.getAIMaskName("content://photos/1", "cartoon")).exists());
    }

    @Test
    public void cachedAiImageIsWhatGetsCutOut() throws Exception {
        process(photo(true), style(server.baseUrl()), "content://photos/2");
        // Removing only the mask makes the next run reuse the cached AI image while computing a
        // fresh cut-out.
        new File(CutPasteUtils.getAICutCachePath(context), CutPasteUtils.getAIMaskName("content://photos/2", "cartoon")).delete();
        events.clear();

        // the 301x241 photo again: the AI image comes from the cache, and the mask fits it
        process(photo(true), style(server.baseUrl()), "content://photos/2");
        assertEquals(List.of("ai", "cut"), events);
        // A width of 300 from a 301-wide photo shows the cut-out was made from the cached, already
        // trimmed image.
        assertEquals(300, mask.getWidth());
        assertEquals(255, alpha(mask, 150, 125));
    }

    @Test
    public void cutOutMaskHasNoHolesAndIsNotReusedForNextPhoto() throws Exception {
        // A CopyOnWriteArrayList lets the listener add results while the polling loop reads the
        // size, with no extra locking.
        List<Object> results = new CopyOnWriteArrayList<>();
        CutOutProcess cut = new CutOutProcess(context, OnlineAIIconManager.getInstance(context).getCutoutUrl(), 3);
        cut.setCutOutResultListener(new CutOutResultListener() {
            public void onCutSuc(Bitmap m) { results.add(m); }
            public void onCutFail(String error) { results.add("fail"); }
        });
        // The crop to 300x240 gives the cut-out a source whose sides are multiples of 3.
        cut.setSrcBitmap(Bitmap.createBitmap(photo(true), 0, 0, 300, 240));
        cut.startProcess();
        Loop.runUntil(10000, () -> results.size() == 1);
        // the smoothed edge has no step straight from transparent to opaque
        int[] mask = new int[300 * 240];
        ((Bitmap) results.get(0)).getPixels(mask, 0, 300, 0, 0, 300, 240);
        // The alpha is the pixel shifted right by 24. Neighbours in a row must differ by less than
        // 255, so a jump straight from 0 to 255 fails. When i % 300 == 0 the pixel starts a row,
        // and it is skipped because its predecessor ends the previous row.
        for (int i = 1; i < mask.length; i++) {
            assertTrue(i % 300 == 0 || Math.abs((mask[i] >>> 24) - (mask[i - 1] >>> 24)) < 255);
        }
        // a 301x241 photo gets no mask of its own size: a failure, not the first photo's mask
        cut.setSrcBitmap(photo(true));
        cut.startProcess();
        Loop.runUntil(10000, () -> results.size() == 2);
        assertEquals("fail", results.get(1));
    }

    /** Unreadable cached files end the run as failures instead of leaving it waiting. */
    @Test
    public void unreadableCacheFails() throws Exception {
        // A cached AI image that cannot be decoded should end the run with aiFail alone, with no
        // cut-out attempted.
        File ai = new File(CutPasteUtils.getAICachePath(context), CutPasteUtils.getAIName("content://photos/6", "cartoon"));
        ai.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ai)) {
            out.write("no image".getBytes());
        }
        process(photo(true), style(server.baseUrl()), "content://photos/6");
        assertEquals(List.of("aiFail"), events);

        events.clear();
        // The first run for photos/7 fills both caches; then only the mask is overwritten with
        // junk, so the third run gets the AI image from the cache but fails at the mask with code
        // 1.
        process(photo(true), style(server.baseUrl()), "content://photos/7");
        File mask = new File(CutPasteUtils.getAICutCachePath(context), CutPasteUtils.getAIMaskName("content://photos/7", "cartoon"));
        try (FileOutputStream out = new FileOutputStream(mask)) {
            out.write("no image".getBytes());
        }
        events.clear();
        process(photo(true), style(server.baseUrl()), "content://photos/7");
        assertEquals(List.of("ai", "cutFail1"), events);
    }

    @Test
    public void photoWithoutSubjectFailsCutOutToManualPainting() throws Exception {
        // The "noneai" style carries no AI URL, yet "ai" is still reported before the subject-less
        // photo fails the cut-out.
        AIItem original = new AIItem();
        original.setName("Original");
        original.setUniqid("noneai");
        process(photo(false), original, "content://photos/3");

        assertEquals(List.of("ai", "cutFail1"), events);
    }

    @Test
    public void noFaceShowsNoFaceTip() throws Exception {
        // A styled photo with no subject is answered as a server error with reference code 1006,
        // which shows the no-face tip and hides the busy one.
        process(photo(false), style(server.baseUrl()), "content://photos/4");

        assertEquals(List.of("aiFail"), events);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR, aiCode);
        assertEquals(1006, aiError.mRefCode);
        assertEquals(View.VISIBLE, processView.findViewById(R.id.process_face_tips).getVisibility());
        assertEquals(View.GONE, processView.findViewById(R.id.process_error_busy).getVisibility());
    }

    @Test
    public void unreachableServerShowsNetworkTipWithRetry() throws Exception {
        // The base URL is read before the stop, so the style still points at the address that is
        // now closed.
        String base = server.baseUrl();
        server.stop();
        int[] retry = {0};
        processView.setProcessOptionListener(new ViewProcessAndErrorShow.ProcessOptionListener() {
            public void onTryAgainClick(int type) { retry[0] = type; }
            public void onNetSettingClick() { }
            public void onFaceGotItClick() { }
        });
        // Showing the processing view first lets the test check that the network tip replaces
        // process_root.
        processView.showProcessing(null, null);
        process(photo(true), style(base), "content://photos/5");

        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR, aiCode);
        assertEquals(View.VISIBLE, processView.findViewById(R.id.process_error_net).getVisibility());
        assertEquals(View.GONE, processView.findViewById(R.id.process_root).getVisibility());
        processView.findViewById(R.id.net_try_again).performClick();
        // Retrying from the network tip reports type 1 to the listener.
        assertEquals(1, retry[0]);
        // back closes the tip
        assertTrue(processView.backPressed());
        assertEquals(View.GONE, processView.getVisibility());
    }

    @Test
    public void styleListComesFromServerAndCutOutNeedsNoList() throws Exception {
        OnlineAIIconManager manager = OnlineAIIconManager.getInstance(context);
        // The cut-out URL is base + "cut/cutout" before any style list has been loaded.
        assertEquals(server.baseUrl() + "cut/cutout", manager.getCutoutUrl());
        boolean[] told = {false};
        // The observer fires once reLoadData has finished, which ends the wait.
        manager.addObserver((o, arg) -> told[0] = true);
        manager.reLoadData(context);
        Loop.runUntil(10000, () -> told[0]);

        List<AIItem> styles = manager.getResList();
        // The server's list holds two styles; the second is "comic", and the first points at the
        // base URL.
        assertEquals(2, styles.size());
        assertEquals("comic", styles.get(1).getAi_type());
        assertEquals(server.baseUrl(), styles.get(0).getAi_url()[0]);
    }
}

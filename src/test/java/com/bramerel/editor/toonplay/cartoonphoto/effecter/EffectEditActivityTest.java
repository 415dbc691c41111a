/*
 * Tests EffectEditActivity on effects downloaded from the library, with a LocalServer for each
 * test and a placeholder ad answer that each test sets and tearDown resets. setUp clears the ad
 * managers, loads the effect library, and writes the image and mask the editor reads for the photo
 * Uri. openEditor then downloads one effect's zip through CutMultipleTaskUtil and builds the
 * editor, waiting until it has a mainView. Tests check pixels of the saved bitmap, follow OK
 * through ads, the promo card or a purchase to ShareActivity via sharedAfter, and swap in a
 * background photo.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.PlaceholderAdNetwork;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.SplashContainerView;
import com.bramerel.suit.effecter.view.backfore.BFWithFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Observer;

import ads.AdManager;
import ads.interstitial.InterstitialManager;
import server.LocalServer;
import util.PrefsHelper;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * No file backs this content Uri; its string names the cache files written in setUp.
     */
    private final Uri photo = Uri.parse("content://media/external/images/media/7");
    private LocalServer server;
    private EffectEditActivity editor;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // no ad is loaded from an earlier test
        AdManager.instances.clear();
        InterstitialManager.instances.clear();
        boolean[] loaded = {false};
        Observer observer = (o, arg) -> loaded[0] = true;
        // Added before getData so a fast load still sets the flag, and removed afterwards so later
        // loads do not touch it.
        CutCutoutEffectLibData.getInstance().addObserver(observer);
        CutCutoutEffectLibData.getInstance().getData(context);
        Loop.runUntil(10000, () -> loaded[0]);
        CutCutoutEffectLibData.getInstance().deleteObserver(observer);
        // What AIAdjustMaskActivity leaves for an "Original" run: the photo, and the person's mask
        // (a green 40x60 photo whose person is the 20x40 box at (10,10)).
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        write(image, new File(CutPasteUtils.getAICachePath(context), CutPasteUtils.getOriName(photo.toString())));
        // box(40, 60, 10, 10, 30, 50) paints the rect from (10,10) to (30,50) black, a 20x40
        // person region in the 40x60 mask.
        write(box(40, 60, 10, 10, 30, 50), new File(CutPasteUtils.getAICutCachePath(context), CutPasteUtils.getMaskName(photo.toString())));
    }

    @After
    public void tearDown() {
        // The answer field is static, so each test that changes it depends on this reset back to
        // FILL.
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.FILL;
        server.stop();
    }


    /**
     * Paints a black rectangle from (l,t) to (r,b) on a new w x h bitmap and leaves every other
     * pixel as created.
     */
    private static Bitmap box(int w, int h, int l, int t, int r, int b) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        new Canvas(bitmap).drawRect(l, t, r, b, paint);
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        // Creates the cache directories before writing, since FileOutputStream fails when they are
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Downloads the library's effect, as its list does, and opens the editor on it. */
    private void openEditor(String name) throws Exception {
        // Finds the effect by name in the loaded list; get() throws NoSuchElementException if the
        // library has no effect of that name.
        CutRes res = CutCutoutEffectLibData.getInstance().getEffects().stream()
                .filter(r -> r.getResName().equals(name)).findFirst().get();
        // The temp, zip and unpacked data-folder paths for this effect are all built from this
        // base under CutCutoutEffectLibData.DIR.
        String path = CutCutoutEffectLibData.DIR + context.getPackageName() + "/cuteffect/" + name;
        boolean[] done = {false};
        CutMultipleTaskUtil.getInstance().startZipTask(true, context, res.getZipUrl(),
                path + ".tmp", path + ".zip", path + "_data/", new CutTaskCallback() {
                    @Override public void start() { }
                    @Override public void progress(int cur, int max) { }
                    // Only down() sets the flag, so a download that calls failed() leaves it false
                    // until the wait gives up.
                    @Override public void down() { done[0] = true; }
                    @Override public void failed() { }
                });
        Loop.runUntil(10000, () -> done[0]);
        Intent intent = new Intent(context, EffectEditActivity.class)
                .putExtra("effect_res", res).putExtra("uri", photo);
        editor = Robolectric.buildActivity(EffectEditActivity.class, intent).setup().get();
        // mainView appears only after the editor has composed the effect, so tests read it and the
        // saved bitmaps only after this wait.
        Loop.runUntil(10000, () -> editor.mainView != null);
    }

    /**
     * Runs the action, then waits up to 10000 for the editor's next started intent; the assignment
     * inside the condition keeps the intent that ended the wait.
     */
    private Intent sharedAfter(Runnable action) throws InterruptedException {
        action.run();
        Intent[] started = {null};
        Loop.runUntil(10000, () -> (started[0] = shadowOf(editor).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void composesThePersonIntoTheEffect() throws Exception {
        openEditor("sky");

        assertTrue(editor.mainView instanceof PosterView);
        Bitmap out = editor.getSaveBitmap();
        // 720 is the width of the sky canvas, far larger than the 40x60 photo.
        assertEquals(720, out.getWidth());
        // "sky" puts the person in the box [0.1,0.25,0.9,1.0] of its 720x960 sky
        assertEquals(Color.GREEN, out.getPixel(360, 600));
        assertTrue(out.getPixel(20, 20) != Color.GREEN);

        // Cut, one stroke, then the painter's Back: the person stays as it was
        editor.findViewById(R.id.post_manual_again).performClick();
        FrameLayout root = editor.findViewById(R.id.munual_root);
        Loop.runUntil(5000, () -> root.getChildCount() > 0 && root.getChildAt(0).getHeight() > 0);
        ViewMunualMask manual = (ViewMunualMask) root.getChildAt(0);
        SplashContainerView painter = manual.findViewById(R.id.adjust_color_splash_view);
        // One horizontal stroke across the middle of the painter, 20 px in from each side.
        int y = painter.getHeight() / 2;
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, painter.getWidth() - 20, y, 0));
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, painter.getWidth() - 20, y, 0));
        // Back removes the painter and discards the stroke, so the saved bitmap still matches the
        // one taken before it.
        manual.findViewById(R.id.top_back_container).performClick();
        Loop.runFor(500);
        assertEquals(0, root.getChildCount());
        assertTrue(out.sameAs(editor.getSaveBitmap()));
    }

    @Test
    public void okSavesTheImageAndOpensTheShareScreen() throws Exception {
        openEditor("sky");

        // For the unlocked sky effect, OK goes straight to ShareActivity; the saved image is read
        // back through the content resolver at 720 wide.
        Intent share = sharedAfter(() -> editor.findViewById(R.id.top_ok_container).performClick());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = share.getParcelableExtra("uri");
        try (InputStream in = context.getContentResolver().openInputStream(saved)) {
            assertEquals(720, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void lockedEffectUnlocksThroughTheRewardAd() throws Exception {
        // rose is locked, so OK shows watchAdDialog instead of saving.
        openEditor("rose");
        editor.findViewById(R.id.top_ok_container).performClick();
        assertTrue(editor.watchAdDialog.isShowing());

        // With the FILL answer the reward ad completes, rose's unlock is stored under
        // videores_user_earned, and the share intent carries is_vip.
        Intent share = sharedAfter(() -> editor.findViewById(R.id.btn_watch).performClick());
        assertTrue(share.getBooleanExtra("is_vip", false));
        assertEquals("true", PrefsHelper.getString(context, "videores_user_earned", "rose"));
    }

    @Test
    public void withNoFillThePromoCardUnlocks() throws Exception {
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.NO_FILL;
        openEditor("rose");
        editor.findViewById(R.id.top_ok_container).performClick();
        editor.findViewById(R.id.btn_watch).performClick();
        // the reward ad waits 15 s, then the interstitial has none either
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // rec_int is the promo card; the unlock is stored before rec_close leads on to sharing.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rec_int).getVisibility());
        assertEquals("true", PrefsHelper.getString(context, "videores_user_earned", "rose"));
        Intent share = sharedAfter(() -> editor.findViewById(R.id.rec_close).performClick());
        assertTrue(share.getBooleanExtra("is_vip", false));
    }

    @Test
    public void adsThatFailToShowFallBackToThePromoCard() throws Exception {
        // DISPLAY_FAILED lets the ads load but makes them fail when shown.
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.DISPLAY_FAILED;
        openEditor("rose");
        editor.findViewById(R.id.top_ok_container).performClick();
        editor.findViewById(R.id.btn_watch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // the reward ad and then the interstitial fail to show: the in-layout ad unlocks
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rec_int).getVisibility());
        assertEquals("true", PrefsHelper.getString(context, "videores_user_earned", "rose"));
    }

    @Test
    public void unreadableMaskStillBuildsTheEffect() throws Exception {
        // Overwrites the mask from setUp with bytes that do not decode as an image.
        try (FileOutputStream out = new FileOutputStream(new File(CutPasteUtils.getAICutCachePath(context),
                CutPasteUtils.getMaskName(photo.toString())))) {
            out.write("not an image".getBytes());
        }
        openEditor("sky");

        // the whole photo stands in the effect, and the progress dialog is gone
        assertTrue(editor.mainView instanceof PosterView);
        assertEquals(Color.GREEN, editor.getSaveBitmap().getPixel(360, 600));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void proPurchaseUnlocksAndSaves() throws Exception {
        openEditor("rose");
        editor.findViewById(R.id.top_ok_container).performClick();
        // watch_right_ad starts BillingActivity instead of an ad.
        editor.findViewById(R.id.watch_right_ad).performClick();
        Intent pro = shadowOf(editor).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), pro.getComponent().getClassName());

        // Answers the billing request as a purchase with billing_result true; the editor then
        // closes the dialog and opens the share screen.
        Intent share = sharedAfter(() -> shadowOf(editor).receiveResult(pro, Activity.RESULT_OK,
                new Intent().putExtra("billing_result", true)));
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(editor.watchAdDialog.isShowing());
    }

    @Test
    public void secondPhotoBecomesTheBackground() throws Exception {
        openEditor("sky");
        RecyclerView list = editor.findViewById(R.id.poster_content_list);
        // the list opens on the effect; "Background" is its second item
        list.scrollToPosition(0);
        Loop.runUntil(10000, () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(CutPhotoSelector.class.getName(), pick.getComponent().getClassName());
        // MODE true makes the picker return a Uri instead of going on to the AI flow, as
        // CutFlowTest's background case shows.
        assertTrue(pick.getBooleanExtra("MODE", false));

        Bitmap bg = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "bg.png");
        write(bg, file);
        // The answer carries the photo in the uri extra, as a MODE pick returns it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(file)));
        // Applying the background swaps mainView for a BFWithFilterView.
        Loop.runUntil(10000, () -> editor.mainView instanceof BFWithFilterView);

        // the 60x90 photo fills the effect, the person stands on it
        Bitmap out = editor.getSaveThumbBitmap(60);
        assertEquals(Color.BLUE, out.getPixel(1, 1));
        assertEquals(Color.GREEN, out.getPixel(30, 45));
    }
}

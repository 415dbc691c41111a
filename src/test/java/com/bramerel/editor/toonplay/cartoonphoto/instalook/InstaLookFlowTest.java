/*
 * Robolectric flow tests for the effect feature: picking a photo, cropping it, styling it through
 * a local server, gating that behind a reward ad or a subscription, and saving to a share page.
 * Each test starts a LocalServer after clearing AdManager.instances. Afterwards it stops the
 * server and puts the ad answer back to FILL and the subscription back to false, since these are
 * static and would carry into the next test. Helpers build a 240x240 photo, open the effect screen
 * on the first of a two-material group, tap Create and wait for the result fragment. Other tests
 * drive fragments, the view model or AIProcess directly.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.PlaceholderAdNetwork;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;
import com.box.libaitool.activity.model.AIViewModel;
import com.box.libaitool.activity.task.AIProcess;

import org.cyvirix.aiimage.AIImageError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import ads.AdManager;
import app.pelmezo.InstaLookResultFragment;
import app.pelmezo.PelmeZoFragment;
import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaLookFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * The ai_type strings "cartoon" and "pencil" are what later asserts use to tell which material
     * ran.
     */
    private final AIEffectBeanMaterial toon = material("Toon", "cartoon");
    private final AIEffectBeanMaterial sketch = material("Sketch", "pencil");
    private final AIEffectGroupBeanMaterial group = new AIEffectGroupBeanMaterial();

    @Before
    public void startServer() throws Exception {
        AdManager.instances.clear(); // no ad loaded by an earlier test
        server = LocalServer.start();
        group.setName("Styles");
        // Toon comes first, so ai_in_group_pos 0 selects it and sketch sits at position 1.
        group.setMaterial(Arrays.asList(toon, sketch));
    }

    @After
    public void reset() {
        server.stop();
        // Statics changed inside tests are restored here so later tests start from the defaults.
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.FILL;
        ToonPlayApplication.isSubscribed.setValue(false);
    }

    private static AIEffectBeanMaterial material(String name, String aiType) {
        AIEffectBeanMaterial m = new AIEffectBeanMaterial();
        m.setName(name);
        m.setAi_type(aiType);
        return m;
    }

    /** A photo file: a face-like blot on grey, or plain grey with nothing on it. */
    private Uri photo(boolean withSubject) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        // The circle at (120,110) with radius 70 covers the point the tests sample. With a subject
        // that pixel is skin-toned; without one it stays grey.
        if (withSubject) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(230, 180, 150));
            new Canvas(bitmap).drawCircle(120, 110, 70, paint);
        }
        // The flag goes into the name, so the photos with and without a subject are separate files
        // that can exist at once.
        File file = new File(app.getCacheDir(), "photo" + withSubject + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The effect screen on that photo, with the crop loaded and Create tapped. */
    private InstaLookEffectActivity create(Uri photo) throws Exception {
        return create(photo, false);
    }

    /**
     * As above; paid sets the user subscribed once the app's own billing query has answered
     * (the billing stand-in itself always answers unpaid).
     */
    private InstaLookEffectActivity create(Uri photo, boolean paid) throws Exception {
        InstaLookEffectActivity activity = open(photo).get();
        if (paid) {
            ToonPlayApplication.isSubscribed.setValue(true);
        }
        PelmeZoFragment crop = (PelmeZoFragment) frame(activity);
        // Tapping the crop's root layout is the Create action.
        crop.binding.rootLayout.performClick();
        // The subscription live data is read again here, so a paid run skips the offer; null and
        // false both count as unpaid.
        if (!Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            // The free effect offers the ad or Pro first.
            assertEquals(View.VISIBLE, crop.binding.bottomPanel.getVisibility());
            // The toolbar panel click is the choice the ad-path tests rely on to get past the
            // offer.
            crop.binding.toolbarPanel.performClick();
        }
        return activity;
    }

    /** The effect screen on that photo, with the crop loaded. */
    private ActivityController<InstaLookEffectActivity> open(Uri photo) throws Exception {
        // The extras are the ones the picker forwards: uri, the toon material, the group and
        // position 0.
        Intent intent = new Intent(app, InstaLookEffectActivity.class).putExtra("uri", photo)
                .putExtra("ai_material", toon).putExtra("group", group).putExtra("ai_in_group_pos", 0);
        ActivityController<InstaLookEffectActivity> controller = Robolectric.buildActivity(InstaLookEffectActivity.class, intent).setup();
        // The crop is only tapped after this second of looper time.
        Loop.runFor(1000);
        return controller;
    }

    private static Fragment frame(InstaLookEffectActivity activity) {
        // Crop and result fragments both live in R.id.frame, so helpers read the current step from
        // there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The result page, once it shows the source and the first styled image. */
    private static InstaLookResultFragment firstResult(InstaLookEffectActivity activity) throws Exception {
        // Waits up to 20 s for the frame to hold the result fragment, then up to 5 s for two
        // bitmaps: index 0 the source, index 1 the styled image.
        Loop.runUntil(20000, () -> frame(activity) instanceof InstaLookResultFragment);
        InstaLookResultFragment result = (InstaLookResultFragment) frame(activity);
        Loop.runUntil(5000, () -> result.resultBitmaps.size() == 2);
        return result;
    }

    @Test
    public void thePickerHandsThePhotoToTheEffectScreen() throws Exception {
        // With READ_MEDIA_IMAGES granted, the picker's first started activity must be a
        // GET_CONTENT request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Intent start = new Intent(app, SinglePhotoSelector.class).putExtra("ai_material", toon)
                .putExtra("group", group).putExtra("ai_in_group_pos", 0);
        SinglePhotoSelector picker = Robolectric.buildActivity(SinglePhotoSelector.class, start).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = photo(true);
        // Returning RESULT_OK with the photo as data must make the picker forward it, with the
        // material, to the effect screen.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(InstaLookEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getParcelableExtra("uri"));
        assertEquals("Toon", ((AIEffectBeanMaterial) next.getSerializableExtra("ai_material")).getName());
    }

    @Test
    public void createWithTheAdStylesThePhotoOnTheServer() throws Exception {
        InstaLookEffectActivity activity = create(photo(true));
        InstaLookResultFragment result = firstResult(activity);
        Bitmap source = result.resultBitmaps.get(0);
        Bitmap styled = result.resultBitmaps.get(1);
        // Same width but a different pixel at the subject centre shows the server restyled the
        // photo rather than echoing it.
        assertEquals(source.getWidth(), styled.getWidth());
        assertNotEquals(source.getPixel(120, 110), styled.getPixel(120, 110));
    }

    @Test
    public void aRecreatedScreenKeepsOneCropStepAndABigCropIsScaledNotLost() throws Exception {
        ActivityController<InstaLookEffectActivity> controller = open(photo(true));
        // After recreate the manager must hold exactly one fragment, so restoring the activity
        // does not stack a second crop step.
        controller.recreate();
        Loop.runFor(1000);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        PelmeZoFragment crop = (PelmeZoFragment) frame(controller.get());
        // Capping the crop output at 120x120 on a 240 px photo forces a scale; the first bitmap
        // must come out 120 wide rather than missing.
        crop.binding.cropImageView.setMaxResultImageSizeX(120);
        crop.binding.cropImageView.setMaxResultImageSizeY(120);
        crop.binding.rootLayout.performClick();
        assertEquals(120, crop.bitmaps.get(0).getWidth());
    }

    @Test
    public void aSecondPhotoIsCroppedInsteadOfTheFirst() throws Exception {
        // Drives the view model alone: once the first photo's result is there, setting a blank
        // photo must leave a single entry that is grey at the subject centre, so the crop came
        // from the second photo.
        AIViewModel model = new AIViewModel(app);
        model.setOriImage(photo(true));
        Loop.runUntil(5000, () -> model.aiResults.getValue() != null);
        model.setOriImage(photo(false));
        Loop.runUntil(5000, () -> model.aiResults.getValue().size() == 1);
        assertEquals(Color.GRAY, model.aiResults.getValue().get(0).getPixel(120, 110));
    }

    @Test
    public void aLargePhotoIsScaledForTheServerOnlyWhenAskedAndComesBackWhole() throws Exception {
        Bitmap big = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.GRAY);
        new Canvas(big).drawCircle(750, 700, 400, new Paint());
        // The same 1500x1500 image runs once unscaled and once with scaling on.
        for (boolean useScale : new boolean[]{false, true}) {
            AIProcess process = new AIProcess(app, useScale);
            process.setData("cartoon");
            Bitmap[] out = new Bitmap[1];
            process.setmEnhanceProcessLitener(new AIProcess.EnhanceProcessListener() {
                @Override
                public void onImageProcessed(Bitmap bmp, long id, boolean cancel) {
                    out[0] = bmp;
                }

                @Override
                public void onImageProcessFailed(AIImageError error, long id, boolean cancel) {
                }
            });
            process.startProcess(big);
            Loop.runUntil(20000, () -> out[0] != null);
            // LocalServer.lastPhotoWidth holds the uploaded width, 1500 unscaled and 1426 scaled;
            // either way the result must return at the full 1500.
            assertEquals(useScale ? 1426 : 1500, LocalServer.lastPhotoWidth);
            assertEquals(1500, out[0].getWidth());
        }
    }

    @Test
    public void withNoAdFillTheCreateFailsAndNoAiRuns() throws Exception {
        // NO_FILL makes the placeholder ad network fail to load, so Create ends on the ad path.
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.NO_FILL;
        InstaLookEffectActivity activity = create(photo(true));
        Loop.runFor(10000);
        assertEquals("AD loading failed, please try again", ShadowToast.getTextOfLatestToast());
        PelmeZoFragment crop = (PelmeZoFragment) frame(activity);
        // After ten seconds the results still hold only one bitmap, so no styling was added.
        assertEquals(1, crop.viewModel.aiResults.getValue().size());
    }

    @Test
    public void serverErrorsShowTheirMessages() throws Exception {
        create(photo(false));
        // A grey photo with no subject must draw the no-face message.
        Loop.runUntil(15000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No face find,\nplease choose another pic", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the server stopped the request cannot connect, giving the network message; the
        // toast was reset first so the wait cannot match the earlier one.
        server.stop();
        create(photo(true));
        Loop.runUntil(15000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network error, \nplease check the network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherEffectStylesAgainAndSavingOpensTheSharePage() throws Exception {
        InstaLookEffectActivity activity = create(photo(true), true); // a subscriber: no ad in the way
        InstaLookResultFragment result = firstResult(activity);
        Bitmap first = result.resultBitmaps.get(1);

        // Calls the adapter listener as a tap on position 1 would, selecting sketch.
        result.materialAdapter.listener.onEffectSelected(0, 1, sketch);
        // The wait needs a new object at index 1, not just two entries, because the first result
        // already had two.
        Loop.runUntil(20000, () -> result.resultBitmaps.size() == 2 && result.resultBitmaps.get(1) != first);
        assertEquals("pencil", result.material.getAi_type());
        assertEquals(1, result.materialAdapter.selectedPosition);

        // The dialog container click is Save; it must start LookShareActivity with the pencil
        // ai_type and a uri that decodes to an image.
        result.binding.dialogContainer.performClick();
        // peek leaves the intent queued so the next line can pop it.
        Loop.runUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("pencil", share.getStringExtra("ai_type"));
        try (InputStream in = app.getContentResolver().openInputStream(share.getParcelableExtra("uri"))) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        // back on the result, a second Save saves a second image
        result.binding.dialogContainer.performClick();
        Loop.runUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertNotNull(again);
        // A second save must yield a different uri, not reuse the first.
        assertNotEquals(share.getParcelableExtra("uri"), again.getParcelableExtra("uri"));
    }

    @Test
    public void anAdClosedUnrewardedDropsItsResultOnceAndKeepsTheShownEffect() throws Exception {
        InstaLookEffectActivity activity = create(photo(true));
        InstaLookResultFragment result = firstResult(activity);
        // the sketch ran behind a reward ad, and the ad closed unrewarded
        result.materialAdapter.listener.onEffectSelected(0, 1, sketch);
        // The fields are set by hand to the state after an unrewarded close: not processing, no ad
        // ready, no reward, and a third bitmap appended as the sketch result.
        result.isProcessing = false;
        result.adReady = false;
        result.adRewardEarned = false;
        result.resultBitmaps.add(result.resultBitmaps.get(1).copy(Bitmap.Config.ARGB_8888, false));
        int[] posts = {0};
        // Counts posts to aiResults so the close handler can be shown not to keep posting.
        result.viewModel.aiResults.observe(activity, list -> posts[0]++);
        result.adCallback.onAdColse();
        // Runs at most 100 tasks or until the main looper is idle, so endless reposting would stop
        // at the cap and then fail the post count.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Fewer than five posts, the extra bitmap dropped back to two, and the selection back on
        // toon at position 0.
        assertTrue(posts[0] < 5);
        assertEquals(2, result.resultBitmaps.size());
        assertEquals(0, result.materialAdapter.selectedPosition);
        assertEquals("Toon", result.material.getName());
    }

    @Test
    public void tappingTheSharePreviewZoomsItToTheScreenWidth() throws Exception {
        Intent start = new Intent(app, LookShareActivity.class).putExtra("uri", photo(true));
        LookShareActivity share = Robolectric.buildActivity(LookShareActivity.class, start).setup().get();
        Loop.runFor(200);
        share.binding.badgeIcon.performClick();
        Loop.runFor(1000);
        // the square preview, fitted into half the 470 px window's height, grows to the 320 px width
        assertEquals(320 / 235f, share.binding.badgeIcon.getScaleX(), 0.001f);
    }

    @Test
    public void removingTheWatermarkEndsUnpaidAndKeepsIt() throws Exception {
        Intent start = new Intent(app, LookShareActivity.class).putExtra("uri", photo(true)).putExtra("hasTag", true).putExtra("ai_type", "cartoon");
        LookShareActivity share = Robolectric.buildActivity(LookShareActivity.class, start).setup().get();
        // Tapping the watermark title must ask for Pro by starting BillingActivity for a result.
        share.binding.titleText.performClick();
        ShadowActivity.IntentForResult pro = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), pro.intent.getComponent().getClassName());
        // A billing_result of false means unpaid, so the watermark text stays visible and hasTag
        // stays true.
        shadowOf(share).receiveResult(pro.intent, Activity.RESULT_OK, new Intent().putExtra("billing_result", false));
        assertEquals(View.VISIBLE, share.binding.titleText.getVisibility());
        assertTrue(share.hasTag);
    }
}

/*
 * Follows the cut-effect path from the photo picker through the AI adjust screens to the editor,
 * with a LocalServer started for each test. setUp writes a 301x241 PNG into the cache dir and
 * keeps its file Uri as the photo the gallery returns. pick grants the gallery permission, builds
 * CutPhotoSelector and answers its started-for-result request with that Uri. Tests then read
 * started intents, results and finishing state, and for the processed path, the cache files the
 * editor reads. sea loads the served effect library first, because the processing path needs a
 * CutRes that has an AI style.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutPasteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // a light photo with a dark oval in the middle, as the gallery gives it
        Bitmap bitmap = Bitmap.createBitmap(301, 241, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 40, 30));
        new Canvas(bitmap).drawOval(100, 50, 200, 200, paint);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri; later checks compare the uri extras passed along against it.
        photo = Uri.fromFile(file);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Opens the picker with the gallery permission held and answers its request with the photo. */
    private CutPhotoSelector pick(Intent start) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CutPhotoSelector selector = Robolectric.buildActivity(CutPhotoSelector.class, start).setup().get();
        // receiveResult matches the answer to this request's intent, so the request is taken
        // before anything else is read.
        ShadowActivity.IntentForResult request = shadowOf(selector).getNextStartedActivityForResult();
        // galleryOpened also empties the plain started queue, so a later getNextStartedActivity
        // sees only intents started after the result.
        assertTrue(galleryOpened(selector));
        // RESULT_OK with the photo as data, as a pick in the gallery returns it.
        shadowOf(selector).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return selector;
    }

    /** Whether the picker has opened the system gallery since the last call. */
    private static boolean galleryOpened(CutPhotoSelector selector) {
        boolean opened = false;
        // Reads until the queue is empty, so it consumes every started intent and reports whether
        // any of them was ACTION_GET_CONTENT.
        for (Intent started; (started = shadowOf(selector).getNextStartedActivity()) != null; ) {
            opened |= Intent.ACTION_GET_CONTENT.equals(started.getAction());
        }
        return opened;
    }

    /** The "sea" effect of the served library, which has an AI style. */
    private CutRes sea() throws InterruptedException {
        boolean[] loaded = {false};
        // The observer is added before getData, so a load that finishes quickly still sets the
        // flag.
        CutCutoutEffectLibData.getInstance().addObserver((o, arg) -> loaded[0] = true);
        CutCutoutEffectLibData.getInstance().getData(app);
        Loop.runUntil(10000, () -> loaded[0]);
        // Group 1, item 1 of the served library; the editor intent later confirms by name that
        // this is sea.
        return CutCutoutEffectLibData.getInstance().getGroupEffects().get(1).getMaterial().get(1);
    }

    @Test
    public void pickedPhotoIsProcessedIntoEditor() throws Exception {
        CutRes sea = sea();
        // With effect_res and no MODE, the picked photo goes on to BoxAIAdjustActivity instead of
        // being returned.
        CutPhotoSelector selector = pick(new Intent(app, CutPhotoSelector.class).putExtra("effect_res", sea));

        Intent toAdjust = shadowOf(selector).getNextStartedActivity();
        assertEquals(BoxAIAdjustActivity.class.getName(), toAdjust.getComponent().getClassName());
        assertTrue(selector.isFinishing());

        BoxAIAdjustActivity adjust = Robolectric.buildActivity(BoxAIAdjustActivity.class, toAdjust).setup().get();
        // Processing talks to the server, so the test waits up to 10000 for the next started
        // activity; peeking leaves the intent queued for the read below.
        Loop.runUntil(10000, () -> shadowOf(adjust).peekNextStartedActivity() != null);

        Intent toEditor = shadowOf(adjust).getNextStartedActivity();
        assertEquals(EffectEditActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals("sea", ((CutRes) toEditor.getSerializableExtra("effect_res")).getResName());
        // The cartoon type comes from the AI style the sea effect has in the served data.
        assertEquals("cartoon", ((AIItem) toEditor.getSerializableExtra("ai_item")).getAi_type());
        assertEquals(photo, toEditor.getParcelableExtra("uri"));
        assertTrue(adjust.isFinishing());
        // what the editor reads: the source, the styled image and its mask
        assertTrue(new File(CutPasteUtils.getAICachePath(app), CutPasteUtils.getSrcName(photo.toString())).exists());
        assertTrue(new File(CutPasteUtils.getAICachePath(app), CutPasteUtils.getAIName(photo.toString(), "cartoon")).exists());
        assertTrue(new File(CutPasteUtils.getAICutCachePath(app), CutPasteUtils.getAIMaskName(photo.toString(), "cartoon")).exists());
    }

    @Test
    public void retryRerunsStyleThatFailed() throws Exception {
        // a style served at the server setting, which is down at first
        AIItem cartoon = new AIItem();
        // Built by hand rather than taken from the library, which needs the server that is stopped
        // next.
        cartoon.setUniqid("cartoon");
        cartoon.setAi_type("cartoon");
        CutRes res = new CutRes();
        res.setResName("sea");
        res.setAi(cartoon);
        // With the server down when the adjust screen starts, its first processing fails and shows
        // process_error_net, which the wait below looks for.
        server.stop();
        Intent start = new Intent(app, BoxAIAdjustActivity.class).putExtra("uri", photo).putExtra("effect_res", res);
        BoxAIAdjustActivity adjust = Robolectric.buildActivity(BoxAIAdjustActivity.class, start).setup().get();
        Loop.runUntil(10000, () -> adjust.findViewById(R.id.process_error_net).getVisibility() == View.VISIBLE);

        // A new server is stored in the field, so tearDown stops it; the retry click then reruns
        // the style and ends by starting the editor.
        server = LocalServer.start();
        adjust.findViewById(R.id.net_try_again).performClick();
        Loop.runUntil(10000, () -> shadowOf(adjust).peekNextStartedActivity() != null);
        assertEquals("cartoon", ((AIItem) shadowOf(adjust).getNextStartedActivity().getSerializableExtra("ai_item")).getAi_type());
    }

    @Test
    public void backgroundPickReturnsUri() {
        // With MODE true the picker returns the photo as its uri result and finishes.
        CutPhotoSelector selector = pick(new Intent(app, CutPhotoSelector.class).putExtra("MODE", true));

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(photo, shadowOf(selector).getResultIntent().getParcelableExtra("uri"));
        // Null because pick's galleryOpened already drained the gallery intent and nothing else
        // was started after the result.
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void galleryWaitsForPermission() {
        CutPhotoSelector selector = Robolectric.buildActivity(CutPhotoSelector.class,
                new Intent(app, CutPhotoSelector.class).putExtra("MODE", true)).setup().get();
        // Without the gallery permission the picker asks for it under request code 2 and does not
        // open the gallery yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(selector).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertFalse(galleryOpened(selector));

        // Results are delivered by hand, as the system would deliver them: a denial leaves the
        // gallery closed and a later grant opens it.
        selector.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(galleryOpened(selector));
        selector.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(galleryOpened(selector));
    }

    @Test
    public void changedStyleGoesBackToEditor() throws Exception {
        // the source the first processing cached
        File src = new File(CutPasteUtils.getAICachePath(app), CutPasteUtils.getSrcName(photo.toString()));
        src.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(src)) {
            BitmapFactory.decodeFile(photo.getPath()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AIItem original = new AIItem();
        original.setName("Original");
        // The screen starts with this noneai item as its current selection, as the assertion after
        // the wait shows.
        original.setUniqid("noneai");
        Intent start = new Intent(app, BoxAiAdjustManualActivity.class).putExtra("uri", photo).putExtra("ai_item", original);
        BoxAiAdjustManualActivity manual = Robolectric.buildActivity(BoxAiAdjustManualActivity.class, start).setup().get();
        // The adapter reaches three items only after the served styles have been added behind
        // Original.
        Loop.runUntil(10000, () -> manual.currentAI != null && manual.mAdapter != null && manual.mAdapter.getItemCount() == 3);
        assertEquals("noneai", manual.currentAI.getUniqid());

        // Original, then the served styles Cartoon and Comic
        RecyclerView list = manual.findViewById(R.id.cartoon_content_list);
        // Position 2 is Comic, and the click goes to its img view.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img).performClick();
        // Waits for currentAI to switch to comic; after that the adapter's selection is 2 and the
        // OK button is shown.
        Loop.runUntil(10000, () -> "comic".equals(manual.currentAI.getUniqid()));
        assertEquals(2, manual.mAdapter.getCurSelect());
        assertEquals(View.VISIBLE, manual.topOkBtn.getVisibility());

        // OK returns the chosen item as ai_item with RESULT_OK and finishes, without starting the
        // editor.
        manual.topOkBtn.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        assertEquals("comic", ((AIItem) shadowOf(manual).getResultIntent().getSerializableExtra("ai_item")).getUniqid());
        assertTrue(manual.isFinishing());
    }
}

package com.bramerel.suit.effecter.view;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * An effect renderer: a View that composes the cut-out person into one effect.
 *
 * <p>An effect is a folder (the unpacked zip, {@code <name>_data/}) holding {@code config.json}
 * and its images. {@code config.json} has four keys: {@code type} picks the renderer,
 * {@code width}/{@code height} give the effect's size in pixels (the saved image's width and the
 * shape of the view), and {@code view} is the renderer's own object, given to
 * {@link #configWithJson}. {@code view} may be a JSON object or that object as a string. Its keys
 * (all optional):
 * <ul>
 * <li>{@code bg}: background image file in the folder, stretched over the whole effect.</li>
 * <li>{@code w_percent} / {@code h_percent} (number or string): instead of stretching, the
 * background is that share of the effect's width (or height), keeps its own aspect and is
 * centred.</li>
 * <li>{@code body}: {@code [left, top, right, bottom]}, shares of the effect's size (default
 * {@code [0,0,1,1]}). The person's box (the opaque part of the body bitmap, or the rect given to
 * {@link #setBodyContent}) is scaled, aspect kept, to fit in it and centred.</li>
 * <li>{@code fg}: foreground image file, stretched over everything.</li>
 * <li>{@code filter} ("fore_back_filter" only): colour {@code #AARRGGBB} laid over the person; its
 * alpha is the strength.</li>
 * <li>{@code mask} ("stuff_body" only): image stretched over the effect; the person shows only
 * where it is opaque.</li>
 * <li>{@code f_type}: 9 marks the user's own background (BFWithFilterView.setUserBg), with no
 * {@code bg} file.</li>
 * </ul>
 * Drawing order: background, person, foreground. Examples:
 * <pre>
 * {"type":"paste","width":720,"height":1280,
 *  "view":{"bg":"bg.jpg","fg":"fg.png","body":[0.15,0.3,0.85,1.0]}}
 * {"type":"fore_back_filter","width":720,"height":960,
 *  "view":{"bg":"back.jpg","fg":"fore.png","body":[0,0.2,1,1],"filter":"#4D3366FF"}}
 * {"type":"stuff_body","width":800,"height":800,
 *  "view":{"bg":"bg.jpg","mask":"window.png","fg":"frame.png","body":[0.25,0.2,0.75,0.9]}}
 * user background (no folder, the crop's size): {"f_type":9,"w_percent":"1.0"}
 * </pre>
 */
public interface IEffectInterface {

    /** Reads the {@code view} JSON; image names are files in {@code dirPath}. */
    void configWithJson(String dirPath, String viewJson);

    /** Sets the cut-out person; {@code personRect} is the person's box in its pixels, or null. */
    void setBodyContent(Bitmap body, RectF personRect);

    /**
     * Swaps the person. {@code refit} true (a new image) fits the new person's box again; false (the
     * same image with another mask) keeps the placement.
     */
    void updateBodyContent(Bitmap body, boolean refit);

    /** Draws the composition at {@code width} into a new bitmap of the view's shape. */
    Bitmap saveEffect(int width);

    void destroy();
}

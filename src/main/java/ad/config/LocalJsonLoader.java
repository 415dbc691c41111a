/*
 * Reads the bundled asset ad_json_local.json fully into memory on whatever thread runs it, then
 * stores the text as the holder's cachedJson. That cached text is what
 * AdConfigParser.getConfigJson returns when remote JSON is absent, unparsable or older than the
 * holder's version.
 */
package ad.config;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads the bundled local JSON from assets and stores it into AdConfigHolder.
 */
public final class LocalJsonLoader implements Runnable {

    public final Context context;
    public final String fileName;

    public LocalJsonLoader(Context context) {
        this.context = context;
        this.fileName = "ad_json_local.json";
    }

    @Override
    public void run() {
        BufferedInputStream input = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            input = new BufferedInputStream(context.getAssets().open(fileName));
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each chunk is copied
            // into the in-memory buffer.
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
        } catch (IOException ignored) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        // If the asset cannot be opened or read, the IOException is ignored and whatever was read
        // so far, possibly an empty string, is stored; both readers of the JSON treat an empty
        // string as having no configuration.
        String json = output.toString();
        AdConfigHolder.instance.cachedJson = json;
    }
}

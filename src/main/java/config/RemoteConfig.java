/*
 * Wraps one FirebaseRemoteConfig as a lazily built singleton whose constructor installs defaults
 * parsed from an XML resource. readDefaults walks the file's key and value elements into a map of
 * string values, which setDefaultsAsync hands to Firebase. getString reads the current value, and
 * fetchAndActivate asks the server for newer ones.
 */
package config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote settings: Firebase Remote Config with the defaults shipped in
 * res/xml/remote_config_defaults.xml.
 */
public final class RemoteConfig {

    private static RemoteConfig instance;

    private final FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();

    private RemoteConfig(Context context) {
        firebaseConfig.setDefaultsAsync(readDefaults(context));
    }

    /**
     * The first call builds the instance from ToonPlayApplication.appContext, so that must be set
     * before any caller gets here; synchronized keeps two threads from building two instances.
     */
    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig(ToonPlayApplication.appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return firebaseConfig.getString(key);
    }

    public Task<Boolean> fetchAndActivate() {
        // Fetched values replace the current ones only once activated, which this does in one
        // step.
        return firebaseConfig.fetchAndActivate();
    }

    /** Reads the key/value entries of the defaults file. */
    private static Map<String, Object> readDefaults(Context context) {
        Map<String, Object> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String tag = null, key = null;
            // A key's text is kept until a value's text pairs with it: key a then value b puts a
            // to b, and a value seen before any key is dropped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag stops the text between elements from being read as a key or
                    // a value.
                    tag = null;
                }
            }
        } catch (Exception e) {
            // A read or parse error ends the walk, and whatever entries were gathered so far are
            // still returned, possibly none.
            e.printStackTrace();
        }
        return defaults;
    }
}

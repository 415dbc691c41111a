/*
 * Checks that a string preference reads as null before it is written and returns the written value
 * afterwards, for a given preference file and key.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void missingKeyIsNullAndWrittenValueReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts each test with an empty application state, so the key is absent at
        // first.
        assertNull(PrefsHelper.getString(context, "intad_config", "savecount"));
        PrefsHelper.putString(context, "intad_config", "savecount", "2");
        assertEquals("2", PrefsHelper.getString(context, "intad_config", "savecount"));
    }
}

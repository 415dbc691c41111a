/*
 * Checks the application state right after Robolectric creates it: the static appContext is the
 * running application, isSubscribed holds FALSE, and RemoteConfig answers from its shipped
 * defaults, with an empty string for a key it does not have.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class ToonPlayApplicationTest {

    @Test
    public void startsUnsubscribedWithTheShippedRemoteDefaults() {
        assertSame(RuntimeEnvironment.getApplication(), ToonPlayApplication.appContext);
        assertEquals(Boolean.FALSE, ToonPlayApplication.isSubscribed.getValue());
        assertEquals("3", RemoteConfig.getInstance().getString("rate_day_maxtimes"));
        assertEquals("", RemoteConfig.getInstance().getString("no_such_key"));
    }
}

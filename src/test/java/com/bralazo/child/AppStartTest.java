/*
 * Checks under Robolectric that the manifest's application is a BaseApplication, and that its
 * onCreate copies a token saved under StringConfig.UTokenKey into the static
 * BaseApplication.UserToken.
 */
package com.bralazo.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.SavePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theApplicationFromTheManifestRestoresTheSavedToken() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // The token must start empty, so the final check proves that this onCreate set it and not
        // state left from before.
        assertEquals("", BaseApplication.UserToken);

        SavePreference.save(app, StringConfig.UTokenKey, "token-42");
        // Robolectric already created the application before the test, so onCreate is called again
        // by hand after the save.
        app.onCreate();

        assertEquals("token-42", BaseApplication.UserToken);
    }
}

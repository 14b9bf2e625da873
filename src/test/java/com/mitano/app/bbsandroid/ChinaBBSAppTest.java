/*
 * Checks what the application class has set up once Robolectric starts it from the manifest. That
 * covers its singleton instance, the debug switch left off, the icon resource table, an
 * initialised image loader and exactly one log entry under one tag.
 */
package com.mitano.app.bbsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.mitano.dev.library.debug.DebugLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChinaBBSAppTest {

    @Test
    public void startsFromTheManifest() {
        ChinaBBSApp app = (ChinaBBSApp) RuntimeEnvironment.getApplication();
        assertSame(app, ChinaBBSApp.getInstance());
        assertEquals(false, DebugLog.enabled);
        assertEquals(97, app.iconResources.size());
        // The resource id stored under key 1011 must resolve to a drawable.
        Drawable icon = app.getResources().getDrawable(app.iconResources.get(1011L));
        assertNotNull(icon);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(1, ShadowLog.getLogsForTag("b_2").size());
    }
}

/*
 * Checks that after FontUtils.init the DIN typeface getters return loaded fonts, and that the
 * alternate bold getter gives the very same instance as the bold one.
 */
package com.tmall.wireless.vaf.font;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontUtilsTest {

    @Test
    public void afterInitTheGettersLoadTheFontsFromTheAssets() {
        FontUtils.init(RuntimeEnvironment.getApplication());
        assertNotNull(FontUtils.getDinRegular());
        assertNotNull(FontUtils.getDinBold());
        assertSame(FontUtils.getDinBold(), FontUtils.getDinAlternateBold());
    }
}

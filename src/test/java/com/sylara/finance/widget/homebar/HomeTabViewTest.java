/*
 * Checks that HomeTabView takes its tab titles from a downloaded bottom-bar skin file, even when a
 * multi-byte UTF-8 title straddles the 1024-byte mark of the file. The test turns the skin on in
 * CommonConfig and stores a skin config with id 7, the same id as the entry in the JSON. It pads
 * the JSON so the first title starts at byte 1023, writes it into the skin directory with external
 * storage mounted, and then builds the view.
 */
package com.sylara.finance.widget.homebar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.FreshProcess;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.model.DynamicDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import home.cards.CommonConfig;
import home.cards.ObjectFileStore;
import home.cards.SkinFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HomeTabViewTest {

    @Test
    public void aDownloadedSkinNamesTheTabsEvenWhenATitleCrossesTheFilesFirstKilobyte() throws Exception {
        FreshProcess.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // External storage is reported mounted before the skin directory is resolved and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonConfig.getInstance().putBoolean("BOTTOM_SKIN_AVAIL_KEY", true);
        FNApplication.setVipStatus(null);
        ObjectFileStore.saveObject(activity, "BOTTOM_SKIN_CONFIG_KEY",
                new Gson().fromJson("{\"id\":7}", DynamicDatas.SkinConfig.class));
        // the first title's first character takes bytes 1023 to 1025 of the file
        String head = "\"bottomNavigation\":[{\"id\":7,\"type\":3,\"assets\":{\"navigation\":[{\"text\":\"";
        StringBuilder json = new StringBuilder("{");
        // Every character before the title is ASCII, so the character count equals the byte count.
        // With json starting as one brace, the loop stops once 1 + padding + head.length() reaches
        // 1023.
        while (json.length() + head.length() < 1023) {
            json.append(' ');
        }
        // The entry's id 7 matches the stored config; only the first of the titles is asserted.
        json.append(head).append("首页\"},{\"text\":\"理财\"},{\"text\":\"投资\"},{\"text\":\"我的\"}]}}]}");
        File dir = new File(SkinFiles.getSkinDir("bottom"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "bottom_navigation_skin.json"))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }

        HomeTabView tabs = new HomeTabView(activity);
        // The title is compared exactly, so the three-byte character across the 1024-byte mark
        // must come back whole.
        assertEquals("首页", ((TextView) tabs.getChildAt(0).findViewById(R.id.home_tab_text)).getText().toString());
    }
}

package com.sylara.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): launches the app the way Android does, from the launcher, and
 * prints what each screen shows until no screen starts another; on the main screen it taps each
 * tab and prints the fragment shown. Not a test of its own; run it
 * with {@code mvn -B -q test -Dtest=AppStart}, optionally with {@code -Dstart.screen=<activity
 * class>} to start elsewhere and {@code -Dstart.extras=key=value,...} for its extras. Where the
 * machine's graphics allow it ({@code -Drobolectric.graphicsMode=NATIVE}), each screen is also
 * saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        Intent intent;
        String screen = System.getProperty("start.screen", "");
        if (screen.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), PrivacyActivity.class.getName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Activity activity = open(intent);
            print(activity);
            agreeIfAsked(activity);
            tapTabs(activity);
            intent = nextScreen();
            if (Boolean.getBoolean("start.debug")) {
                Intent more;
                while ((more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    System.out.println("   also started: " + more);
                }
                System.out.println("-> next: " + intent);
            }
        }
    }

    /** The next screen of the app started, passing over what other apps handle (permission requests). */
    static Intent nextScreen() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next.getComponent() == null
                && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) == null) {
            System.out.println("   (not an app screen: " + next + ")");
        }
        return next;
    }

    static Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Lets five seconds pass on the main thread, giving background work time to post back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Agrees to the privacy terms and enters from the guide, as a first user would. */
    private static void agreeIfAsked(Activity activity) throws InterruptedException {
        View box = activity.findViewById(com.baidu.finance.R.id.privacy_checkbox);
        if (box instanceof CompoundButton && box.isShown()) {
            ((CompoundButton) box).setChecked(true);
        }
        for (int id : new int[] {com.baidu.finance.R.id.privacy_start_btn, com.baidu.finance.R.id.prologue_start_btn}) {
            View start = activity.findViewById(id);
            if (start != null && start.isShown()) {
                start.performClick();
                settle();
            }
        }
    }

    /** Taps each tab of the main screen's tab bar and prints the fragment it shows. */
    private static void tapTabs(Activity activity) throws Exception {
        View bar = activity.findViewById(com.baidu.finance.R.id.bottom_bar);
        if (!(bar instanceof ViewGroup) || !(activity instanceof FragmentActivity)) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            ((ViewGroup) bar).getChildAt(i).performClick();
            settle();
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    StringBuilder out = new StringBuilder("== tab " + i + ": " + fragment.getClass().getName() + "\n");
                    dump(fragment.getView(), 0, out);
                    System.out.println(out);
                }
            }
        }
    }

    static void print(Activity activity) throws Exception {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        View root = activity.getWindow().getDecorView();
        dump(root, 0, out);
        System.out.println(out);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream png = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}

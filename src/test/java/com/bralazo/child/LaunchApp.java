package com.bralazo.child;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start command (not one of the tests): starts the stand-in server and the manifest's launcher
 * activity in one JVM and prints the screen's visible texts.
 * mvn -q test -Dtest=LaunchApp [-Dlaunch=com.bralazo.child.activity.SomeActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String base = TestServer.start();
        System.out.println("stand-in server: " + base);
        String name = System.getProperty("launch");
        // An empty -Dlaunch= counts as unset and falls back to the manifest's launcher activity.
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest: name one with -Dlaunch=<class>");
            }
            // If the manifest declares several launcher activities, the first one resolved is
            // taken.
            name = found.get(0).activityInfo.name;
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Idling the main looper every 50 ms for two seconds runs work posted from other threads
        // while the screen starts, such as server replies, before anything is printed.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity shown = activity;
        // Each getNextStartedActivity call takes one started intent off the record, so the loop
        // below prints every start in order until none are left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("=== " + shown.getClass().getName() + " visible texts ===");
        dump(shown.getWindow().getDecorView(), "");
        while (next != null) {
            // An intent without a component, such as an implicit one, is printed whole instead of
            // by class name.
            System.out.println("(it started " + (next.getComponent() != null ? next.getComponent().getClassName() : next.toString()) + ")");
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("=== end ===");
    }

    private static void dump(View view, String indent) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden
        // group are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                // getResourceEntryName throws a RuntimeException for ids without a resource name,
                // including no id; the text is then printed without the #name part.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                // an id set in code, or none
            }
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Checks the hand-off from the loading screen: after two seconds of main-looper time it must have
 * started MainActivity and be finishing. The home screen must then list six indicators, with the
 * population label in full at the top, and start AlertUpdateActivity.
 */
package lannenor.estat.com.my_region_op;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, from LoadingActivity, and prints what the home screen then
 * shows: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // firstRunApp is set before the loading screen is built, so the run counts as a first
        // start.
        Globales.firstRunApp = true;
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // idleFor runs the tasks posted with delays of up to two seconds, and the hand-off is
        // expected within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Regions: [" + text(main, R.id.textViewCountry1) + "] [" + text(main, R.id.textViewCountry2)
                + "] [" + text(main, R.id.textViewCountry3) + "]");
        ListView list = main.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(text(row(list, i), R.id.TextViewZone1) + " | " + text(row(list, i), R.id.TextViewZone2)
                    + " | " + text(row(list, i), R.id.TextViewZone3) + " | " + text(row(list, i), R.id.TextViewZone4));
        }
        // The started class is printed before the assertions, so it shows even when the row count
        // is wrong.
        String then = startedClass(main);
        System.out.println("Then: " + then);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Population on 1 January by NUTS 2 region", text(row(list, 0), R.id.TextViewZone1));
        assertEquals(AlertUpdateActivity.class.getName(), then);
    }
}

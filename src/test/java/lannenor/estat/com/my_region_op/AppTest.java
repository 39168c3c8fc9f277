/*
 * Base for the Robolectric tests. One StatisticsWebService per test class serves the files under
 * src/main/assets. Before each test the Globales statics are reset and pointed at that service,
 * because statics outlive a single test. Helpers start the home screen with or without chosen
 * regions, start an indicator screen with the extras a list row would pass, and read texts, loaded
 * pages, list rows and started intents.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import webservice.StatisticsWebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the web-service stand-in, the statics that the app keeps between tests, and a few
 * ways to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test of a class: it is created in startService and stopped in stopService.
     */
    static StatisticsWebService service;

    @BeforeClass
    public static void startService() throws IOException {
        service = new StatisticsWebService(new File("src/main/assets"));
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void resetStatics() {
        // Set again before every test, because some tests point the app at other servers.
        Globales.url_webservice = service.url();
        // Cleared so that home() opens no update alert unless a test sets the flag itself.
        Globales.firstRunApp = false;
        Globales.langue = "en";
        Globales.codeIndicatorCountry1 = "";
        Globales.codeIndicatorCountry2 = "";
        Globales.codeIndicatorCountry3 = "";
        Globales.gLaunchActivityRegion = "";
    }

    /** The home screen; its first start seeds the database. */
    static MainActivity home() {
        // setup() drives create, start and resume, so the list is already filled by onResume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Stores the chosen regions as the region screen does, then starts home again. */
    static MainActivity homeWith(String... codes) {
        // The first start seeds the database. The codes are then written to slots 1 to n and
        // marked selected, and the second start reads them in onCreate.
        home();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < codes.length; i++) {
            db.update_default_region(i + 1, codes[i]);
            db.update_geo_selected(codes[i], 1);
        }
        db.close();
        return home();
    }

    static <T extends Activity> T start(Class<T> screen, String indicator) {
        // These carry the same extras as a home list row, with the year fixed at 2015.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("codeIndicateur", indicator).putExtra("libellebisIndicateur", indicator)
                .putExtra("yearForLibelleActivity", "2015").putExtra("yearprocess", "2015");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The page last loaded into a web view. */
    static String page(View webView) {
        // This only sees pages loaded through loadDataWithBaseURL.
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, so rows off screen can be read without
        // scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    static String startedClass(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call reports the next started
        // activity once, and gives null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as results that background work has
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

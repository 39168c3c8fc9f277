/*
 * Tests the home screen: first-run seeding of the settings, geo and time tables, and a list of six
 * indicators. They cover headers and value formats for one, two or three chosen regions, and the
 * extras a row click hands to MapActivity. They also check navigation from the three buttons and
 * the share entries, and that the update alert opens only while its flag is set and the alert has
 * not been dismissed with textViewShow.
 */
package lannenor.estat.com.my_region_op;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void firstRunSeedsAndListsEveryIndicator() {
        MainActivity main = home();
        DatabaseHelper db = new DatabaseHelper(main);
        ArrayList settings = db.getAllSettings();
        // This matches the row that insert_settings seeds in MainActivity.onCreate.
        assertEquals("[1#en####1]", settings.toString());
        assertEquals("Ile de France", db.get_geo_label_name("FR10"));
        assertEquals("[1#2014, 2#2015]", db.getAllTime().toString());
        db.close();
        assertEquals(main.getFilesDir().getPath(), Globales.pathAppMobile);

        ListView list = main.findViewById(R.id.listView);
        // There is one row per seeded indicator.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Unemployment rate", text(row(list, 5), R.id.TextViewZone1));
        // With no region chosen, the value zones are empty rather than Not available.
        assertEquals("", text(row(list, 5), R.id.TextViewZone2));
    }

    @Test
    public void chosenRegionsShowTheirLastYearValues() {
        // Three regions use the three-column path, with FRA5 among the island codes.
        MainActivity main = homeWith("FR10", "DE21", "FRA5");
        assertEquals("FR10", Globales.codeIndicatorCountry1);
        assertEquals("Ile de France", text(main, R.id.textViewCountry1));
        assertEquals("Oberbayern", text(main, R.id.textViewCountry2));
        assertEquals("Mayotte ", text(main, R.id.textViewCountry3));

        ListView list = main.findViewById(R.id.listView);
        // demo_r_d3dens rounds, demo_r_frate2 keeps two decimals, lfst_r_lfu3rt one
        assertEquals("1004", text(row(list, 1), R.id.TextViewZone2));
        assertEquals("257", text(row(list, 1), R.id.TextViewZone3));
        assertEquals("1.97", text(row(list, 3), R.id.TextViewZone2));
        assertEquals("9.0", text(row(list, 5), R.id.TextViewZone2));
        // A value of "null" becomes Not available.
        assertEquals("Not available", text(row(list, 5), R.id.TextViewZone4));
    }

    @Test
    public void oneRegionShowsBothYears() {
        // A single region puts its two years in the first two value zones and leaves the third
        // empty.
        MainActivity main = homeWith("FR10");
        assertEquals("Ile de France 2014", text(main, R.id.textViewCountry1));
        assertEquals("Ile de France 2015", text(main, R.id.textViewCountry2));
        ListView list = main.findViewById(R.id.listView);
        assertEquals("12000000", text(row(list, 0), R.id.TextViewZone2));
        assertEquals("12050000", text(row(list, 0), R.id.TextViewZone3));
        assertEquals("", text(row(list, 0), R.id.TextViewZone4));
    }

    @Test
    public void rowOpensItsMap() {
        MainActivity main = home();
        ListView list = main.findViewById(R.id.listView);
        // Position 4 is the fifth seeded indicator, and both year extras come from its last year
        // column.
        shadowOf(list).performItemClick(4);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("demo_r_mlifexp", map.getStringExtra("codeIndicateur"));
        assertEquals("demo_r_mlifexp", map.getStringExtra("libellebisIndicateur"));
        assertEquals("2015", map.getStringExtra("yearForLibelleActivity"));
        assertEquals("2015", map.getStringExtra("yearprocess"));
    }

    @Test
    public void viewsOpenRegionsSettingsAndShare() {
        MainActivity main = home();
        main.findViewById(R.id.buttonRegions).performClick();
        assertEquals(RegionsActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.Settings).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.buttonShare).performClick();
        assertEquals(ShareActivity.class.getName(), startedClass(main));
    }

    @Test
    public void updateAlertUntilShown() {
        // The flag is set so the check in onCreate can fire; home() clears it again.
        Globales.firstRunApp = true;
        MainActivity main = home();
        assertEquals(AlertUpdateActivity.class.getName(), startedClass(main));
        assertFalse(Globales.firstRunApp);

        AlertUpdateActivity alert = Robolectric.buildActivity(AlertUpdateActivity.class).setup().get();
        // After textViewShow closes the alert, a new home start with the flag set opens nothing.
        alert.findViewById(R.id.textViewShow).performClick();
        assertTrue(alert.isFinishing());
        Globales.firstRunApp = true;
        assertNull(startedClass(home()));
    }

    @Test
    public void shareEntriesStartWhatTheyName() {
        Globales.langue = "en";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Each click starts at most one intent, and getNextStartedActivity consumes it before the
        // next click.
        share.findViewById(R.id.textViewFacebook).performClick();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(Globales.url_facebook, facebook.getDataString());
        share.findViewById(R.id.textViewTwitter).performClick();
        Intent twitter = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(Globales.url_twitter, twitter.getDataString());
        share.findViewById(R.id.textViewGooglePlus).performClick();
        assertEquals(Globales.url_googleplus, shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.textViewOurApps).performClick();
        assertEquals(WebCeActivity.class.getName(), startedClass(share));
        share.findViewById(R.id.textViewClose).performClick();
        assertTrue(share.isFinishing());
    }
}

/*
 * Exercises the map and table screens under Robolectric. Each test first chooses regions with
 * homeWith, then opens MapActivity or TableActivity and checks the views, the generated pages and
 * the SVG files written under Globales.pathAppMobile. maps() drives the home list to the map
 * screen and folds its visible country slots into one string, so a whole map layout is compared in
 * one assertion. background and drawable read back the colour and the resource id a view was
 * given.
 */
package lannenor.estat.com.my_region_op;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTableTest extends AppTest {

    /**
     * Works only when the background is a plain ColorDrawable; any other background makes the cast
     * throw ClassCastException, which fails the calling test.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The parameter is typed as View but must be an ImageView; the result is the resource id
     * Robolectric's shadow recorded, so a flag or trend icon can be compared with an R.drawable
     * constant.
     */
    static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Opens a home row's map: each country shown, with the number of its overseas maps. */
    static String maps(MainActivity main) {
        // The click only records the intent the home screen starts, and Robolectric does not
        // launch it, so the next statement builds MapActivity from that recorded intent.
        shadowOf((ListView) main.findViewById(R.id.listView)).performItemClick(1);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The three name views and the three overseas containers are paired by index, slot i with
        // slot i.
        int[] names = {R.id.textViewCountry1, R.id.textViewCountry2, R.id.textViewCountry3};
        int[] overseas = {R.id.linearLayoutDepartement1, R.id.linearLayoutDepartement2, R.id.linearLayoutDepartement3};
        String shown = "";
        for (int i = 0; i < names.length; i++) {
            // Hidden slots are skipped, so two chosen countries give two entries rather than
            // three.
            if (map.findViewById(names[i]).getVisibility() == View.VISIBLE) {
                // Each entry is a space, the trimmed country name and the count of overseas maps
                // in that slot; France with its Mayotte map gives " France1".
                shown += " " + text(map, names[i]).trim() + ((LinearLayout) map.findViewById(overseas[i])).getChildCount();
            }
        }
        return shown;
    }

    @Test
    public void eachCountryMapOnceWhateverTheOrder() {
        // FR10 and DE21 give France with one overseas map and Germany with none; adding FR71, a
        // second French region, must not add a second France slot.
        assertEquals(" France1 Germany0", maps(homeWith("FR10", "DE21")));
        assertEquals(" France1 Germany0", maps(homeWith("FR10", "DE21", "FR71")));
        // Slot order follows the order the countries were first chosen and not the alphabet: ES51
        // first puts Spain ahead of France.
        assertEquals(" Spain1 France1", maps(homeWith("ES51", "FR10", "FR71")));
        // Three countries fill all three slots, and Belgium shows no overseas map.
        assertEquals(" Belgium0 France1 Spain1", maps(homeWith("BE10", "FR10", "ES51")));
    }

    @Test
    public void closingSettingsKeepsTheChosenAndOverseasRegions() throws Exception {
        homeWith("FR10", "DE71");
        // Settings reloads the countries from a downloaded demo_r_d2jan.txt
        Files.copy(new File("src/main/assets/demo_r_d2jan.txt").toPath(), new File(Globales.pathAppMobile, "demo_r_d2jan.txt").toPath());
        // A controller is kept rather than just the activity, so the return from Settings can be
        // replayed with pause and resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.Settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.textViewClose).performClick();
        // Pausing and resuming stands for coming back to the home screen, so maps() reads whatever
        // the resumed screen now holds.
        home.pause().resume();

        DatabaseHelper db = new DatabaseHelper(settings);
        // Both countries are still selected in the database after the reload, and the map still
        // shows France with its overseas map.
        assertEquals(2, db.get_count_country_selected());
        db.close();
        assertEquals(" France1 Germany0", maps(home.get()));
    }

    @Test
    public void mapColoursTheChosenCountries() throws Exception {
        homeWith("FR10", "DE21");
        MapActivity map = start(MapActivity.class, "demo_r_d3dens");

        String france = page(map.findViewById(R.id.webkitCountry1));
        // The page embeds the chosen country's regions and values as JavaScript object literals
        // keyed by region code, with FR10 at 1004.1.
        assertTrue(france.contains("regions = {\"FR10\":\"Ile de France\",\"FR71\":\"Rhône-Alpes\",\"FRA5\":\"Mayotte \"};"));
        assertTrue(france.contains("values = {\"FR10\":\"1004.1\",\"FR71\":\"146.2\",\"FRA5\":\"572.3\"};"));
        // the outlines are written to the app's own storage, and the page reaches no other origin
        assertTrue(france.contains("src=\"file://" + Globales.pathAppMobile + "/fr.svg\""));
        // The setting is read back from the WebView itself, not from the page text.
        assertFalse(((WebView) map.findViewById(R.id.webkitCountry1)).getSettings().getAllowUniversalAccessFromFileURLs());
        String germany = page(map.findViewById(R.id.webkitCountry2));
        assertTrue(germany.contains("\"DE30\":\"3873.5\""));
        // The name keeps its leading space here, so it is compared untrimmed, unlike in maps().
        assertEquals(" France", text(map, R.id.textViewCountry1));

        // the legend's four classes, each "min - max"
        RelativeLayout main = map.findViewById(R.id.layoutprincipal);
        // The legend is taken to be the last child added to the main layout.
        LinearLayout legend = (LinearLayout) main.getChildAt(main.getChildCount() - 1);
        for (int i = 1; i <= 4; i++) {
            // Children 1 to 4 are the four classes; child 0 is not checked.
            assertTrue(((TextView) legend.getChildAt(i)).getText().toString().trim().matches("[0-9.]+ - [0-9.]+"));
        }
        // a tap that drags nothing leaves the legend shown
        legend.performClick();
        assertEquals(View.VISIBLE, legend.getVisibility());

        // These are the only fill colours a region group may carry; any other colour fails, with
        // the whole matched tag as the message.
        List<String> classes = Arrays.asList("#BDC8FF", "#90A4D5", "#5D7BBE", "#2059A9");
        File sdcard = new File(Globales.pathAppMobile);
        for (String country : new String[]{"fr", "de"}) {
            String svg = new String(Files.readAllBytes(new File(sdcard, country + ".svg").toPath()), "UTF-8");
            // Each region is a <g> element with an inline fill; group 2 captures the colour.
            Matcher group = Pattern.compile("<g id=\"(\\w+)\" class=\"region\" style=\"fill:(#\\w+)\">").matcher(svg);
            int groups = 0;
            while (group.find()) {
                assertTrue(group.group(0), classes.contains(group.group(2)));
                groups++;
            }
            // France has three region groups (FR10, FR71, FRA5) and Germany four.
            assertEquals(country.equals("fr") ? 3 : 4, groups);
        }

        // FRA5, overseas, has a map of its own
        LinearLayout overseas = map.findViewById(R.id.linearLayoutDepartement1);
        // The overseas map sits inside the first child of the first slot's overseas container.
        String mayotte = page(overseas.getChildAt(0).findViewById(R.id.webViewDepartement1));
        assertTrue(mayotte.contains("src=\"file://" + Globales.pathAppMobile + "/fra5.svg\""));
        assertTrue(mayotte.contains("regions = {\"FRA5\":\"Mayotte \"};"));
        assertTrue(new File(sdcard, "fra5.svg").exists());
        // PurgeSvg runs on the map activity after the checks; nothing about its effect is
        // asserted.
        new PurgeSvg(map).getFilesInContext();
    }

    @Test
    public void tableRanksTheRegions() {
        homeWith("FR10", "DE21", "FRA5");
        // The table opens for lfst_r_lfu3rt with FR10, DE21 and FRA5 chosen, in that order.
        TableActivity table = start(TableActivity.class, "lfst_r_lfu3rt");
        ListView list = table.findViewById(R.id.listViewTopRegions);
        assertEquals(12, list.getAdapter().getCount());   // EU28 left out, FRA5 has no 2015 value
        View first = row(list, 0);
        // Row 0 is rank 1, Canarias with 29.1, a downward trend icon and the Spanish flag.
        assertEquals("1", text(first, R.id.TextViewZone1));
        assertEquals("Canarias ", text(first, R.id.TextViewZone3));
        assertEquals("29.1", text(first, R.id.TextViewZone4));
        assertEquals(R.drawable.trendminus, drawable(first.findViewById(R.id.TextViewZone5)));
        assertEquals(R.drawable.es, drawable(first.findViewById(R.id.TextViewZone2)));
        // Regions that are not chosen keep a transparent background, while chosen ones take their
        // slot's colour.
        assertEquals(Color.TRANSPARENT, background(first.findViewById(R.id.TextViewZone3)));
        assertEquals(R.drawable.trendplus, drawable(row(list, 2).findViewById(R.id.TextViewZone5)));

        View paris = row(list, 5);
        assertEquals("Ile de France", text(paris, R.id.TextViewZone3));
        // Ile de France, rank 6, was chosen first, so it takes couleurCountry1.
        assertEquals(Color.parseColor(Globales.couleurCountry1), background(paris.findViewById(R.id.TextViewZone3)));
        View oberbayern = row(list, 11);
        // Oberbayern is the last row, rank 12, with an unchanged trend, and it takes
        // couleurCountry2 as the second choice.
        assertEquals(R.drawable.trendequal, drawable(oberbayern.findViewById(R.id.TextViewZone5)));
        assertEquals(Color.parseColor(Globales.couleurCountry2), background(oberbayern.findViewById(R.id.TextViewZone4)));

        // header: the region with no value first, then by rank
        assertEquals("##", text(table, R.id.textViewSelectedNumRegion1));
        assertEquals("NA", text(table, R.id.textViewSelectedChiffreRegion1));
        // FRA5 has no value, so it leads the header with "##" and "NA", in couleurCountry3 because
        // it was chosen third.
        assertEquals(Color.parseColor(Globales.couleurCountry3), background(table.findViewById(R.id.linearRegion1)));
        // After it come FR10 at rank 6 with value 9, then Oberbayern at rank 12.
        assertEquals("6", text(table, R.id.textViewSelectedNumRegion2));
        assertEquals("9", text(table, R.id.textViewSelectedChiffreRegion2));
        assertEquals(Color.parseColor(Globales.couleurCountry1), background(table.findViewById(R.id.linearRegion2)));
        assertEquals("12", text(table, R.id.textViewSelectedNumRegion3));
        assertEquals("Oberbayern", text(table, R.id.textViewSelectedLibelleRegion3));
        assertFalse(text(table, R.id.textViewLibelleIndicator).isEmpty());
    }

    @Test
    public void indicatorWithoutItsDataFile() throws Exception {
        homeWith("FR10");
        // the data files were downloaded, but this indicator's download broke off
        Files.copy(new File("src/main/assets/demo_r_d3dens.txt").toPath(), new File(Globales.pathAppMobile, "demo_r_d3dens.txt").toPath());
        // home() is opened after the copy, so the main screen sees only the partial download.
        MainActivity main = home();
        ListView list = main.findViewById(R.id.listView);
        // Row 5 of the home list is the unemployment indicator, the one whose file is absent.
        assertEquals("Unemployment rate", text(row(list, 5), R.id.TextViewZone1));
        shadowOf(list).performItemClick(5);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Without its data file, every French region's value in the page becomes N/A.
        assertTrue(page(map.findViewById(R.id.webkitCountry1)).contains("values = {\"FR10\":\"N/A\",\"FR71\":\"N/A\",\"FRA5\":\"N/A\"};"));

        TableActivity table = start(TableActivity.class, "lfst_r_lfu3rt");
        // The table has no ranked rows, yet the header still lists Ile de France, unranked with
        // "##".
        assertEquals(0, ((ListView) table.findViewById(R.id.listViewTopRegions)).getCount());
        assertEquals("##", text(table, R.id.textViewSelectedNumRegion1));
        assertEquals("Ile de France", text(table, R.id.textViewSelectedLibelleRegion1));
    }
}

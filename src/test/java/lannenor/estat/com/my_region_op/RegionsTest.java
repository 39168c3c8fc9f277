/*
 * Tests the region-choice screen: ticking regions in the expandable list, locating the device into
 * a region, and the point-in-polygon check that geolocation relies on. Each choice is read back
 * two ways, from the three Globales slots via slots() and from the first settings row via
 * settings(), and the assertions check that both stay in step. The regions field holds the
 * activity that box and locate act on, so a test must set it before calling them.
 */
package lannenor.estat.com.my_region_op;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegionsTest extends AppTest {

    RegionsActivity regions;

    /**
     * Builds a fresh child row from the adapter rather than finding one on screen, so each call
     * gives a new CheckBox bound to the current state; group and child are adapter positions, e.g.
     * (1, 0) is France's first region, FR10.
     */
    CheckBox box(int group, int child) {
        ExpandableListView list = regions.findViewById(R.id.listView);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.checkBox);
    }

    /**
     * Returns the first settings row as a string, which in these tests reads
     * 1#en#slot1#slot2#slot3#1, with empty fields for empty slots.
     */
    static String settings() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ArrayList list = db.getAllSettings();
        db.close();
        return list.get(0).toString();
    }

    /**
     * An empty slot shows as nothing between the commas, e.g. "BE21,,".
     */
    static String slots() {
        return Globales.codeIndicatorCountry1 + "," + Globales.codeIndicatorCountry2 + "," + Globales.codeIndicatorCountry3;
    }

    @Test
    public void choosingRegions() {
        home();
        regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) regions.findViewById(R.id.listView)).getExpandableListAdapter();
        // Countries are the groups, Belgium before France, and Germany at position 2 has four
        // regions.
        assertEquals(4, adapter.getGroupCount());
        assertEquals("Belgium", adapter.getGroup(0));
        assertEquals("France", adapter.getGroup(1));
        assertEquals("Ile de France", box(1, 0).getText().toString());
        assertEquals(4, adapter.getChildrenCount(2));

        box(1, 0).performClick();   // FR10
        box(2, 2).performClick();   // DE21, Oberbayern
        box(0, 0).performClick();   // BE21, Prov. Antwerpen
        // Ticks fill the slots in the order they are made.
        assertEquals("FR10,DE21,BE21", slots());
        assertEquals("1#en#FR10#DE21#BE21#1", settings());
        // A fourth tick is refused: the box ends unticked and the slots stay as they were.
        CheckBox fourth = box(3, 0);
        fourth.performClick();
        assertFalse(fourth.isChecked());
        assertEquals("FR10,DE21,BE21", slots());

        box(2, 2).performClick();   // the middle one: BE21 moves into slot 2
        assertEquals("FR10,BE21,", slots());
        assertEquals("1#en#FR10#BE21##1", settings());

        box(1, 0).performClick();   // the first of two: BE21 moves into slot 1
        assertEquals("BE21,,", slots());
        assertEquals("1#en#BE21###1", settings());
        box(0, 0).performClick();
        assertEquals(",,", slots());
        // With every box unticked, the database counts no selected country.
        DatabaseHelper db = new DatabaseHelper(regions);
        assertEquals(0, db.get_count_country_selected());
        db.close();

        // Show data closes the screen.
        regions.findViewById(R.id.buttonShowData).performClick();
        assertTrue(regions.isFinishing());
    }

    /** The device is at this place when "locate me" is tapped. */
    void locate(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The same place is set for every provider, so whichever provider the activity asks for
        // gives this location.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, here);
        }
        regions.findViewById(R.id.txtviewGeolocalisation).performClick();
    }

    @Test
    public void geolocationSelectsTheRegionAroundTheDevice() throws Exception {
        homeWith("DE21");
        // Location permission is granted first, so the tap can go on to read the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<RegionsActivity> screen = Robolectric.buildActivity(RegionsActivity.class).setup();
        regions = screen.get();
        // Paris gives FR10, which takes the first free slot after DE21.
        locate(48.85, 2.35);     // Paris
        assertEquals("DE21,FR10,", slots());
        assertEquals("1#en#DE21#FR10##1", settings());
        locate(52.52, 13.40);    // Berlin, on the same screen
        assertEquals("DE21,FR10,DE30", slots());
        locate(40.42, -3.70);    // Madrid, west of Greenwich, replaces the third
        assertEquals("DE21,FR10,ES30", slots());
        DatabaseHelper db = new DatabaseHelper(regions);
        // FR10 is flagged 1 as found by location, while DE30, added and then replaced by ES30, is
        // back to 0.
        assertEquals(1, db.get_geo_selected("FR10"));
        assertEquals(0, db.get_geo_selected("DE30"));
        assertEquals(3, db.get_count_country_selected());
        db.close();

        // A point in no outline leaves the slots unchanged and leaves no dialog showing.
        locate(48.21, 16.37);    // Vienna, outside every outline
        assertEquals("DE21,FR10,ES30", slots());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        locate(27.85, -15.45);   // Gran Canaria, the third part of the Canary Islands' outline
        assertEquals("DE21,FR10,ES70", slots());

        // leaving the screen stops the position updates
        screen.destroy();
        // Destroying the activity must leave no location update listener registered.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void polygonContains() {
        // a U: the notch between the arms is outside
        Polygon u = new Polygon.Builder().addVertex(new Point(0, 0)).addVertex(new Point(3, 0)).addVertex(new Point(3, 3))
                .addVertex(new Point(2, 3)).addVertex(new Point(2, 1)).addVertex(new Point(1, 1)).addVertex(new Point(1, 3))
                .addVertex(new Point(0, 3)).build();
        // A point in the left arm is inside.
        assertTrue(u.contains(new Point(0.5f, 2.5f)));
        // A point in the base below the notch is inside.
        assertTrue(u.contains(new Point(1.5f, 0.5f)));
        // The point (1.5, 2) lies in the notch between the arms, so it is outside.
        assertFalse(u.contains(new Point(1.5f, 2f)));
        // Points right of the shape or left of it at the base's height are outside.
        assertFalse(u.contains(new Point(4f, 1f)));
        assertFalse(u.contains(new Point(-1f, 0.5f)));
    }
}

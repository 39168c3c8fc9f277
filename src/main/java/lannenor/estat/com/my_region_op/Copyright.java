/*
 * Shows a list of image credits read from a local database through DatabaseHelper, and fills that
 * database with a fixed set of credits the first time the list is found empty. onCreate first
 * reads the credits only to test whether any exist. It calls insert_copyright when none do, and
 * then get_liste_infos_copyright reads them again to build the rows, so seeding always finishes
 * before the list is built. Each method creates its own DatabaseHelper and closes it before
 * returning, so no helper instance is kept in a field. The only interaction is a tap on the
 * settings label, which closes the screen with a slide animation.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import lannenor.estat.com.my_region.R;

/**
 * Acts as its own click listener, so onClick tells views apart by comparing the incoming view with
 * the stored field; any further view registered with this listener needs its own branch there.
 */
public class Copyright extends Activity implements View.OnClickListener {

    /**
     * Assigned in onCreate and compared by reference in onClick. The listener is registered only
     * after this field is set, so a click can never arrive while it is still null.
     */
    TextView txtviewSettings;

    /**
     * Looked up again on every call to get_liste_infos_copyright rather than once in onCreate;
     * only that method reads it.
     */
    ListView listViewCopyright;


    /**
     * Builds the screen, then seeds and shows the credits. The order matters because the list is
     * drawn from whatever the database holds once seeding has run.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set; moving it below the layout call would throw at startup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_copyright);

        // The layout must contain a view with this id. Otherwise the lookup returns null and
        // registering the listener on the next line fails with a NullPointerException.
        txtviewSettings = (TextView) findViewById(R.id.Settings);
        txtviewSettings.setOnClickListener(this);


        // This first read only checks whether the table is empty. Its contents are discarded and
        // the helper is closed at once, so the seeding step below opens its own helper.
        DatabaseHelper dbHelper = new DatabaseHelper(this);

        ArrayList infos_copyright_images = dbHelper.getAllCopyright();
        dbHelper.close();

        // Seeding happens only when the table is empty, so later launches skip it. If even one
        // credit row exists, none of the fixed entries are added, and a partly filled table is
        // never topped up.
        if (infos_copyright_images.size() == 0)
            insert_copyright();


        // Reads the table a second time so that rows just written by insert_copyright are
        // included. Reusing the first, empty list would show nothing on the first launch.
        get_liste_infos_copyright();
    }

    /**
     * Fills the list view from the credit table, one row per record whose third field is not
     * blank. The string form of each record is split on '#'. Field 2 fills TextViewZone1, and
     * field 3, followed by a slash and a fixed attribution suffix, fills TextViewZone2. When the
     * table is empty no adapter is set and the list stays as it was.
     */
    public void get_liste_infos_copyright() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);

        // The helper is closed before the loop, so the returned list must already hold every
        // record; nothing below touches the database.
        ArrayList infos_copyright_images = dbHelper.getAllCopyright();
        dbHelper.close();

        listViewCopyright = (ListView) findViewById(R.id.listViewCopyright);


        // Each map in this list becomes one row for SimpleAdapter, keyed by the same strings that
        // the adapter call below pairs with view ids.
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> contact = new HashMap<String, String>();

        String zone1;
        String zone2;

        // On an empty result the whole block is skipped, so setAdapter is never called and any
        // adapter set by an earlier call stays in place.
        if (infos_copyright_images.size() > 0) {
            // Records are visited in the order getAllCopyright returns them, and that order
            // becomes the display order of the rows.
            for (int nbre = 0; nbre < infos_copyright_images.size(); nbre = nbre + 1) {
                // Each entry is a '#'-separated record; fields 2 and 3 are the ones shown
                String[] values = infos_copyright_images.get(nbre).toString().split("#");
                // Index 2 needs at least three pieces from the split. A record with fewer '#'
                // separators throws ArrayIndexOutOfBoundsException here, before the blank check
                // runs.
                zone1 = values[2];

                // Rows whose display field is empty or only whitespace are skipped, so the list
                // can be shorter than the table. For example, a record "a#b#  #Author 3" produces
                // no row, and its field 3 is never read.
                if (!zone1.trim().equalsIgnoreCase("")) {
                    // Index 3 needs a fourth piece. String.split drops trailing empty pieces, so a
                    // record such as "a#b#Name#" yields only three pieces and this read would
                    // throw.
                    zone2 = values[3];

                    // A fresh map is needed for each row. Reusing one map would put the same
                    // object into contactList several times, and every row would show the values
                    // of the last record.
                    contact = new HashMap<String, String>();
                    contact.put("TextViewZone1", zone1);
                    // For a record "a#b#Name#Author 3", TextViewZone1 shows "Name" and
                    // TextViewZone2 shows "Author 3" followed by a slash and the fixed suffix. The
                    // suffix is added here at display time and is not stored.
                    contact.put("TextViewZone2", zone2 + "/Shutterstock.com");

                    contactList.add(contact);
                }
            }

            // The key array and the id array are matched by position: the first key feeds the
            // first view id and the second key feeds the second. Both arrays must keep the same
            // order and length, and the keys must match those put into each map above.
            SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(), contactList, R.layout.list_item_copyright,
                    new String[]{"TextViewZone1", "TextViewZone2"}, new int[]{R.id.TextViewZone1, R.id.TextViewZone2});

            // Replaces any earlier adapter, so a repeated call rebuilds the whole list rather than
            // appending to it.
            listViewCopyright.setAdapter(adapter);
        }


    }

    /**
     * Only the settings label is registered with this listener. Any other view reaching this
     * method falls through the check and nothing happens.
     */
    @Override
    public void onClick(View view) {

        if (view == txtviewSettings) {
            // Supplies the two animation resources for the transition away from this screen, which
            // finish below triggers.
            overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
            // Removes this activity from its task. No result is set, so nothing is passed back to
            // the screen that started it.
            finish();
        }
    }

    // Seeds the image credits, one entry per region code
    public void insert_copyright() {
        // All inserts go through one helper and one transaction, so they are committed together
        // only once setTransactionSuccessful below is reached.
        DatabaseHelper dbHelper = new DatabaseHelper(this);

        // Grouping the many single-row inserts into one transaction lets SQLite commit once
        // instead of once per row.
        dbHelper.getDb().beginTransaction();

        // Each call passes the region code, the label looked up for that same code through
        // get_geo_label_name, and a credit string. The code literal appears twice on each line, so
        // changing one occurrence without the other would pair a code with another code's label.
        dbHelper.insert_copyright("AT11", dbHelper.get_geo_label_name("AT11"), "Author 1");
        dbHelper.insert_copyright("AT12", dbHelper.get_geo_label_name("AT12"), "Author 2");
        dbHelper.insert_copyright("AT13", dbHelper.get_geo_label_name("AT13"), "Author 3");
        dbHelper.insert_copyright("AT21", dbHelper.get_geo_label_name("AT21"), "Author 4");
        dbHelper.insert_copyright("AT22", dbHelper.get_geo_label_name("AT22"), "Author 5");
        dbHelper.insert_copyright("AT31", dbHelper.get_geo_label_name("AT31"), "Author 6");
        dbHelper.insert_copyright("AT32", dbHelper.get_geo_label_name("AT32"), "Author 7");
        // AT33 reuses the credit string of AT11. Credit strings need not be unique, and nothing in
        // this method checks for repeats.
        dbHelper.insert_copyright("AT33", dbHelper.get_geo_label_name("AT33"), "Author 1");
        dbHelper.insert_copyright("AT34", dbHelper.get_geo_label_name("AT34"), "Author 8");

        // Blank lines group the calls by the first two letters of the code. The grouping is only
        // visual, and every group runs inside the same transaction.
        dbHelper.insert_copyright("BE10", dbHelper.get_geo_label_name("BE10"), "Author 9");
        dbHelper.insert_copyright("BE21", dbHelper.get_geo_label_name("BE21"), "Author 10");
        dbHelper.insert_copyright("BE22", dbHelper.get_geo_label_name("BE22"), "Author 11");
        dbHelper.insert_copyright("BE23", dbHelper.get_geo_label_name("BE23"), "Author 12");
        dbHelper.insert_copyright("BE24", dbHelper.get_geo_label_name("BE24"), "Author 13");
        dbHelper.insert_copyright("BE25", dbHelper.get_geo_label_name("BE25"), "Author 14");
        dbHelper.insert_copyright("BE31", dbHelper.get_geo_label_name("BE31"), "Author 9");
        dbHelper.insert_copyright("BE32", dbHelper.get_geo_label_name("BE32"), "Author 15");
        dbHelper.insert_copyright("BE33", dbHelper.get_geo_label_name("BE33"), "Author 15");
        dbHelper.insert_copyright("BE34", dbHelper.get_geo_label_name("BE34"), "Author 16");
        dbHelper.insert_copyright("BE35", dbHelper.get_geo_label_name("BE35"), "Author 17");

        dbHelper.insert_copyright("BG31", dbHelper.get_geo_label_name("BG31"), "Author 18");
        dbHelper.insert_copyright("BG32", dbHelper.get_geo_label_name("BG32"), "Author 19");
        dbHelper.insert_copyright("BG33", dbHelper.get_geo_label_name("BG33"), "Author 20");
        dbHelper.insert_copyright("BG34", dbHelper.get_geo_label_name("BG34"), "Author 21");
        dbHelper.insert_copyright("BG42", dbHelper.get_geo_label_name("BG42"), "Author 22");

        dbHelper.insert_copyright("CH01", dbHelper.get_geo_label_name("CH01"), "Author 23");
        dbHelper.insert_copyright("CH02", dbHelper.get_geo_label_name("CH02"), "Author 24");
        dbHelper.insert_copyright("CH03", dbHelper.get_geo_label_name("CH03"), "Author 25");
        dbHelper.insert_copyright("CH04", dbHelper.get_geo_label_name("CH04"), "Author 26");
        dbHelper.insert_copyright("CH05", dbHelper.get_geo_label_name("CH05"), "Author 27");
        dbHelper.insert_copyright("CH06", dbHelper.get_geo_label_name("CH06"), "Author 28");
        dbHelper.insert_copyright("CH07", dbHelper.get_geo_label_name("CH07"), "Author 29");

        // A group may hold a single code, and it is added exactly like the entries in larger
        // groups.
        dbHelper.insert_copyright("CY00", dbHelper.get_geo_label_name("CY00"), "Author 30");

        dbHelper.insert_copyright("CZ01", dbHelper.get_geo_label_name("CZ01"), "Author 31");
        dbHelper.insert_copyright("CZ02", dbHelper.get_geo_label_name("CZ02"), "Author 32");
        dbHelper.insert_copyright("CZ03", dbHelper.get_geo_label_name("CZ03"), "Author 33");
        dbHelper.insert_copyright("CZ04", dbHelper.get_geo_label_name("CZ04"), "Author 34");
        dbHelper.insert_copyright("CZ05", dbHelper.get_geo_label_name("CZ05"), "Author 35");
        dbHelper.insert_copyright("CZ06", dbHelper.get_geo_label_name("CZ06"), "Author 6");
        dbHelper.insert_copyright("CZ07", dbHelper.get_geo_label_name("CZ07"), "Author 36");
        dbHelper.insert_copyright("CZ08", dbHelper.get_geo_label_name("CZ08"), "Author 37");

        // Codes are opaque strings to this method. Mixed forms such as DEA1 or DEB2 further down
        // are passed unchanged to both the label lookup and the insert.
        dbHelper.insert_copyright("DE11", dbHelper.get_geo_label_name("DE11"), "Author 38");
        dbHelper.insert_copyright("DE12", dbHelper.get_geo_label_name("DE12"), "Author 24");
        dbHelper.insert_copyright("DE13", dbHelper.get_geo_label_name("DE13"), "Author 39");
        dbHelper.insert_copyright("DE14", dbHelper.get_geo_label_name("DE14"), "Author 40");
        dbHelper.insert_copyright("DE21", dbHelper.get_geo_label_name("DE21"), "Author 7");
        dbHelper.insert_copyright("DE22", dbHelper.get_geo_label_name("DE22"), "Author 41");
        dbHelper.insert_copyright("DE23", dbHelper.get_geo_label_name("DE23"), "Author 42");
        dbHelper.insert_copyright("DE24", dbHelper.get_geo_label_name("DE24"), "Author 43");
        dbHelper.insert_copyright("DE25", dbHelper.get_geo_label_name("DE25"), "Author 44");
        dbHelper.insert_copyright("DE26", dbHelper.get_geo_label_name("DE26"), "Author 45");
        dbHelper.insert_copyright("DE27", dbHelper.get_geo_label_name("DE27"), "Author 46");
        dbHelper.insert_copyright("DE30", dbHelper.get_geo_label_name("DE30"), "Author 47");
        dbHelper.insert_copyright("DE40", dbHelper.get_geo_label_name("DE40"), "Author 48");
        // DE50 and DE60 share a credit with DE21, but each still gets its own call and therefore
        // its own entry.
        dbHelper.insert_copyright("DE50", dbHelper.get_geo_label_name("DE50"), "Author 7");
        dbHelper.insert_copyright("DE60", dbHelper.get_geo_label_name("DE60"), "Author 7");
        dbHelper.insert_copyright("DE71", dbHelper.get_geo_label_name("DE71"), "Author 49");
        dbHelper.insert_copyright("DE72", dbHelper.get_geo_label_name("DE72"), "Author 50");
        dbHelper.insert_copyright("DE73", dbHelper.get_geo_label_name("DE73"), "Author 51");
        dbHelper.insert_copyright("DE80", dbHelper.get_geo_label_name("DE80"), "Author 52");
        dbHelper.insert_copyright("DE91", dbHelper.get_geo_label_name("DE91"), "Author 53");
        dbHelper.insert_copyright("DE92", dbHelper.get_geo_label_name("DE92"), "Author 53");
        dbHelper.insert_copyright("DE93", dbHelper.get_geo_label_name("DE93"), "Author 54");
        dbHelper.insert_copyright("DE94", dbHelper.get_geo_label_name("DE94"), "Author 40");
        dbHelper.insert_copyright("DEA1", dbHelper.get_geo_label_name("DEA1"), "Author 55");
        dbHelper.insert_copyright("DEA2", dbHelper.get_geo_label_name("DEA2"), "Author 56");
        dbHelper.insert_copyright("DEA3", dbHelper.get_geo_label_name("DEA3"), "Author 50");
        dbHelper.insert_copyright("DEA4", dbHelper.get_geo_label_name("DEA4"), "Author 57");
        dbHelper.insert_copyright("DEA5", dbHelper.get_geo_label_name("DEA5"), "Author 58");
        dbHelper.insert_copyright("DEB1", dbHelper.get_geo_label_name("DEB1"), "Author 15");
        dbHelper.insert_copyright("DEB2", dbHelper.get_geo_label_name("DEB2"), "Author 59");
        dbHelper.insert_copyright("DEB3", dbHelper.get_geo_label_name("DEB3"), "Author 60");
        dbHelper.insert_copyright("DEC0", dbHelper.get_geo_label_name("DEC0"), "Author 49");
        dbHelper.insert_copyright("DED2", dbHelper.get_geo_label_name("DED2"), "Author 61");
        dbHelper.insert_copyright("DED4", dbHelper.get_geo_label_name("DED4"), "Author 62");
        dbHelper.insert_copyright("DED5", dbHelper.get_geo_label_name("DED5"), "Author 63");
        dbHelper.insert_copyright("DEE0", dbHelper.get_geo_label_name("DEE0"), "Author 64");
        dbHelper.insert_copyright("DEF0", dbHelper.get_geo_label_name("DEF0"), "Author 65");
        dbHelper.insert_copyright("DEG0", dbHelper.get_geo_label_name("DEG0"), "Author 66");

        dbHelper.insert_copyright("DK01", dbHelper.get_geo_label_name("DK01"), "Author 67");
        dbHelper.insert_copyright("DK02", dbHelper.get_geo_label_name("DK02"), "Author 68");
        dbHelper.insert_copyright("DK03", dbHelper.get_geo_label_name("DK03"), "Author 69");
        dbHelper.insert_copyright("DK04", dbHelper.get_geo_label_name("DK04"), "Author 70");
        dbHelper.insert_copyright("DK05", dbHelper.get_geo_label_name("DK05"), "Author 71");

        dbHelper.insert_copyright("EE00", dbHelper.get_geo_label_name("EE00"), "Author 46");

        dbHelper.insert_copyright("EL11", dbHelper.get_geo_label_name("EL11"), "Author 72");
        dbHelper.insert_copyright("EL12", dbHelper.get_geo_label_name("EL12"), "Author 73");
        dbHelper.insert_copyright("EL13", dbHelper.get_geo_label_name("EL13"), "Author 72");
        dbHelper.insert_copyright("EL14", dbHelper.get_geo_label_name("EL14"), "Author 74");
        dbHelper.insert_copyright("EL21", dbHelper.get_geo_label_name("EL21"), "Author 75");
        dbHelper.insert_copyright("EL22", dbHelper.get_geo_label_name("EL22"), "Author 76");
        dbHelper.insert_copyright("EL23", dbHelper.get_geo_label_name("EL23"), "Author 73");
        dbHelper.insert_copyright("EL24", dbHelper.get_geo_label_name("EL24"), "Author 73");
        dbHelper.insert_copyright("EL25", dbHelper.get_geo_label_name("EL25"), "Author 77");
        dbHelper.insert_copyright("EL30", dbHelper.get_geo_label_name("EL30"), "Author 78");
        dbHelper.insert_copyright("EL41", dbHelper.get_geo_label_name("EL41"), "Author 79");
        dbHelper.insert_copyright("EL42", dbHelper.get_geo_label_name("EL42"), "Author 80");
        dbHelper.insert_copyright("EL43", dbHelper.get_geo_label_name("EL43"), "Author 76");


        // Each call stands alone: adding or removing a line changes only that code's credit, and
        // no other entry depends on its position in this sequence.
        dbHelper.insert_copyright("ES11", dbHelper.get_geo_label_name("ES11"), "Author 81");
        dbHelper.insert_copyright("ES12", dbHelper.get_geo_label_name("ES12"), "Author 82");
        dbHelper.insert_copyright("ES13", dbHelper.get_geo_label_name("ES13"), "Author 83");
        dbHelper.insert_copyright("ES21", dbHelper.get_geo_label_name("ES21"), "Author 84");
        dbHelper.insert_copyright("ES22", dbHelper.get_geo_label_name("ES22"), "Author 85");
        dbHelper.insert_copyright("ES23", dbHelper.get_geo_label_name("ES23"), "Author 86");
        dbHelper.insert_copyright("ES24", dbHelper.get_geo_label_name("ES24"), "Author 87");
        dbHelper.insert_copyright("ES30", dbHelper.get_geo_label_name("ES30"), "Author 88");
        dbHelper.insert_copyright("ES41", dbHelper.get_geo_label_name("ES41"), "Author 89");
        dbHelper.insert_copyright("ES42", dbHelper.get_geo_label_name("ES42"), "Author 90");
        dbHelper.insert_copyright("ES43", dbHelper.get_geo_label_name("ES43"), "Author 91");
        dbHelper.insert_copyright("ES51", dbHelper.get_geo_label_name("ES51"), "Author 92");
        dbHelper.insert_copyright("ES52", dbHelper.get_geo_label_name("ES52"), "Author 93");
        dbHelper.insert_copyright("ES53", dbHelper.get_geo_label_name("ES53"), "Author 94");
        dbHelper.insert_copyright("ES61", dbHelper.get_geo_label_name("ES61"), "Author 95");
        dbHelper.insert_copyright("ES62", dbHelper.get_geo_label_name("ES62"), "Author 96");
        dbHelper.insert_copyright("ES63", dbHelper.get_geo_label_name("ES63"), "Author 85");
        dbHelper.insert_copyright("ES64", dbHelper.get_geo_label_name("ES64"), "Author 97");
        dbHelper.insert_copyright("ES70", dbHelper.get_geo_label_name("ES70"), "Author 98");

        dbHelper.insert_copyright("FI19", dbHelper.get_geo_label_name("FI19"), "Author 99");
        dbHelper.insert_copyright("FI1B", dbHelper.get_geo_label_name("FI1B"), "Author 100");
        dbHelper.insert_copyright("FI1C", dbHelper.get_geo_label_name("FI1C"), "Author 101");
        dbHelper.insert_copyright("FI1D", dbHelper.get_geo_label_name("FI1D"), "Author 102");
        dbHelper.insert_copyright("FI20", dbHelper.get_geo_label_name("FI20"), "Author 103");

        dbHelper.insert_copyright("FR10", dbHelper.get_geo_label_name("FR10"), "Author 104");
        dbHelper.insert_copyright("FR21", dbHelper.get_geo_label_name("FR21"), "Author 105");
        dbHelper.insert_copyright("FR22", dbHelper.get_geo_label_name("FR22"), "Author 106");
        dbHelper.insert_copyright("FR23", dbHelper.get_geo_label_name("FR23"), "Author 107");
        dbHelper.insert_copyright("FR24", dbHelper.get_geo_label_name("FR24"), "Author 108");
        dbHelper.insert_copyright("FR25", dbHelper.get_geo_label_name("FR25"), "Author 109");
        dbHelper.insert_copyright("FR26", dbHelper.get_geo_label_name("FR26"), "Author 110");
        dbHelper.insert_copyright("FR30", dbHelper.get_geo_label_name("FR30"), "Author 111");
        dbHelper.insert_copyright("FR41", dbHelper.get_geo_label_name("FR41"), "Author 2");
        dbHelper.insert_copyright("FR42", dbHelper.get_geo_label_name("FR42"), "Author 112");
        dbHelper.insert_copyright("FR43", dbHelper.get_geo_label_name("FR43"), "Author 113");
        dbHelper.insert_copyright("FR51", dbHelper.get_geo_label_name("FR51"), "Author 114");
        dbHelper.insert_copyright("FR52", dbHelper.get_geo_label_name("FR52"), "Author 115");
        dbHelper.insert_copyright("FR53", dbHelper.get_geo_label_name("FR53"), "Author 116");
        dbHelper.insert_copyright("FR61", dbHelper.get_geo_label_name("FR61"), "Author 117");
        dbHelper.insert_copyright("FR62", dbHelper.get_geo_label_name("FR62"), "Author 118");
        dbHelper.insert_copyright("FR63", dbHelper.get_geo_label_name("FR63"), "Author 119");
        dbHelper.insert_copyright("FR71", dbHelper.get_geo_label_name("FR71"), "Author 120");
        dbHelper.insert_copyright("FR72", dbHelper.get_geo_label_name("FR72"), "Author 119");
        dbHelper.insert_copyright("FR81", dbHelper.get_geo_label_name("FR81"), "Author 121");
        dbHelper.insert_copyright("FR82", dbHelper.get_geo_label_name("FR82"), "Author 122");
        dbHelper.insert_copyright("FR83", dbHelper.get_geo_label_name("FR83"), "Author 123");
        dbHelper.insert_copyright("FR91", dbHelper.get_geo_label_name("FR91"), "Author 124");
        dbHelper.insert_copyright("FR92", dbHelper.get_geo_label_name("FR92"), "Author 125");
        dbHelper.insert_copyright("FR93", dbHelper.get_geo_label_name("FR93"), "Author 126");
        dbHelper.insert_copyright("FR94", dbHelper.get_geo_label_name("FR94"), "Author 127");
        dbHelper.insert_copyright("FRA5", dbHelper.get_geo_label_name("FRA5"), "Author 128");

        // HR03 and HR04 carry the same credit string. Repeats within a group are handled no
        // differently from repeats across groups.
        dbHelper.insert_copyright("HR03", dbHelper.get_geo_label_name("HR03"), "Author 129");
        dbHelper.insert_copyright("HR04", dbHelper.get_geo_label_name("HR04"), "Author 129");

        dbHelper.insert_copyright("HU10", dbHelper.get_geo_label_name("HU10"), "Author 59");
        dbHelper.insert_copyright("HU21", dbHelper.get_geo_label_name("HU21"), "Author 130");
        dbHelper.insert_copyright("HU22", dbHelper.get_geo_label_name("HU22"), "Author 131");
        dbHelper.insert_copyright("HU23", dbHelper.get_geo_label_name("HU23"), "Author 2");
        dbHelper.insert_copyright("HU31", dbHelper.get_geo_label_name("HU31"), "Author 132");
        dbHelper.insert_copyright("HU32", dbHelper.get_geo_label_name("HU32"), "Author 133");
        dbHelper.insert_copyright("HU33", dbHelper.get_geo_label_name("HU33"), "Author 134");


        dbHelper.insert_copyright("IE01", dbHelper.get_geo_label_name("IE01"), "Author 135");
        dbHelper.insert_copyright("IE02", dbHelper.get_geo_label_name("IE02"), "Author 136");

        dbHelper.insert_copyright("IS00", dbHelper.get_geo_label_name("IS00"), "Author 137");

        dbHelper.insert_copyright("ITC1", dbHelper.get_geo_label_name("ITC1"), "Author 138");
        dbHelper.insert_copyright("ITC2", dbHelper.get_geo_label_name("ITC2"), "Author 139");
        dbHelper.insert_copyright("ITC3", dbHelper.get_geo_label_name("ITC3"), "Author 61");
        dbHelper.insert_copyright("ITC4", dbHelper.get_geo_label_name("ITC4"), "Author 140");
        dbHelper.insert_copyright("ITF1", dbHelper.get_geo_label_name("ITF1"), "Author 7");
        dbHelper.insert_copyright("ITF2", dbHelper.get_geo_label_name("ITF2"), "Author 141");
        dbHelper.insert_copyright("ITF3", dbHelper.get_geo_label_name("ITF3"), "Author 142");
        dbHelper.insert_copyright("ITF4", dbHelper.get_geo_label_name("ITF4"), "Author 143");
        dbHelper.insert_copyright("ITF5", dbHelper.get_geo_label_name("ITF5"), "Author 144");
        dbHelper.insert_copyright("ITF6", dbHelper.get_geo_label_name("ITF6"), "Author 145");
        dbHelper.insert_copyright("ITG1", dbHelper.get_geo_label_name("ITG1"), "Author 146");
        dbHelper.insert_copyright("ITG2", dbHelper.get_geo_label_name("ITG2"), "Author 147");
        dbHelper.insert_copyright("ITH1", dbHelper.get_geo_label_name("ITH1"), "Author 148");
        dbHelper.insert_copyright("ITH2", dbHelper.get_geo_label_name("ITH2"), "Author 36");
        dbHelper.insert_copyright("ITH3", dbHelper.get_geo_label_name("ITH3"), "Author 7");
        dbHelper.insert_copyright("ITH4", dbHelper.get_geo_label_name("ITH4"), "Author 149");
        dbHelper.insert_copyright("ITH5", dbHelper.get_geo_label_name("ITH5"), "Author 150");
        dbHelper.insert_copyright("ITI1", dbHelper.get_geo_label_name("ITI1"), "Author 7");
        dbHelper.insert_copyright("ITI2", dbHelper.get_geo_label_name("ITI2"), "Author 137");
        dbHelper.insert_copyright("ITI3", dbHelper.get_geo_label_name("ITI3"), "Author 151");
        dbHelper.insert_copyright("ITI4", dbHelper.get_geo_label_name("ITI4"), "Author 56");


        dbHelper.insert_copyright("LT00", dbHelper.get_geo_label_name("LT00"), "Author 152");

        dbHelper.insert_copyright("LU00", dbHelper.get_geo_label_name("LU00"), "Author 153");

        dbHelper.insert_copyright("LV00", dbHelper.get_geo_label_name("LV00"), "Author 154");

        dbHelper.insert_copyright("MK00", dbHelper.get_geo_label_name("MK00"), "Author 155");

        dbHelper.insert_copyright("MT00", dbHelper.get_geo_label_name("MT00"), "Author 156");

        // Several NL codes share a small set of credit strings, the same reuse seen in other
        // groups.
        dbHelper.insert_copyright("NL11", dbHelper.get_geo_label_name("NL11"), "Author 157");
        dbHelper.insert_copyright("NL12", dbHelper.get_geo_label_name("NL12"), "Author 158");
        dbHelper.insert_copyright("NL13", dbHelper.get_geo_label_name("NL13"), "Author 157");
        dbHelper.insert_copyright("NL21", dbHelper.get_geo_label_name("NL21"), "Author 158");
        dbHelper.insert_copyright("NL22", dbHelper.get_geo_label_name("NL22"), "Author 158");
        dbHelper.insert_copyright("NL23", dbHelper.get_geo_label_name("NL23"), "Author 159");
        dbHelper.insert_copyright("NL31", dbHelper.get_geo_label_name("NL31"), "Author 160");
        dbHelper.insert_copyright("NL32", dbHelper.get_geo_label_name("NL32"), "Author 161");
        dbHelper.insert_copyright("NL33", dbHelper.get_geo_label_name("NL33"), "Author 162");
        dbHelper.insert_copyright("NL34", dbHelper.get_geo_label_name("NL34"), "Author 163");
        dbHelper.insert_copyright("NL41", dbHelper.get_geo_label_name("NL41"), "Author 164");
        dbHelper.insert_copyright("NL42", dbHelper.get_geo_label_name("NL42"), "Author 10");

        dbHelper.insert_copyright("NO01", dbHelper.get_geo_label_name("NO01"), "Author 165");
        dbHelper.insert_copyright("NO02", dbHelper.get_geo_label_name("NO02"), "Author 166");
        dbHelper.insert_copyright("NO03", dbHelper.get_geo_label_name("NO03"), "Author 167");
        dbHelper.insert_copyright("NO04", dbHelper.get_geo_label_name("NO04"), "Author 168");
        dbHelper.insert_copyright("NO05", dbHelper.get_geo_label_name("NO05"), "Author 169");
        dbHelper.insert_copyright("NO06", dbHelper.get_geo_label_name("NO06"), "Author 170");
        dbHelper.insert_copyright("NO07", dbHelper.get_geo_label_name("NO07"), "Author 171");

        dbHelper.insert_copyright("PL11", dbHelper.get_geo_label_name("PL11"), "Author 172");
        dbHelper.insert_copyright("PL12", dbHelper.get_geo_label_name("PL12"), "Author 173");
        dbHelper.insert_copyright("PL21", dbHelper.get_geo_label_name("PL21"), "Author 174");
        dbHelper.insert_copyright("PL22", dbHelper.get_geo_label_name("PL22"), "Author 175");
        dbHelper.insert_copyright("PL31", dbHelper.get_geo_label_name("PL31"), "Author 176");
        dbHelper.insert_copyright("PL32", dbHelper.get_geo_label_name("PL32"), "Author 177");
        dbHelper.insert_copyright("PL33", dbHelper.get_geo_label_name("PL33"), "Author 1");
        dbHelper.insert_copyright("PL34", dbHelper.get_geo_label_name("PL34"), "Author 178");
        dbHelper.insert_copyright("PL41", dbHelper.get_geo_label_name("PL41"), "Author 179");
        dbHelper.insert_copyright("PL42", dbHelper.get_geo_label_name("PL42"), "Author 180");
        dbHelper.insert_copyright("PL43", dbHelper.get_geo_label_name("PL43"), "Author 181");
        dbHelper.insert_copyright("PL51", dbHelper.get_geo_label_name("PL51"), "Author 182");
        dbHelper.insert_copyright("PL52", dbHelper.get_geo_label_name("PL52"), "Author 183");
        dbHelper.insert_copyright("PL61", dbHelper.get_geo_label_name("PL61"), "Author 184");
        dbHelper.insert_copyright("PL62", dbHelper.get_geo_label_name("PL62"), "Author 185");
        dbHelper.insert_copyright("PL63", dbHelper.get_geo_label_name("PL63"), "Author 186");

        dbHelper.insert_copyright("PT11", dbHelper.get_geo_label_name("PT11"), "Author 17");
        dbHelper.insert_copyright("PT15", dbHelper.get_geo_label_name("PT15"), "Author 187");
        dbHelper.insert_copyright("PT16", dbHelper.get_geo_label_name("PT16"), "Author 188");
        dbHelper.insert_copyright("PT17", dbHelper.get_geo_label_name("PT17"), "Author 186");
        dbHelper.insert_copyright("PT18", dbHelper.get_geo_label_name("PT18"), "Author 189");
        dbHelper.insert_copyright("PT20", dbHelper.get_geo_label_name("PT20"), "Author 190");
        dbHelper.insert_copyright("PT30", dbHelper.get_geo_label_name("PT30"), "Author 1");

        dbHelper.insert_copyright("RO11", dbHelper.get_geo_label_name("RO11"), "Author 191");
        dbHelper.insert_copyright("RO12", dbHelper.get_geo_label_name("RO12"), "Author 192");
        dbHelper.insert_copyright("RO21", dbHelper.get_geo_label_name("RO21"), "Author 193");
        dbHelper.insert_copyright("RO22", dbHelper.get_geo_label_name("RO22"), "Author 194");
        dbHelper.insert_copyright("RO31", dbHelper.get_geo_label_name("RO31"), "Author 126");
        dbHelper.insert_copyright("RO32", dbHelper.get_geo_label_name("RO32"), "Author 195");
        dbHelper.insert_copyright("RO41", dbHelper.get_geo_label_name("RO41"), "Author 196");
        dbHelper.insert_copyright("RO42", dbHelper.get_geo_label_name("RO42"), "Author 195");

        dbHelper.insert_copyright("SE11", dbHelper.get_geo_label_name("SE11"), "Author 197");
        dbHelper.insert_copyright("SE12", dbHelper.get_geo_label_name("SE12"), "Author 198");
        dbHelper.insert_copyright("SE21", dbHelper.get_geo_label_name("SE21"), "Author 199");
        dbHelper.insert_copyright("SE22", dbHelper.get_geo_label_name("SE22"), "Author 200");
        dbHelper.insert_copyright("SE23", dbHelper.get_geo_label_name("SE23"), "Author 201");
        dbHelper.insert_copyright("SE31", dbHelper.get_geo_label_name("SE31"), "Author 202");
        dbHelper.insert_copyright("SE32", dbHelper.get_geo_label_name("SE32"), "Author 203");
        dbHelper.insert_copyright("SE33", dbHelper.get_geo_label_name("SE33"), "Author 204");

        dbHelper.insert_copyright("SI01", dbHelper.get_geo_label_name("SI01"), "Author 205");
        dbHelper.insert_copyright("SI02", dbHelper.get_geo_label_name("SI02"), "Author 205");

        dbHelper.insert_copyright("SK01", dbHelper.get_geo_label_name("SK01"), "Author 206");
        dbHelper.insert_copyright("SK02", dbHelper.get_geo_label_name("SK02"), "Author 207");
        dbHelper.insert_copyright("SK03", dbHelper.get_geo_label_name("SK03"), "Author 208");
        dbHelper.insert_copyright("SK04", dbHelper.get_geo_label_name("SK04"), "Author 207");

        // TR21, TR22, TR41 and TR62 all reuse one credit string, so the same text appears in
        // several rows of the list.
        dbHelper.insert_copyright("TR10", dbHelper.get_geo_label_name("TR10"), "Author 209");
        dbHelper.insert_copyright("TR21", dbHelper.get_geo_label_name("TR21"), "Author 150");
        dbHelper.insert_copyright("TR22", dbHelper.get_geo_label_name("TR22"), "Author 150");
        dbHelper.insert_copyright("TR31", dbHelper.get_geo_label_name("TR31"), "Author 210");
        dbHelper.insert_copyright("TR32", dbHelper.get_geo_label_name("TR32"), "Author 211");
        dbHelper.insert_copyright("TR33", dbHelper.get_geo_label_name("TR33"), "Author 212");
        dbHelper.insert_copyright("TR41", dbHelper.get_geo_label_name("TR41"), "Author 150");
        dbHelper.insert_copyright("TR42", dbHelper.get_geo_label_name("TR42"), "Author 211");
        dbHelper.insert_copyright("TR51", dbHelper.get_geo_label_name("TR51"), "Author 213");
        dbHelper.insert_copyright("TR52", dbHelper.get_geo_label_name("TR52"), "Author 214");
        dbHelper.insert_copyright("TR61", dbHelper.get_geo_label_name("TR61"), "Author 215");
        dbHelper.insert_copyright("TR62", dbHelper.get_geo_label_name("TR62"), "Author 150");
        dbHelper.insert_copyright("TR63", dbHelper.get_geo_label_name("TR63"), "Author 216");
        dbHelper.insert_copyright("TR71", dbHelper.get_geo_label_name("TR71"), "Author 217");
        dbHelper.insert_copyright("TR72", dbHelper.get_geo_label_name("TR72"), "Author 218");
        dbHelper.insert_copyright("TR81", dbHelper.get_geo_label_name("TR81"), "Author 219");
        dbHelper.insert_copyright("TR82", dbHelper.get_geo_label_name("TR82"), "Author 219");
        dbHelper.insert_copyright("TR83", dbHelper.get_geo_label_name("TR83"), "Author 220");
        dbHelper.insert_copyright("TR90", dbHelper.get_geo_label_name("TR90"), "Author 221");
        dbHelper.insert_copyright("TRA1", dbHelper.get_geo_label_name("TRA1"), "Author 222");
        dbHelper.insert_copyright("TRA2", dbHelper.get_geo_label_name("TRA2"), "Author 223");
        dbHelper.insert_copyright("TRB1", dbHelper.get_geo_label_name("TRB1"), "Author 224");
        dbHelper.insert_copyright("TRB2", dbHelper.get_geo_label_name("TRB2"), "Author 225");
        dbHelper.insert_copyright("TRC1", dbHelper.get_geo_label_name("TRC1"), "Author 224");
        dbHelper.insert_copyright("TRC2", dbHelper.get_geo_label_name("TRC2"), "Author 226");
        dbHelper.insert_copyright("TRC3", dbHelper.get_geo_label_name("TRC3"), "Author 227");

        dbHelper.insert_copyright("UKC1", dbHelper.get_geo_label_name("UKC1"), "Author 228");
        dbHelper.insert_copyright("UKC2", dbHelper.get_geo_label_name("UKC2"), "Author 229");
        dbHelper.insert_copyright("UKD1", dbHelper.get_geo_label_name("UKD1"), "Author 230");
        dbHelper.insert_copyright("UKD3", dbHelper.get_geo_label_name("UKD3"), "Author 231");
        dbHelper.insert_copyright("UKD4", dbHelper.get_geo_label_name("UKD4"), "Author 118");
        dbHelper.insert_copyright("UKD6", dbHelper.get_geo_label_name("UKD6"), "Author 232");
        dbHelper.insert_copyright("UKD7", dbHelper.get_geo_label_name("UKD7"), "Author 233");
        dbHelper.insert_copyright("UKE1", dbHelper.get_geo_label_name("UKE1"), "Author 234");
        dbHelper.insert_copyright("UKE2", dbHelper.get_geo_label_name("UKE2"), "Author 235");
        dbHelper.insert_copyright("UKE3", dbHelper.get_geo_label_name("UKE3"), "Author 236");
        dbHelper.insert_copyright("UKE4", dbHelper.get_geo_label_name("UKE4"), "Author 236");
        dbHelper.insert_copyright("UKF1", dbHelper.get_geo_label_name("UKF1"), "Author 237");
        dbHelper.insert_copyright("UKF2", dbHelper.get_geo_label_name("UKF2"), "Author 238");
        dbHelper.insert_copyright("UKF3", dbHelper.get_geo_label_name("UKF3"), "Author 239");
        dbHelper.insert_copyright("UKG1", dbHelper.get_geo_label_name("UKG1"), "Author 240");
        dbHelper.insert_copyright("UKG2", dbHelper.get_geo_label_name("UKG2"), "Author 241");
        dbHelper.insert_copyright("UKG3", dbHelper.get_geo_label_name("UKG3"), "Author 184");
        dbHelper.insert_copyright("UKH1", dbHelper.get_geo_label_name("UKH1"), "Author 119");
        // The number inside a credit string is only text. UKH2 and UKH3 are listed with descending
        // numbers, which implies no ordering or id.
        dbHelper.insert_copyright("UKH2", dbHelper.get_geo_label_name("UKH2"), "Author 243");
        dbHelper.insert_copyright("UKH3", dbHelper.get_geo_label_name("UKH3"), "Author 242");
        dbHelper.insert_copyright("UKI1", dbHelper.get_geo_label_name("UKI1"), "Author 244");
        dbHelper.insert_copyright("UKI2", dbHelper.get_geo_label_name("UKI2"), "Author 245");
        dbHelper.insert_copyright("UKI3", dbHelper.get_geo_label_name("UKI3"), "Author 246");
        dbHelper.insert_copyright("UKI4", dbHelper.get_geo_label_name("UKI4"), "Author 13");
        dbHelper.insert_copyright("UKI5", dbHelper.get_geo_label_name("UKI5"), "Author 247");
        dbHelper.insert_copyright("UKI6", dbHelper.get_geo_label_name("UKI6"), "Author 248");
        dbHelper.insert_copyright("UKI7", dbHelper.get_geo_label_name("UKI7"), "Author 249");
        dbHelper.insert_copyright("UKJ1", dbHelper.get_geo_label_name("UKJ1"), "Author 250");
        dbHelper.insert_copyright("UKJ2", dbHelper.get_geo_label_name("UKJ2"), "Author 251");
        dbHelper.insert_copyright("UKJ3", dbHelper.get_geo_label_name("UKJ3"), "Author 252");
        dbHelper.insert_copyright("UKJ4", dbHelper.get_geo_label_name("UKJ4"), "Author 253");
        dbHelper.insert_copyright("UKK1", dbHelper.get_geo_label_name("UKK1"), "Author 254");
        dbHelper.insert_copyright("UKK2", dbHelper.get_geo_label_name("UKK2"), "Author 255");
        dbHelper.insert_copyright("UKK3", dbHelper.get_geo_label_name("UKK3"), "Author 256");
        dbHelper.insert_copyright("UKK4", dbHelper.get_geo_label_name("UKK4"), "Author 255");
        dbHelper.insert_copyright("UKL1", dbHelper.get_geo_label_name("UKL1"), "Author 257");
        dbHelper.insert_copyright("UKL2", dbHelper.get_geo_label_name("UKL2"), "Author 258");
        dbHelper.insert_copyright("UKM2", dbHelper.get_geo_label_name("UKM2"), "Author 259");
        dbHelper.insert_copyright("UKM3", dbHelper.get_geo_label_name("UKM3"), "Author 260");
        dbHelper.insert_copyright("UKM5", dbHelper.get_geo_label_name("UKM5"), "Author 261");
        dbHelper.insert_copyright("UKM6", dbHelper.get_geo_label_name("UKM6"), "Author 262");
        // This is the last insert. An entry for a new code belongs before the commit step below so
        // that it falls inside the transaction.
        dbHelper.insert_copyright("UKN0", dbHelper.get_geo_label_name("UKN0"), "Author 263");



        // Marks the transaction for commit. Without this call endTransaction would roll back every
        // insert above, the table would stay empty, and onCreate would try to seed again on every
        // launch.
        dbHelper.getDb().setTransactionSuccessful();
        // Ends the transaction and commits it, because it was marked successful just above. The
        // rows are therefore in place before onCreate goes on to get_liste_infos_copyright.
        dbHelper.getDb().endTransaction();
        // Releases this method's helper. The commit has already happened, and the list is read
        // through a separate helper.
        dbHelper.close();
    }

}

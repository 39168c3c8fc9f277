/*
 * Checks data parsing, web service URL building, label shortening and database queries against the
 * JSON data files in src/main/assets. Tests that need the app get a MainActivity from home() and a
 * DatabaseHelper, which they close at the end.
 */
package lannenor.estat.com.my_region_op;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RulesTest extends AppTest {

    /**
     * Reads an asset data file as a Jackson tree, the form get_data and get_last_year take.
     */
    static JsonNode file(String code) throws Exception {
        return new ObjectMapper().readTree(new File("src/main/assets/" + code + ".txt"));
    }

    @Test
    public void parsingTheDataFiles() throws Exception {
        MainActivity main = home();
        DatabaseHelper db = new DatabaseHelper(main);
        parseJsonFile parser = new parseJsonFile(main, db);
        JsonNode population = file("demo_r_d2jan");   // five dimensions: geo * 2 + time
        assertEquals("12050000", parser.get_data("demo_r_d2jan", "FR10", "2015", population));
        assertEquals("3400000", parser.get_data("demo_r_d2jan", "DE30", "2014", population));
        // An unknown geo code or year gives an empty string, while a value stored as null gives
        // the text "null".
        assertEquals("", parser.get_data("demo_r_d2jan", "XX99", "2015", population));
        assertEquals("", parser.get_data("demo_r_d2jan", "FR10", "1999", population));
        assertEquals("null", parser.get_data("lfst_r_lfu3rt", "FRA5", "2015", file("lfst_r_lfu3rt")));
        assertEquals("2015", parser.get_last_year("demo_r_d2jan", population));

        // Rounding depends on the indicator: demo_r_d2jan to whole numbers (1234.56 becomes 1235),
        // demo_r_frate2 to two decimals, lfst_r_lfu3rt to one; an unknown indicator gives an empty
        // string.
        assertEquals("1235", parser.check_format_data("1234.56", "demo_r_d2jan"));
        assertEquals("1.46", parser.check_format_data("1.456", "demo_r_frate2"));
        assertEquals("9.1", parser.check_format_data("9.14", "lfst_r_lfu3rt"));
        assertEquals("", parser.check_format_data("12", "unknown"));
        // null comes back as null, and "null" and "" come back unchanged.
        assertNull(parser.check_format_data(null, "demo_r_d2jan"));
        assertEquals("null", parser.check_format_data("null", "demo_r_d2jan"));
        assertEquals("", parser.check_format_data("", "demo_r_d2jan"));
        db.close();
    }

    @Test
    public void webServiceAddress() {
        MainActivity main = home();
        DatabaseHelper db = new DatabaseHelper(main);
        // The URL is the service pattern with language and indicator filled in, then fixed query
        // parameters and one geo parameter for each region of FR and BE; the empty middle country
        // adds none.
        String url = new Url(main, db).generate_url("demo_r_d3dens", "FR", "", "BE", "demo_r_d3dens");
        db.close();
        assertEquals(service.url().replace("LANGUAGE", "en").replace("INDICATOR", "demo_r_d3dens")
                + "?precision=1&unit=PER_KM2&lastTimePeriod=10&geo=FR10&geo=FR71&geo=FRA5&geo=BE10&geo=BE21&geo=BE31", url);
    }

    @Test
    public void shortenedLabels() {
        Utils utils = new Utils();
        // In these cases the label is cut just before "by", "par" or "und", keeping the space
        // before it, and a label with none of them comes back whole.
        assertEquals("Population on 1 January ", utils.retaille_libelle("Population on 1 January by NUTS 2 region"));
        assertEquals("Taux de chômage ", utils.retaille_libelle("Taux de chômage par région NUTS 2"));
        assertEquals("Arbeitslose ", utils.retaille_libelle("Arbeitslose und NUTS 2 nach Alter"));
        assertEquals("Life expectancy", utils.retaille_libelle("Life expectancy"));
    }

    @Test
    public void regionQueries() {
        MainActivity main = home();
        DatabaseHelper db = new DatabaseHelper(main);
        // The last field is 1 only for FRA5, and passing 1 keeps only such entries.
        assertEquals("[15#FR#France#0#0, 16#FR10#Ile de France#0#0, 17#FR71#Rhône-Alpes#0#0, 18#FRA5#Mayotte #0#1]",
                db.getRegionsfromGeo("FR", 0).toString());
        assertEquals("[18#FRA5#Mayotte #0#1]", db.getRegionsfromGeo("FR", 1).toString());
        // Selected regions come in their own order, with FRA5 ahead of FR71.
        assertEquals("[16#FR10#Ile de France#0#0, 18#FRA5#Mayotte #0#1, 17#FR71#Rhône-Alpes#0#0]",
                db.getSelectRegionsfromGeo("FR").toString());
        // the island filter holds for each country asked for
        assertEquals("[18#FRA5#Mayotte #0#1]", db.getRegionsfromGeo_bis("FR10", "DE21", "", 1).toString());

        db.insert_geo("XX10", "Bretagne (FR)", 0);
        db.insert_geo("XX20", "Île de France (NUTS 2013)", 0);
        // The label read back is not the one inserted: the bracketed suffix goes, and Île becomes
        // Ile.
        assertEquals("Bretagne ", db.get_geo_label_name("XX10"));
        assertEquals("Ile de France", db.get_geo_label_name("XX20"));

        db.Vide_table("tbl_time");
        // After tbl_time is emptied, insert_time returns 1 for the first row.
        assertEquals(1, db.insert_time("2016"));
        db.close();

        // a later schema version starts again from empty tables
        SQLiteDatabase upgraded = new DatabaseHelper(main, "CE_Regions.db", null, 2).getWritableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "tbl_geo"));
        upgraded.close();
    }
}

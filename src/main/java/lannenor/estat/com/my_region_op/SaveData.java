/*
 * Loads geo and time labels from a JSON dataset into the database, reading either a bundled asset
 * or the same file under Globales.pathAppMobile. Both methods parse the whole document into a
 * Jackson tree and clear their tables. They then insert the filtered geo labels, and in save_data
 * also the time labels, inside one transaction on the helper's database.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

public class SaveData {

    private Activity activity;
    private DatabaseHelper databaseHelper;

    public SaveData(Activity activity, DatabaseHelper databaseHelper) {
        this.activity = activity;
        this.databaseHelper=databaseHelper;
    }

    /**
     * When io is true the asset is read, otherwise the file on storage; a missing file or asset
     * throws IOException before any table is cleared.
     */
    public void save_data(boolean io) throws  IOException{

        InputStream inputStream=null;
        if (io) {
            inputStream=activity.getAssets().open("demo_r_d2jan.txt");

        } else {
            inputStream = new FileInputStream(Globales.pathAppMobile+"/demo_r_d2jan.txt");
        }

        JsonParser jParser=new JsonFactory().createParser(new InputStreamReader(inputStream));

        JsonNode node;
        try {
            node=new ObjectMapper().readTree(jParser);
        } finally {
            // closes the file or asset under it
            jParser.close();
        }

        Iterator<Map.Entry<String,JsonNode>> ite=null;
        Iterator<JsonNode> iteJsonNode=null;
        String key=null;
        String value=null;

        //vide les tables
        databaseHelper.Vide_table("tbl_geo");
        databaseHelper.Vide_table("tbl_time");

        databaseHelper.getDb().beginTransaction();
        try {
            // Expects dimension.geo.category.label to be an object mapping codes to labels; if a
            // key is missing, get returns null and the chain throws, so the finally block ends the
            // transaction without marking it successful.
            ite = node.get("dimension").get("geo").get("category").get("label").fields();
            while (ite.hasNext()) {
                Map.Entry<String, JsonNode> entry = ite.next();
                key=entry.getKey();
                value=entry.getValue().asText();


                // Skips empty labels and labels containing "(NUTS 2010)" or "Not regionalised /
                // Unknown level 2"; each kept pair is inserted with 0 as the third argument.
                if (!value.trim().equals("") &&  value.indexOf("(NUTS 2010)") == -1 && value.indexOf("Not regionalised / Unknown level 2") == -1) {
                        databaseHelper.insert_geo(key, value, 0);
                        Log.i("save_data regions : ",key+"#"+value);
                }
            }

            // times
            iteJsonNode=node.get("dimension").get("time").get("category").get("label").iterator();
            while (iteJsonNode.hasNext())
            {
                value=iteJsonNode.next().asText();
                databaseHelper.insert_time(value);
            }

            databaseHelper.getDb().setTransactionSuccessful();
        } finally {
            // ended on a failure too, which rolls the inserts back
            databaseHelper.getDb().endTransaction();
        }

    }
    // chargement des pays uniquement
    public void save_data_country(boolean io) throws  IOException{

        // Runs the same load as save_data, but for geo labels only: tbl_time is neither cleared
        // nor filled, and the same label filter applies.
        InputStream inputStream=null;
        if (io) {
            inputStream=activity.getAssets().open("demo_r_d2jan.txt");

        } else {
            inputStream = new FileInputStream(Globales.pathAppMobile+"/demo_r_d2jan.txt");
        }

        JsonParser jParser=new JsonFactory().createParser(new InputStreamReader(inputStream));

        JsonNode node;
        try {
            node=new ObjectMapper().readTree(jParser);
        } finally {
            // closes the file or asset under it
            jParser.close();
        }

        Iterator<Map.Entry<String,JsonNode>> ite=null;
        String key=null;
        String value=null;

        //vide les tables
        databaseHelper.Vide_table("tbl_geo");


        databaseHelper.getDb().beginTransaction();
        try {
            ite = node.get("dimension").get("geo").get("category").get("label").fields();
            while (ite.hasNext()) {
                Map.Entry<String, JsonNode> entry = ite.next();
                key=entry.getKey();
                value=entry.getValue().asText();


                if (!value.trim().equals("") &&  value.indexOf("(NUTS 2010)") == -1 && value.indexOf("Not regionalised / Unknown level 2") == -1) {
                    databaseHelper.insert_geo(key, value, 0);
                    Log.i("save_data_country : ",key+"#"+value);
                }
            }

            databaseHelper.getDb().setTransactionSuccessful();
        } finally {
            // ended on a failure too, which rolls the inserts back
            databaseHelper.getDb().endTransaction();
        }

    }

}

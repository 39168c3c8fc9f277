/*
 * Reads statistical JSON files, each holding "dimension", "size" and "value" nodes, from the app's
 * assets or from the folder at Globales.pathAppMobile, and turns them into display strings.
 * Indicator and region rows come from the DatabaseHelper as "#"-separated text, field 1 being the
 * indicator code and field 12 the file name without ".txt". Results go into two static arrays
 * shared by every instance and read through the static getters: a table of label and value rows,
 * and the list of years of the last file read. A value is found by mapping a region code and a
 * year to their category indexes, then to a flat key into "value", and is then rounded according
 * to the indicator code.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.res.AssetManager;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @class_name parseJsonFile
 * @description This class parse the fileJson
 */

public class parseJsonFile {
    /**
     * Rows of seven strings: column 0 a label or region code, columns 1 to 3 formatted values, 4
     * the indicator code, 5 the file name, 6 the last year; which columns are filled depends on
     * the method that wrote the row.
     */
    private static String[][] tableauLibelleIndicators ;
    public static AssetManager mgr ;
    private Activity activity ;
    /**
     * Year labels of the last file read, in file order; unused slots are reset to "" (or null for
     * the graph) before each fill.
     */
    private static String[] tableauYearsForIndicator = new String[50] ;
    /**
     * Only get_top_Country reads regions through this helper; the other methods open and close
     * their own DatabaseHelper.
     */
    private DatabaseHelper databaseHelper;

    // This method makes it possible to recover the indicator title
    public String get_libelle_indicators_from_fileJson(String fileIndic ,String lib, boolean resource_data_assets) throws Exception{
        // We recover the data from the assets or device storage
        JsonFactory jfactory = new JsonFactory();
        JsonParser parser = null;

        // true reads the bundled asset; false reads the same name from storage, so both sources
        // must use identical file names.
        if (resource_data_assets == true) {
            InputStream is = activity.getAssets().open(fileIndic+".txt");
            parser= jfactory.createParser(new InputStreamReader(is));
        }
        else
        {
            FileInputStream fis=new FileInputStream(Globales.pathAppMobile+"/"+fileIndic+".txt");
            parser= jfactory.createParser(fis);
        }

        ObjectMapper mapper = new ObjectMapper();
        JsonNode root;
        try {
            root = mapper.readTree(parser);
        } finally {
            // closes the file or asset under it
            parser.close();
        }

        //Initailisation
        String fileContent = "";

        // We get the title of the indicator, as text without the JSON quotes
        fileContent = root.get(lib).get("title").asText();
        // An unknown lib makes root.get(lib) null, and the NullPointerException goes to the caller
        // rather than returning "".
        return  fileContent;

    }

    /**
     * The table is static, so building any instance drops every row filled earlier, for all
     * readers of getTableauIndicators.
     */
    public parseJsonFile(Activity activity, DatabaseHelper databaseHelper){
        this.activity = activity ;
        this.databaseHelper = databaseHelper;
        tableauLibelleIndicators = new String[400][7] ;
    }

    // Recovering Indicator Short Names
    public void get_libelle_indicators(String codeRegion1,String codeRegion2,String codeRegion3, boolean resource_data_assets) {
        DatabaseHelper myDbHelper = new DatabaseHelper(activity) ;
        // Each item's toString() is split on "#"; a row with fewer than 13 fields throws inside
        // the loop's try and is skipped.
        ArrayList ListIndic = myDbHelper.getAllIndicators();

        JsonFactory jfactory = new JsonFactory();
        JsonParser parser = null ;

        for (int t = 0; t < ListIndic.size(); t++) {
            String[] tabIndicator = ListIndic.get(t).toString().split("#");

            try {
                // The row names its indicator even when the file below can't be read.
                tableauLibelleIndicators[t][0] = myDbHelper.get_short_description_indicator_from_libelle(tabIndicator[12], Globales.langue);
                tableauLibelleIndicators[t][4] = tabIndicator[1];
                tableauLibelleIndicators[t][5] = tabIndicator[12];

                if (resource_data_assets == true) {
                    // This is Statistical tableau of assets
                    InputStream is = activity.getAssets().open(tabIndicator[12]+".txt");
                    parser= jfactory.createParser(new InputStreamReader(is));
                }
                else
                {
                    // This is Priority tableau who in the storage space
                    FileInputStream fis=new FileInputStream(Globales.pathAppMobile+"/"+tabIndicator[12]+".txt");
                    parser= jfactory.createParser(new InputStreamReader(fis));
                }

                ObjectMapper mapper = new ObjectMapper();
                JsonNode root;
                try {
                    root = mapper.readTree(parser);
                } finally {
                    // closes the file or asset under it
                    parser.close();
                }

                // Values for all three regions are taken at this one year, the last time label in
                // the file.
                String last_year = get_last_year(tabIndicator[1], root);
                // We check if the corresponding sources of data and years above exist
                if(!codeRegion1.trim().equals("")){
                    // For each region: a blank code leaves the column "", a code missing from the
                    // file's geo labels gives the text "null", otherwise the formatted value.
                    if(check_country_in_file(root,codeRegion1) == false){
                        tableauLibelleIndicators[t][1] = "null";
                    }
                    else
                    {
                        String target =get_data(tabIndicator[1], codeRegion1, last_year, root);
                        tableauLibelleIndicators[t][1] = check_format_data(target,tabIndicator[1]);
                    }
                }else
                {tableauLibelleIndicators[t][1]="";}

                if(!codeRegion2.trim().equals("")){
                    if(check_country_in_file(root,codeRegion2) == false){
                        tableauLibelleIndicators[t][2] = "null";
                    }
                    else
                    {
                        String target =get_data(tabIndicator[1], codeRegion2, last_year, root);
                        tableauLibelleIndicators[t][2] = check_format_data(target,tabIndicator[1]);
                    }
                }else
                {tableauLibelleIndicators[t][2]="";}

                if(!codeRegion3.trim().equals("")){
                    if(check_country_in_file(root,codeRegion3) == false){
                        tableauLibelleIndicators[t][3] = "null";
                    }else
                    {
                        String target =get_data(tabIndicator[1], codeRegion3, last_year, root);
                        tableauLibelleIndicators[t][3] = check_format_data(target,tabIndicator[1]);
                    }
                } else
                {tableauLibelleIndicators[t][3]="";}

                // Written last, so a row that fails earlier keeps column 6 from before.
                tableauLibelleIndicators[t][6] = last_year ;

            } catch (Exception e) {
                // A failed row keeps its names, with the values it held before, and the loop moves on.
                e.printStackTrace();
            }

        }
        myDbHelper.close();

    }

    // Values of every region over the first two years, for the ranking table
    public void get_top_Country(String ind,boolean resource_data_assets,String fileIndic,String year) {

        // Initialization
        InputStream is = null ;
        JsonParser parser = null ;

        // Open errors are only printed; is stays null and the check below turns that into an empty
        // result.
        if(resource_data_assets == true)
        {
            AssetManager assets = activity.getAssets();
            try {
                is = assets.open(fileIndic + ".txt");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else
        {
            try {
                is = new FileInputStream(Globales.pathAppMobile+"/"+fileIndic + ".txt");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Parse the json file
        JsonFactory jfactory = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root = null;

        // A file that is missing or does not parse gives no row.
        if (is != null) {
            // the file or asset is closed once read
            try (InputStream in = is) {
                parser = jfactory.createParser(new InputStreamReader(in));
                root = mapper.readTree(parser);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The row counter is reset to 0 so the ranking table shows nothing rather than rows from
        // an earlier call.
        if (root == null) {
            Globales.cpt_tableActivity = 0;
            return;
        }
        try {
            // Fills tableauYearsForIndicator; slots 0 and 1 are the first two years in file order,
            // used below.
            get_years_for_indicator(ind,root);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Open the database
        DatabaseHelper myDbHelper = new DatabaseHelper(activity) ;
        ArrayList ListGeo = databaseHelper.getAllGeo();
        int y = 0;

        String  target="";

        //This conterne the items in the database "In the word "
        for (int j = 0; j < ListGeo.size(); j++){

            String [] tabGeo= ListGeo.get(j).toString().split("#");

            // Only geo codes longer than two characters become rows; y, not j, indexes the table,
            // so skipped codes leave no gaps.
            if(tabGeo[1].length() > 2){
                tableauLibelleIndicators[y][0] = tabGeo[1];

                try {
                    if(check_country_in_file(root,tabGeo[1]) == false){
                        tableauLibelleIndicators[y][1] = "null";
                    }
                    else
                    {
                        // If the file lists one year only, slot 1 is "", its index lookup fails
                        // inside get_data, and column 2 ends up "".
                        target =get_data(ind, tabGeo[1], tableauYearsForIndicator[0], root);
                        tableauLibelleIndicators[y][1] = check_format_data(target,ind);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Value for the second year
                try {
                    if(check_country_in_file(root,tabGeo[1]) == false){
                        tableauLibelleIndicators[y][2] = "null";
                    }else
                    {

                        target = get_data(ind,tabGeo[1], tableauYearsForIndicator[1], root);
                        tableauLibelleIndicators[y][2] = check_format_data(target,ind);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // to update counter y
                y++;
                // Updated after each row, so the count stays right even if a later row throws.
                Globales.cpt_tableActivity = y;
            }
        }
        myDbHelper.close();
    }


    // Values of one region over the first two years, for the home list
    public void get_libelle_indicators_one_country(String codeRegion, boolean resource_data_assets) {

        DatabaseHelper myDbHelper = new DatabaseHelper(activity) ;
        ArrayList ListIndic = myDbHelper.getAllIndicators();

        //This conterne the items in the database "In the world "
        for (int t = 0; t < ListIndic.size(); t++) {

            String[] tabIndicator = ListIndic.get(t).toString().split("#");

            // Initialization
            InputStream is = null ;
            JsonParser parser = null ;

            try {
                // The row names its indicator even when the file below can't be read.
                tableauLibelleIndicators[t][0] = myDbHelper.get_short_description_indicator_from_libelle(tabIndicator[12], Globales.langue);
                tableauLibelleIndicators[t][4] = tabIndicator[1];
                tableauLibelleIndicators[t][5] = tabIndicator[12];

                //Open tfile Json the store in Assets
                if (resource_data_assets == true) {
                    //this is Statistic tableau of assets
                    is = activity.getAssets().open(tabIndicator[12]+".txt");
                }
                else
                {
                    //this is Priority tableau who in the storage space
                    is = new FileInputStream(Globales.pathAppMobile+"/"+tabIndicator[12]+".txt");
                }
                JsonFactory jfactory = new JsonFactory();
                parser = jfactory.createParser(new InputStreamReader(is));
                ObjectMapper mapper = new ObjectMapper();
                JsonNode root;
                try {
                    root = mapper.readTree(parser);
                } finally {
                    // closes the file or asset under it
                    parser.close();
                }

                // Replaces the shared year list, so after this loop it holds the years of the last
                // indicator file read.
                get_years_for_indicator(tabIndicator[1], root);


                // Column 3 is unused for a single region and is blanked so an earlier three-region
                // call leaves nothing behind.
                tableauLibelleIndicators[t][3] = "";
                tableauLibelleIndicators[t][6] = get_last_year(tabIndicator[1], root);

                // Check if the country exists in the file
                if (check_country_in_file(root, codeRegion) == false) {
                    tableauLibelleIndicators[t][1] = "null";
                    tableauLibelleIndicators[t][2] = "null";
                } else {
                    // Columns 1 and 2 hold the first and second years in file order, while column
                    // 6 holds the last year.
                    String target =get_data(tabIndicator[1], codeRegion, tableauYearsForIndicator[0], root);
                    tableauLibelleIndicators[t][1] = check_format_data(target,tabIndicator[1]);
                    target= get_data(tabIndicator[1], codeRegion, tableauYearsForIndicator[1], root);
                    tableauLibelleIndicators[t][2] = check_format_data(target,tabIndicator[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        myDbHelper.close();
    }



    /** Recovering correct data for a year
     * */

    public String get_data(String indicator, String cd, String year, JsonNode root) throws IOException{
        String res ="";

        try {
            // To check the position ie the index
            int indexToSearch = calculateIndex(root, cd, year);
            // Keys in "value" are the flat index as text, e.g. "14"; a missing region, year or key
            // raises an exception that is caught below, so the result is "".
            res = root.get("value").get(indexToSearch + "").asText();
            return res;
        } catch (Exception e) {
            System.err.println("Erreur generale : " + e.getMessage());
        }
        return  res;
    }

    // Recovering the last year available
    public String get_last_year(String ind,JsonNode root) throws IOException {
        String last_year = "";

        // Jackson keeps object fields in file order, so the last entry read is the last label
        // listed; with no labels the result is "".
        Iterator<Map.Entry<String, JsonNode>> iterator = root.get("dimension").get("time").get("category").get("label").fields();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> entry = iterator.next();
            last_year = entry.getValue().asText();
        }
        return last_year;
    }

    // Recovering all the years of an indicator
    public void get_years_for_indicator(String ind,JsonNode root) throws IOException {
        int y= 0;
        // Clears up to the current array's length, which setTableauYearsForIndicator may change; a
        // file with more years than slots throws ArrayIndexOutOfBoundsException.
        for (int i= 0;i < tableauYearsForIndicator.length; i++){
            tableauYearsForIndicator[i] = "";
        }

        Iterator<Map.Entry<String, JsonNode>> iterator =  root.get("dimension").get("time").get("category").get("label").fields();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> entry = iterator.next();
            // Stores the label text (the value), not the key used for index lookups.
            tableauYearsForIndicator[y] = entry.getValue().asText();
            y ++ ;
        }
    }


    // Recovering all the years of an indicator for the graph
    public void get_years_for_indicator_for_graph(String ind) throws IOException {
        int y= 0;
        // Unused slots become null here, unlike get_years_for_indicator which uses "", so graph
        // code can stop at the first null.
        for (int i= 0;i < tableauYearsForIndicator.length; i++){
            tableauYearsForIndicator[i] = null;
        }
        // We get the json file
        FileInputStream is=new FileInputStream(Globales.pathAppMobile+"/"+"graphtmp.txt");
        // Always reads the fixed file graphtmp.txt in app storage, whatever ind is.
        JsonFactory jfactory = new JsonFactory();

        JsonParser parser = jfactory.createParser(new InputStreamReader(is));
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root;
        try {
            root = mapper.readTree(parser);
        } finally {
            // closes the file under it
            parser.close();
        }

        Iterator<Map.Entry<String, JsonNode>> iterator =  root.get("dimension").get("time").get("category").get("label").fields();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonNode> entry = iterator.next();
            tableauYearsForIndicator[y] = entry.getValue().asText();
            y ++ ;

        }

    }

    // Check once all the data for a country available for an indicator
    public boolean check_country_in_file(JsonNode root , String codeRegion) {
        Iterator<Map.Entry<String, JsonNode>> iterator = root.get("dimension").get("geo").get("category").get("label").fields();
        int t = 0;
        boolean display = false ;

        // Stops at the first key equal to codeRegion ignoring case; only keys are compared, never
        // label text.
        while (iterator.hasNext() && t==0) {
            Map.Entry<String, JsonNode> entry = iterator.next();
            String cle = entry.getKey();

            if(cle.equalsIgnoreCase(codeRegion))
            {
                t=1;
                display = true ;
            }
        }
        return display;
    }

    // Some precaution for formatting data
    public  String  check_format_data(String res,String ind) {
        String targ="";
        // null, "null" (any case) and "" are passed back unchanged, so the "null" marker for
        // absent data survives to the display.
        if(res !=null && !res.equalsIgnoreCase("null") && !res.equalsIgnoreCase("")){
            if(ind.equalsIgnoreCase("demo_r_d2jan") || ind.equalsIgnoreCase("demo_r_d3dens") || ind.equalsIgnoreCase("nama_10r_2gdp") ||
                    ind.equalsIgnoreCase("nama_10r_2gdp")|| ind.equalsIgnoreCase("isoc_r_broad_h") || ind.equalsIgnoreCase("isoc_r_iumd_i") ||
                    ind.equalsIgnoreCase("tour_occ_nin2") || ind.equalsIgnoreCase("tran_r_vehst") || ind.equalsIgnoreCase("tran_r_acci") || ind.equalsIgnoreCase("hlth_rs_bdsrg")){
                // Rounds half up then prints with no decimals, e.g. "1234.6" gives 1235 and
                // "1235".
                long target= Math.round(Double.parseDouble(res));
                targ = String.valueOf((int)target)  ;
            }

            if(ind.equalsIgnoreCase("demo_r_frate2") || ind.equalsIgnoreCase("rd_e_gerdreg")) {
                // Locale.US keeps a dot as separator; "3.14159" gives "3.14". An indicator code in
                // none of these groups gives "".
                targ = String.format(Locale.US,"%.2f", Float.parseFloat(res));
            }

            if(ind.equalsIgnoreCase("demo_r_mlifexp") || ind.equalsIgnoreCase("lfst_r_lfe2emprt") || ind.equalsIgnoreCase("lfst_r_lfu3rt") || ind.equalsIgnoreCase("lfst_r_lfu3rt") ||
                    ind.equalsIgnoreCase("edat_lfse_12") || ind.equalsIgnoreCase("edat_lfse_16") || ind.equalsIgnoreCase("edat_lfse_22") || ind.equalsIgnoreCase("ilc_peps11") ){
                // One decimal, e.g. "81.27" gives "81.3"; a non-numeric res throws
                // NumberFormatException to the caller.
                targ = String.format(Locale.US,"%.1f", Float.parseFloat(res));
            }
        }
        else
        {       targ =res           ; }

        return targ ;

    }

    /**
     * Assumes every dimension before geo has one category (index 0), geo is second to last and
     * time is last in "size", so the result is geoIndex times time size plus timeIndex.
     */
    private static int calculateIndex ( JsonNode root, String geo, String year) throws Exception{
        int INVALID_INDEX = -1;
        int indiceMatriceTemps,indiceMatriceGeographique, i;
        int indiceRetour=0, nombreCalculeAvecPrefixe=0;
        List<Integer> dimensions = new ArrayList<Integer>();

        //Recuperation des dimensions
        Iterator<JsonNode> iterator = root.get("size").elements();
        while (iterator.hasNext()) {
            dimensions.add(iterator.next().asInt());
        }

        indiceMatriceGeographique = calculateIndexOfDim(root, "geo", geo);
        indiceMatriceTemps = calculateIndexOfDim(root, "time", year);

        // calculateIndexOfDim throws for a missing code rather than returning -1, so get_data's
        // catch handles the usual missing case.
        if (indiceMatriceGeographique == INVALID_INDEX || indiceMatriceTemps == INVALID_INDEX) {
            return INVALID_INDEX;
        }

        // indice retour est notre index dans lequel on aura estimation Xi.1  Xi.2  en ajouttant l'indice
        // de Xi		par exemple si Xi = X0  alors La valeur Xi.1 se trouve à l'indice 0  et Xi.2 se trouve à l'indice 1
        int nombreDimensions = dimensions.size() - 1;
        // Each pass drops the first size; earlier passes multiply by 0 and add nothing, and the
        // last pass, with only the time size left, adds geoIndex times that size.
        for (i=0;i<nombreDimensions;i++) {
            dimensions.remove(0);

            if(i < nombreDimensions - 1){
                nombreCalculeAvecPrefixe = calculateMatrixIndex(dimensions,0);

            }else{
                nombreCalculeAvecPrefixe = calculateMatrixIndex(dimensions,indiceMatriceGeographique);

            }
            indiceRetour += nombreCalculeAvecPrefixe;
        }

        // Example: size [1,1,3,5], geo index 2, time index 4: passes add 0, 0, then 5*2=10; the
        // result is 10+4 = 14.
        return indiceRetour + indiceMatriceTemps ;
    }

    /**
     * Product of the remaining sizes times geo; an empty list gives geo itself, and geo 0 gives 0.
     */
    private static int calculateMatrixIndex(List<Integer> dimensions, int geo) {
        int nbCalcule = 1;

        for(int dim: dimensions) {
            nbCalcule *= dim;
        }

        return nbCalcule * geo;
    }


    private  static int calculateIndexOfDim(JsonNode root, String dimension, String value) throws Exception{
        // Reads the position of value under category.index; a code not listed makes get(value)
        // null and throws NullPointerException.
        return root.get("dimension").get(dimension).get("category").get("index").get(value).asInt();
    }
    /**
     * Returns the shared array itself, so callers see later changes made by any instance.
     */
    public static String [][]   getTableauIndicators(){
        return tableauLibelleIndicators;
    }
    /**
     * Replaces the shared table for all instances; the next constructor call replaces it again
     * with a new 400 by 7 array.
     */
    public static void setTableauIndicators(String [][] tab){
        parseJsonFile.tableauLibelleIndicators = tab;
    }
    public static String []getTableauYearsForIndicator(){
        return tableauYearsForIndicator;
    }

    /**
     * The new array's length sets how many years the year-filling methods can hold.
     */
    public static void setTableauYearsForIndicator(String []tab){
        parseJsonFile.tableauYearsForIndicator = tab;
    }
}

package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;

import lannenor.estat.com.my_region.R;

/**
 * onCreate runs these steps in order: region labels first, then the download, then the HTML page,
 * then the display. The legend needs the labels, and the page needs the fetched indicator data.
 * Slot 1 is always added to the colour map, so codeIndicatorCountry1 must be set.
 */
public class GraphActivity extends Activity implements View.OnClickListener {

    /**
     * classe GraphActivity
     *
     * 1. télécharge le fichier json de l'indicateur
     * 2. appel de la classe parseJsonFile pour obtenir toutes les années disponibles rattachées à l'indicateur et le dataset graphique
     * 3. ihm
     * 4. charge, dynamise le fichier "js" (défini taille du graph, légende...) et affiche le graph en fonction des données récupérées et du dataset
     *
     *
     */

    // TextView
    TextView LibelleIndicator;
    String libellebisIndicator; //code indicator
    ImageView buttonShare;
    ImageView buttonRegions;
    TextView textViewClose;
    WebView webView1;
    ImageButton btmap; // ImageButton for map button
    ImageButton btgraph; // ImageButton for graph button
    ImageButton bttable; // ImageButton for table button
    ImageButton btinfos; // ImageButton for infos button
    TextView txtvbackGraph;

    // AssetManager
    static AssetManager mgr;

    // others object parameters
    private static String[] tableauYearsForIndicator = new String[50]; //tableau years possible for indicator
    String codeIndicator; //code indicator
    String unit_for_app ="";//unit for application


    // color graph
    // "green"=="#008000"
    String colorGraph1 = Globales.couleurCountry1; //bleu
    String colorGraph2 = Globales.couleurCountry2; //rouge
    String colorGraph3 = Globales.couleurCountry3; //vert

    // classes
    parseJsonFile parseur;
    String yearForLibelleActivity = "";//year for indicators of RegionsActivity

    // dataset for graphic
    String str_graph_dataset1;
    String str_graph_dataset2;
    String str_graph_dataset3;
    String str_dynamic_graph_dataset;
    String str_dynamic_color_hash;
    String yearprocess="";


    String labelCountry1;
    String labelCountry2;
    String labelCountry3;

    // buffer for js file
    String buffer_mainJs; //contains "line-graph.js"
    String buffer_graph; //contains html page (scripts + line-graph.js + css ...)



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title to application
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //lang
        String languageToggle =Globales.langue;
        // The locale is applied before setContentView so that layout strings load in the chosen
        // language. Globales.langue must not be null, or the Locale constructor throws.
        Locale locale = new Locale(languageToggle);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_graph);

        //permet d'établir la connexion
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // This lets get_file_from_ws make its network call on the UI thread, because it is
            // called directly from onCreate.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ////////////////////////////////////
        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        codeIndicator = extras.getString("codeIndicateur");
        //recup indicator pour struct json
        libellebisIndicator = extras.getString("libellebisIndicateur");
        yearForLibelleActivity = extras.getString("yearForLibelleActivity");
        yearprocess = extras.getString("yearprocess");

        ///////////////////////////////////////
        // AssetManager
        mgr = getAssets();


        //textview back
        txtvbackGraph = (TextView)findViewById(R.id.txtvbackGraph) ;
        txtvbackGraph.setOnClickListener(this);


        //bt list countries: lance l'activté "RegionsActivity.java"
        buttonRegions = (ImageView) findViewById(R.id.buttonRegions);
        buttonRegions.setOnClickListener(this);

        //bt share: lance l'activté "ShareActivity.java"
        buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);


        // connexion IU libelle indicator
        LibelleIndicator = (TextView) findViewById(R.id.textViewLibelleIndicator);

        // button : textViewClose
        textViewClose = (TextView) findViewById(R.id.textViewClose);
        textViewClose.setOnClickListener(this);

        //IU map button ,open MapActivity.java
        btmap = (ImageButton) findViewById(R.id.btmap);
        btmap.setOnClickListener(this);
        btmap.setBackgroundColor(Color.BLACK);

        //IU graph button, current activity
        btgraph = (ImageButton) findViewById(R.id.btgraph);
        btgraph.setOnClickListener(this);
        btgraph.setBackgroundResource(R.drawable.settings_vl_state2);

        //IU table button ,open TableActivity.java
        bttable = (ImageButton) findViewById(R.id.bttable);
        bttable.setOnClickListener(this);
        bttable.setBackgroundColor(Color.BLACK);




        //IU infos button ,open InfosActivity.java
        btinfos = (ImageButton) findViewById(R.id.btinfos);
        btinfos.setOnClickListener(this);
        btinfos.setBackgroundColor(Color.BLACK);



        // graph
        webView1=(WebView) findViewById(R.id.webView1);

        //init array years
        for (int i = 0; i < tableauYearsForIndicator.length; i++) {
            // The array is static and so outlives one screen. Clearing it drops the years left
            // over from a previous indicator.
            tableauYearsForIndicator[i] = null;
        }


        //labels pays
        get_infos_labels();

        //get file from web service
        get_file_from_ws();

        //make js file
        make_file_js();

        //display graph
        show_graph(buffer_graph);




    }//onCreate


    //restart activity: trafic vers RegionsActivity()
    @Override
    public void onResume()
    {
        super.onResume();
        // A non-blank flag means RegionsActivity was opened from a graph/table screen. This screen
        // then closes so it does not reappear on top.
        if (!Globales.gLaunchActivityRegion.trim().equals(""))
        {
            finish();
        }
    }//onResume

    //key back =>>traite key back.
    @Override
    public void onBackPressed() {
        finish();
    }//onBackPressed


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_graph, menu);
        return true;
    }//onCreateOptionsMenu

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected

    @Override
    public void onClick(View v)
    {
        if(v==textViewClose){
            //Fermer l'activité
            GraphActivity.this.finish();
        }//if
        if(v==buttonRegions)
        {
            // lance la liste des regions
            Intent i = new Intent(this,RegionsActivity.class);
            startActivity(i);
            // The flag is set after startActivity but before finish, so onResume of the other
            // screens sees it when control returns.
            Globales.gLaunchActivityRegion="graph";
            finish();

        }//bt countries
        if(v==buttonShare){
            Intent i = new Intent(this,ShareActivity.class);

            startActivity(i);
        }
        if(v==txtvbackGraph){
            finish();
        }
        if(v==btmap){
            //open MapActivity
            Intent i = new Intent(this,MapActivity.class);

            // Unlike the table and infos intents, this one does not pass yearForLibelleActivity.
            i.putExtra("codeIndicateur", codeIndicator);
            i.putExtra("libellebisIndicateur", libellebisIndicator);
            i.putExtra("yearprocess", yearprocess);


            //execution de l'activité MapActivity
            startActivity(i);
            finish();
        }//if bt map

        if(v==bttable){
            //open TableActivity
            Intent i = new Intent(this,TableActivity.class);

            i.putExtra("codeIndicateur", codeIndicator);
            i.putExtra("libellebisIndicateur", libellebisIndicator);
            i.putExtra("yearForLibelleActivity",yearForLibelleActivity);
            i.putExtra("yearprocess", yearprocess);

            //execution de l'activité TableActivity
            startActivity(i);
            finish();
        }//if bt table
        if(v==btinfos)
        {
            //open infosActivity
            Intent i = new Intent(this,InfosActivity.class);

            i.putExtra("codeIndicateur",codeIndicator);
            i.putExtra("libellebisIndicateur", libellebisIndicator);
            i.putExtra("yearForLibelleActivity",yearForLibelleActivity );
            i.putExtra("yearprocess",yearprocess);

            //execution de l'activité InfosActivity
            startActivity(i);
            finish();
        }

    }//onClick

   /*
        METHODS............................................
     */

    public void show_graph(String buffer)
    {

        //JS
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setWebViewClient(new WebViewClient());
        webView1.getSettings().setDomStorageEnabled(true);
        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Clearing the cache stops a previously generated page from being shown in place of the
        // new buffer.
        webView1.clearCache(true);

        //WebView
        //enable pinch to zoom and zoom by scrolling
        webView1.getSettings().setBuiltInZoomControls(true);
        webView1.getSettings().setUseWideViewPort(true);
        webView1.getSettings().setLoadWithOverviewMode(true);
        // With this base URL, relative paths such as "www/d3.v2.js" resolve inside the app's
        // assets folder.
        webView1.loadDataWithBaseURL("file:///android_asset/", buffer, "text/html", "UTF-8", null);

    } //fin show html



    /**
     * Returns one series as a JS array literal, for example "[{y:144100.0,x:2011}]". When no year
     * has a usable value it returns "[]". Years come out in the order of tableauYearsForIndicator,
     * and null slots are skipped.
     */
    public String get_values_regions(String codeIndicatorCountry)
    {

        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);

        //get jsonfile
        parseJsonFile PJsonFile = new parseJsonFile(this, db);
        //get infos for json file
        try
        {
            PJsonFile.get_years_for_indicator_for_graph(codeIndicator);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // This replaces the static array with the parser's result. The loop below only uses the
        // years it holds.
        tableauYearsForIndicator = PJsonFile.getTableauYearsForIndicator();
        String stringdataset = "";

        //read temporary file
        //jackson
        InputStream is = null;
        try {
            is = new FileInputStream(Globales.pathAppMobile+"/graphtmp.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        JsonParser jp = null;
        JsonNode rootNode = null;
        // Without the file (its download failed) nothing is read and the series stays empty.
        if (is != null) {
            try {
                jp = new JsonFactory().createParser(new InputStreamReader(is));
                ObjectMapper jm = new ObjectMapper();
                rootNode = jm.readTree(jp);
                // closes the reader and the file under it
                jp.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (int j = 0; j < tableauYearsForIndicator.length; j++)
        {
            if (tableauYearsForIndicator[j] != null)
            {
                try
                {
                    String s_values = PJsonFile.get_data(codeIndicator,codeIndicatorCountry, tableauYearsForIndicator[j],rootNode);
                    //ignore empty values, ex: [{y:,x:2006},{y:,x:2007},{y:144100.0,x:2011}]
                    if (!s_values.trim().equals("") && isNumeric(s_values) && isNumeric(tableauYearsForIndicator[j]))
                    {
                        // Both parts go in unquoted, which is why both must pass isNumeric.
                        // Example: value "2.5", year "2010" gives "{y:2.5,x:2010},".
                        stringdataset += "{y:" + s_values + ",x:" + tableauYearsForIndicator[j] + "},";
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }//if
        }//for

        //close string with "]"
        if (stringdataset.endsWith(","))
        {
            stringdataset = stringdataset.substring(0, stringdataset.length() - 1);
        }
        // The trailing comma is dropped first, so "{y:1,x:2010}," becomes "[{y:1,x:2010}]".
        stringdataset = "[" + stringdataset + "]";

        db.close();

        //the string must be evaluated every time
        return stringdataset;
    }//get_values_regions

    /**
     * Builds one colour map entry, for example i=1 gives 1:["<country> :<region>","#E9421D"]. The
     * code needs at least two characters, since its first two are looked up as the country.
     */
    public String get_color_hash(String codeIndicatorCountry, String couleurCountry,int i)
    {
        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);

        // libelle de la region
        String geo_label_name = db.get_geo_label_name(codeIndicatorCountry);

        // retourne le libelle du code_pays si pays ( ex FR)
        String pays = db.get_geo_label_name(codeIndicatorCountry.substring(0, 2));

        // entrée "pays :region" avec sa couleur
        String str = i + ":[" + "\"" + toJsString(pays + " :" + geo_label_name) + "\"" + "," + "\"" + couleurCountry + "\"]";

        db.close();
        return str;
    }

    /**
     * Accepts anything Double.parseDouble takes after trimming, including "1e3", "NaN" and
     * "Infinity". A null argument throws rather than returning false.
     */
    private static boolean isNumeric(String s)
    {
        try
        {
            Double.parseDouble(s.trim());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    static String toJsString(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(s).toCharArray())
        {
            // Quotes and the backslash would end or break the literal, and < > & could close the
            // surrounding script block. U+2028 and U+2029 are line terminators inside JS strings.
            if (c == '"' || c == '\\' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029)
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Appends to buffer_mainJs, which starts null, so the text gains a leading "null" that
     * make_file_js strips later. If reading fails, the error is ignored and the buffer may hold
     * only part of the file.
     */
    public void open_file_js(InputStream inputStream)
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr, 8192);
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Lines are rejoined with CRLF because readLine drops the original line endings.
                buffer_mainJs += line + "\r\n";
            }
            reader.close();

        }
        catch (IOException ignored)
        {
        }
    }//open_js_file

    public void set_data_js()
    {
        // quoteReplacement is needed because the colour map contains backslashes from toJsString.
        // replaceAll would otherwise treat them, and any '$', as replacement syntax. buffer_mainJs
        // must be non-null here, so the template must have loaded.
        buffer_mainJs = buffer_mainJs.replaceAll("/\\*DYNAMIC DATASET\\*/", Matcher.quoteReplacement(str_dynamic_graph_dataset));
        buffer_mainJs = buffer_mainJs.replaceAll("/\\*DYNAMIC COLOR_HASH\\*/", Matcher.quoteReplacement(str_dynamic_color_hash));
    }//set_data_js


    /**
     * Fills the two strings that replace the markers in line-graph.js. Only slots with non-blank
     * codes get a series. Slots 2 and 3 carry a leading comma, and colour keys 0, 1, 2 follow the
     * slot order.
     */
    public void build_line_js()
    {
        //data4graphic
        str_graph_dataset1 = "";
        str_graph_dataset2 = "";
        str_graph_dataset3 = "";

        if (Globales.codeIndicatorCountry1.trim().equals(""))
        { }
        else
        {
            str_graph_dataset1 = get_values_regions(Globales.codeIndicatorCountry1);
            // Taking off the last character and adding "]" again keeps each series ending in ']'.
            str_graph_dataset1 = str_graph_dataset1.substring(0, str_graph_dataset1.length() - 1) + "]";
        }

        if (Globales.codeIndicatorCountry2.trim().equals(""))
        { }
        else
        {
            str_graph_dataset2 = get_values_regions(Globales.codeIndicatorCountry2);
            str_graph_dataset2 = "," + str_graph_dataset2.substring(0, str_graph_dataset2.length() - 1) + "]";
        }
        if (Globales.codeIndicatorCountry3.trim().equals(""))
        { }
        else
        {
            str_graph_dataset3 = get_values_regions(Globales.codeIndicatorCountry3);
            str_graph_dataset3 = "," + str_graph_dataset3.substring(0, str_graph_dataset3.length() - 1) + "]";
        }
        // Example with two regions: var dataset = [[{y:1,x:2010}],[{y:2,x:2010}]];
        str_dynamic_graph_dataset = "var dataset = [" + str_graph_dataset1 + str_graph_dataset2+ str_graph_dataset3+"];";

        //js color_hash
        str_dynamic_color_hash = "color_hash = {";

        // Slot 1 is added with no blank check. An empty code would make substring(0, 2) throw
        // inside get_color_hash.
        str_dynamic_color_hash += get_color_hash(Globales.codeIndicatorCountry1,colorGraph1,0);

        if(Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("")){}
        else{str_dynamic_color_hash +=","+ get_color_hash(Globales.codeIndicatorCountry2,colorGraph2,1);}

        if(Globales.codeIndicatorCountry3.trim().equalsIgnoreCase("")){}
        else{str_dynamic_color_hash +=","+ get_color_hash(Globales.codeIndicatorCountry3,colorGraph3,2);}

        str_dynamic_color_hash +="};";
    }//build_graph_js



    /**
     * Only the first two characters of each region code go into the request, for example "FR20"
     * gives "FR". Unused slots pass "".
     */
    public String build_url()
    {
        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);

        // creation de l'objet Url
        Url url = new Url(GraphActivity.this, db);

        //Nous prenons la premiere partie GEOCODE de 2 code:ex: nuts:FR20
        String codeRegion1 = "";
        String codeRegion2 = "";
        String codeRegion3 = "";


        //nous prenons le code de 2 lettres pour le pays
        if (Globales.codeIndicatorCountry1.trim().equals(""))
        { }
        else { codeRegion1 = Globales.codeIndicatorCountry1.substring(0, 2); }
        if (Globales.codeIndicatorCountry2.trim().equals(""))
        { }
        else { codeRegion2 = Globales.codeIndicatorCountry2.substring(0, 2); }
        if (Globales.codeIndicatorCountry3.trim().equals("")){}
        else{codeRegion3=  Globales.codeIndicatorCountry3.substring(0,2);}


        // Création de la chaine pour se connecter au ws
        return url.generate_url(codeIndicator, codeRegion1, codeRegion2,codeRegion3, libellebisIndicator);
    } //build_url


    // get json file from ws
    public void get_file_from_ws()
    {
        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);

        //webservice
        String paramPattern = build_url();
        //call data
        UpdateDownload updateDownload = new UpdateDownload(GraphActivity.this, db);

        //sync//create file_out
        updateDownload.synchronisation_getFile(paramPattern,codeIndicator,libellebisIndicator);

        db.close();
    }//get_file


    // build html page for graph
    public void make_file_js()
    {
        //read file
        try
        {
            // The template must load before the steps below. Each one edits buffer_mainJs in
            // place.
            open_file_js(mgr.open("www/line-graph.js"));
        } catch (IOException e1) {e1.printStackTrace();}
        //mettre à jour les datasets
        build_line_js();

        //mettre à jour les datas draw_graph
        set_data_js();


        //dimension dynamique par rapport au device
        set_dynamic_height_width_device();

        //page graphique
        buffer_graph = "";
        buffer_graph += "<!DOCTYPE html>";
        buffer_graph += "<html lang=\"en\">";
        buffer_graph += "<head>";
        buffer_graph += "<meta charset=\"utf-8\">";
        buffer_graph += "<script type=\"text/javascript\" src=\"www/d3.v2.js\"></script>";
        buffer_graph += "<script type=\"text/javascript\" src=\"www/jquery_1.7.2.js\"></script>";
        buffer_graph += "<link rel=\"stylesheet\" href=\"www/style.css\" type=\"text/css\">";
        buffer_graph += "</head>";
        buffer_graph += "<body>";
        buffer_graph += buffer_mainJs;
        buffer_graph += "<div id=\"legend\">";

        //legende
        String couleur1 = "";
        String couleur2 = "";
        String couleur3 = "";

        if (!Globales.codeIndicatorCountry1.trim().equals(""))
        {
            // Region labels are HTML-encoded because they are written straight into the page. A
            // null label shows as the text "null".
            couleur1 = "<font color=\"blue\">" + TextUtils.htmlEncode(String.valueOf(labelCountry1))+ "</font>" + "<br/>";//blue

        }
        if (!Globales.codeIndicatorCountry2.trim().equals(""))
        {
            couleur2 = "<font color=\"red\">" +TextUtils.htmlEncode(String.valueOf(labelCountry2)) + "</font>" + "<br/>";//red
        }
        if(!Globales.codeIndicatorCountry3.trim().equals(""))
        {
            couleur3 ="<font color=\"green\">"+TextUtils.htmlEncode(String.valueOf(labelCountry3))+ "</font>";//green
        }
        buffer_graph +=couleur1;
        buffer_graph +=couleur2;
        buffer_graph +=couleur3;

        buffer_graph +="</div>";
        buffer_graph +="</body>";
        buffer_graph +="</html>";
        // buffer_mainJs starts as null
        buffer_graph = buffer_graph.replaceAll("<body>null","<body>");


    }//make_graph

    public void get_infos_labels()
    {

        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);
        parseur = new parseJsonFile(GraphActivity.this, db);

        //UNIT
        try{
            unit_for_app = db.get_unit_for_app_indicator(libellebisIndicator,Globales.langue);
            //LIBELLE INDICATOR
            //retaille libelle si necessaire
            String libelleint=db.get_short_description_indicator(libellebisIndicator,Globales.langue);
            //appel de la méthode "retaille libellé"
            // Utils()=boite à outils
            Utils utils = new Utils();
            String libelleSet = utils.retaille_libelle(libelleint);
            // Example heading: "<short label> (EUR-2014)" when unit_for_app is "EUR" and the year
            // extra is "2014".
            LibelleIndicator.setText(libelleSet + " ("+unit_for_app +"-"+yearForLibelleActivity+")");
        }catch(Exception e){
            e.printStackTrace();
        }

        //LABELS GRAPH COUNTRIES

        if (!Globales.codeIndicatorCountry1.trim().equalsIgnoreCase(""))
        {
            labelCountry1 = db.get_geo_label_name(Globales.codeIndicatorCountry1);
        }
        if (!Globales.codeIndicatorCountry2.trim().equalsIgnoreCase(""))
        {
            labelCountry2 = db.get_geo_label_name(Globales.codeIndicatorCountry2);
        }
        if (!Globales.codeIndicatorCountry3.trim().equalsIgnoreCase(""))
        {
            labelCountry3 = db.get_geo_label_name(Globales.codeIndicatorCountry3);
        }

        db.close();
    }//get_infos_labels






    /**
     * Uses fixed graph sizes for four exact screen sizes and the raw pixel size otherwise. The
     * width and height pixels follow the current orientation, so 1024x768 only matches in
     * landscape. A 1080x1920 portrait screen gives w=800, h=550.
     */
    public void set_dynamic_height_width_device()
    {
        int width = getWithEcran();
        int height = getHeightEcran();

        //screen 1024x768
        if (getHeightEcran() == 768 && getWithEcran() == 1024)
        {
            width = 950;
            height = 570;

        }

        //screen 2560x1440
        if (getHeightEcran() == 1440 && getWithEcran() == 2560)
        {
            width = 940;
            height = 250;
        }

        //screen 1080x1920
        if (getHeightEcran() == 1920 && getWithEcran() == 1080)
        {
            width = 800;
            height = 550;
        }

        //screen 960x540
        if (getHeightEcran() == 540 && getWithEcran() == 960)
        {
            width = 940;
            height = 250;
        }





        buffer_mainJs = buffer_mainJs.replaceAll("/\\*DYNAMIC HEIGHT DEVICE\\*/", "h=" + height);
        buffer_mainJs = buffer_mainJs.replaceAll("/\\*DYNAMIC WIDTH DEVICE\\*/", "w=" + width);



    }

    /**
     * Each call creates new metrics, so the method above reads the display again every time it
     * compares.
     */
    Integer getWithEcran() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
    Integer getHeightEcran() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    //return true si le pays n'existe pas pour cet indicator
    public boolean use_default_file()
    {
        boolean no_file=false;
        // handler bd
        DatabaseHelper db = new DatabaseHelper(GraphActivity.this);

        // The check only looks for demo_r_d3dens.txt directly under Globales.pathAppMobile.
        UpdateDownload updateDownload = new UpdateDownload(GraphActivity.this, db);
        //actif si le fichier n'existe pas
        no_file= !updateDownload.ifFileExiste(Globales.pathAppMobile,"demo_r_d3dens.txt");

        db.close();

        return no_file;
    }

}//GraphActivity

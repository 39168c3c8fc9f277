/*
 * Lists countries as expandable groups, with their regions as children, and selects a region from
 * the device's position. On creation it applies the language in Globales.langue and reads
 * countries and regions from DatabaseHelper into the header list and child map before the adapter
 * is built. It then sizes the list for a few screen resolutions. Tapping the geolocation text
 * clears the previous result, takes the last known position and tests it against region outlines
 * read from KML assets until one contains it. The matching code goes into the first free of three
 * region slots in Globales and the database, and the shared flagsFindGeolocalisation ends the
 * scans and lets a helper thread close the progress dialog.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lannenor.estat.com.my_region.R;

public class RegionsActivity extends Activity  implements View.OnClickListener,LocationListener  {

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group labels in display order; getRegionsfromGeo finds the label just added here by its
     * index, cptGeo.
     */
    List<String> listDataHeader = new ArrayList<String>();
    /**
     * Child rows for each group label, each stored as code#label; if a label repeats, the map
     * keeps only the list put last.
     */
    HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

    Button buttonShowData;

    TextView textViewComment;
    TextView activiteregionstextViewComment;
    TextView txtviewGeolocalisation;

    TextView txtviewExpand;

    int heightScreen ;
    int widthScreen;

    /**
     * Number of groups added so far, which is also the index of the header that getRegionsfromGeo
     * stores its child list under; it must be incremented only after that call.
     */
    Integer cptGeo=0;
    /**
     * Set in onCreate and read by get_location to open the KML outlines, so a lookup relies on
     * onCreate having run.
     */
    static AssetManager mgr;

    // GPS
    static LocationManager locationManager;
    static Location location;
    Criteria criteria;
    String locationProvider;
    public Context mContext;

    /**
     * Set true by read_location_file when an outline contains the position, which stops the line
     * loop there, the region loop in get_location and the waiting thread in onClick;
     * debut_geolocalisation resets it.
     */
    Boolean flagsFindGeolocalisation=false;
    /**
     * Counts the lookups that had a last known position.
     */
    int nbPassGeoLocalisation=0;
    public ProgressDialog progressDialog;
    /**
     * Created with the activity on the main thread, so runnables that the waiting thread posts to
     * it run where the dialog may be dismissed.
     */
    final Handler uiThreadCallback = new Handler();

    // indicateur de fin de geolocalisation
    boolean fin = false;

    Handler mHandler;

    ProgressBar bar;

    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        //langage choix
        String languageToLoad  = Globales.langue; // your language
        // The default locale and the resource configuration are set before setContentView, so the
        // layout and the R.string lookups resolve in the chosen language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_regions);


        this.activiteregionstextViewComment=(TextView)this.findViewById(R.id.activiteregionstextViewComment);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get the listview
        expListView = (ExpandableListView)findViewById(R.id.listView);


        this.buttonShowData = (Button)this.findViewById(R.id.buttonShowData);
        this.buttonShowData.setOnClickListener(this);


        // Fills listDataHeader and listDataChild, and must run before the adapter is created,
        // because the adapter is given these same lists.
        this.getDataGeo();


        DatabaseHelper databaseHelper=new DatabaseHelper(this);

        // The adapter gets its own DatabaseHelper, separate from the short-lived ones that the
        // loading methods open and close.
        listAdapter = new ExpandableListAdapterRegions(this, this.listDataHeader, this.listDataChild,databaseHelper);

        expListView.setAdapter(listAdapter);

        // widget selon langue
        this.activiteregionstextViewComment.setText(R.string.activiteregionstextViewComment);
        this.buttonShowData.setText(R.string.buttonShowData);

        this.txtviewGeolocalisation=(TextView)this.findViewById(R.id.txtviewGeolocalisation);
        this.txtviewGeolocalisation.setOnClickListener(this);

        this.txtviewExpand=(TextView)this.findViewById(R.id.txtviewExpand);


        // Stored before any tap can start a lookup, since get_location opens assets through it.
        mgr = this.getAssets();

        // Both sizes must be known before retaille_liste, which compares them with fixed
        // resolutions.
        heightScreen=this.get_height_activity();
        widthScreen=this.get_width_activity() ;

        // ajuste la liste
        this.retaille_liste();

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // the updates that each geolocation tap asks for end with the screen
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_regions, menu);
        return true;
    }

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
    }

    /**
     * Reads every geo record, split on # with the code at index 1 and the label at index 2, and
     * keeps as groups only two-character codes other than AL. For each kept record the label is
     * added as a header first, then its regions are loaded under it, then cptGeo moves on; the
     * first kept record becomes header 0 and its regions go under listDataHeader.get(0). A record
     * with fewer than three fields, or a database error, ends in an unchecked exception, and the
     * helper is still closed in finally.
     */
    void getDataGeo(){
        DatabaseHelper databaseHelper=new DatabaseHelper(this);

        try {
            ArrayList<String> listGeo=databaseHelper.getAllGeo();
            String[] geoTab=null;
            for (int i = 0; i < listGeo.size(); i++) {
                geoTab=listGeo.get(i).split( "#" );
                if (geoTab[1].length()==2 && !geoTab[1].trim().equalsIgnoreCase("AL")) {
                    listDataHeader.add(geoTab[2]);
                    getRegionsfromGeo(geoTab[1], geoTab[2]);
                    cptGeo++;
                }
            }

        } catch (Exception e) {

            throw new RuntimeException(e);
        } finally {
            databaseHelper.close();
        }


    }

    /**
     * recuperation des regions
     * @param codeCountry
     * @param labelCountry
     */
    void getRegionsfromGeo(String codeCountry,String labelCountry){
        // Loads the regions of one country code, rejoining fields 1 and 2 of each record as
        // code#label, and stores them under the header at index cptGeo, so the caller must have
        // added that header already.
        DatabaseHelper databaseHelper=new DatabaseHelper(this);
        try {
            List<String> listRegionsfromGeo=new ArrayList<String>();
            String[] geoTab=null;
            ArrayList<String> regionsfromGeo=databaseHelper.getSelectRegionsfromGeo(codeCountry);
            for(int i=0;i<regionsfromGeo.size();i++){
                geoTab=regionsfromGeo.get(i).split( "#" );
                listRegionsfromGeo.add(geoTab[1]+"#"+geoTab[2]);


            }
            listDataChild.put(listDataHeader.get(cptGeo), listRegionsfromGeo); // Header, Child data
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            databaseHelper.close();
        }
    }


    @Override
    public void onClick(View v) {

        // Both checks run on every click; the show-data button only closes the screen.
        if (v==this.buttonShowData) {
            this.finish();

        }
        if (v==this.txtviewGeolocalisation) {
            // The dialog text is chosen from Globales.langue, and only en, fr and de show a new
            // dialog.
            if (Globales.langue.equalsIgnoreCase("en")) {
                progressDialog = ProgressDialog.show(RegionsActivity.this, "G\u00e9olocalisation in process", "please wait...", true);
            }
            if (Globales.langue.equalsIgnoreCase("fr")) {
                progressDialog = ProgressDialog.show(RegionsActivity.this, "G\u00e9olocalisation en cours", "Merci de patienter...", true);

            }
            if (Globales.langue.equalsIgnoreCase("de")) {
                progressDialog = ProgressDialog.show(RegionsActivity.this, "G\u00e9olocalisation en cours", "Merci de patienter...", true);

            }

            // This runs synchronously on the UI thread before the waiting thread starts. If no
            // region was found, the dialog is closed here and no thread waits.
            this.debut_geolocalisation();
            if (!flagsFindGeolocalisation) {
                progressDialog.dismiss();
                return;
            }
            // The dialog must be dismissed on the UI thread, so the waiting thread only posts this
            // runnable through uiThreadCallback.
            Runnable runInUIThread = new Runnable() {
                @Override
                public void run() {
                    // une action dans l'UI
                    progressDialog.dismiss();
                }
            };


            // attend la fin de la geolocalisation puis ferme le dialogue
            Thread thread = new Thread() {
                @Override public void run() {
                    // Started only after a successful lookup, so flagsFindGeolocalisation is
                    // already true.
                    while (!flagsFindGeolocalisation ) {
                    }

                    uiThreadCallback.post(runInUIThread);
                }
            };

            thread.start();


        }

    }

    /**
     * Starts one lookup: it resets the previous region code and the found flag, then runs the
     * whole search synchronously through initializeLocationManager.
     */
    public void debut_geolocalisation(){
        // Cleared so the lookup and the empty check after it reflect only this attempt.
        Globales.gpsCodeRegionPositionActual="";
        this.flagsFindGeolocalisation=false;

        this.initializeLocationManager();

    }

    /**
     * Finds the position and the region that contains it. Without fine or coarse location
     * permission it returns at once, leaving the flag false so that onClick closes the dialog. It
     * asks for GPS updates to this listener every 1000 ms or 10 m, but the search uses the last
     * known position from the best provider, and passing false to getBestProvider lets it pick
     * disabled providers too. With no last known position the region code stays empty, so nothing
     * is selected.
     */
    private void initializeLocationManager() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // permission requise
            return;
        }


        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,  this);

        // obtention du nom du meilleur fournisseur
        criteria = new Criteria();
        locationProvider=locationManager.getBestProvider(criteria, false);

        // positionnement
        location = locationManager.getLastKnownLocation(locationProvider);
        // Reset so that a missing fix leaves 0.0 rather than the previous lookup's coordinates.
        Globales.latitude=0.0;
        Globales.longitude=0.0;
        if(location != null) {
            Globales.latitude=location.getLatitude();
            Globales.longitude=location.getLongitude();
            nbPassGeoLocalisation++;
            Globales.gpsCodeRegionPositionActual = get_location(Double.toString(Globales.latitude), Double.toString(Globales.longitude));
        }

        // The empty check relies on debut_geolocalisation having cleared the code; on a match the
        // region is stored in a slot before the flag is raised.
        if(!Globales.gpsCodeRegionPositionActual.trim().equals("")){
            this.selectionRegionGps(Globales.gpsCodeRegionPositionActual);
            this.flagsFindGeolocalisation=true;
        }


    }
    /**
     * Returns the code of the first region whose KML outline contains the point, or an empty
     * string. It reads all region records (code at index 1), skips codes of two characters or
     * fewer and a fixed set of codes, and opens kml/<code>.kml for each remaining one in record
     * order. read_location_file raises flagsFindGeolocalisation, which must be false on entry, and
     * the first hit breaks the loop. A code with no such asset makes open throw, and the exception
     * is logged and rethrown unchecked.
     */
    public String get_location(String latitude,String longitude) {
        String trouve="";
        DatabaseHelper databaseHelper=new DatabaseHelper(this);


        try {

            ArrayList<String> regionsfromGeo=databaseHelper.getRegionsfromGeo("",0);
            String[] fregionsfromGeo=null;
            for (int i = 0; i < regionsfromGeo.size(); i++) {
                fregionsfromGeo=regionsfromGeo.get(i).split( "#" );
                if(
                        fregionsfromGeo[1].trim().length()>2 && !fregionsfromGeo[1].trim().equals("EU27") && !fregionsfromGeo[1].trim().equals("EU28") && !fregionsfromGeo[1].trim().equals("EFTA")
                                && !fregionsfromGeo[1].trim().equals("EL51") && !fregionsfromGeo[1].trim().equals("EL52") && !fregionsfromGeo[1].trim().equals("EL53")
                                && !fregionsfromGeo[1].trim().equals("EL54") && !fregionsfromGeo[1].trim().equals("EL61") && !fregionsfromGeo[1].trim().equals("EL62")
                                && !fregionsfromGeo[1].trim().equals("EL63") && !fregionsfromGeo[1].trim().equals("EL64") && !fregionsfromGeo[1].trim().equals("EL65")
                                && !fregionsfromGeo[1].trim().equals("EL66")

                        ){
                    read_location_file(fregionsfromGeo[1],this.mgr.open("kml/"+fregionsfromGeo[1]+".kml"),latitude,longitude);
                    if (this.flagsFindGeolocalisation==true) {
                        trouve=fregionsfromGeo[1];
                        this.fin = true;

                        break;
                    }
                }
            }


        } catch (Exception e) {
            Log.e("#####", "", e);
            throw new RuntimeException(e);
        } finally {
            databaseHelper.close();
        }


        return trouve;
    }
    /**
     * Trouve le code de la région correspondant a la geolocalisation
     */
    public void read_location_file(String geo,InputStream ips,String latitude,String longitude) {
        // Scans one KML stream line by line and raises flagsFindGeolocalisation when any
        // coordinates block contains the point. Each block must sit on one line between
        // <coordinates> and </coordinates>, as space-separated longitude,latitude[,altitude]
        // tuples; for example, <coordinates>5.0,45.0,0 6.0,45.0,0 6.0,46.0,0</coordinates> gives
        // the vertices (5.0,45.0), (6.0,45.0) and (6.0,46.0). The vertices and the tested point
        // are both built as (longitude, latitude), so the axes match, and reading stops once the
        // flag is true.
        InputStreamReader ipsr=null;
        BufferedReader br=null;
        String line = null;
        String[] listCoordinates=null;
        String[] unCoordinate=null;
        String longitude_string="";
        String latitude_string="";
        int pos2=0;
        Polygon.Builder p=new Polygon.Builder();
        try {

            ipsr=new InputStreamReader(ips);

            br = new BufferedReader(ipsr,8192);
            while ((line = br.readLine()) != null && this.flagsFindGeolocalisation==false) {
                // A line of 13 characters or fewer cannot hold the opening tag followed by
                // coordinates, and this check keeps substring(0, 13) in range.
                if (line.trim().length()>13){
                    if (line.trim().substring(0, 13).equals("<coordinates>")) {
                        // each block is one part of the region (an island), tested on its own
                        p=new Polygon.Builder();
                        pos2 = line.trim().indexOf("</coordinates>");
                        // Takes the text between the tags: the opening tag is 13 characters long,
                        // and pos2 is where the closing tag starts in the same trimmed line.
                        listCoordinates = line.trim().substring(13, pos2).split(" ");
                        // constrution de la liste des coordonnees
                        for (int i = 0; i < listCoordinates.length; i++) {
                            unCoordinate=listCoordinates[i].split(",");
                            longitude_string=unCoordinate[0];
                            latitude_string=unCoordinate[1];
                            p.addVertex(new Point(Float.parseFloat(longitude_string), Float.parseFloat(latitude_string)));
                        }

                        // The position strings come from Double.toString and are narrowed to float
                        // here, as the vertices are.
                        if(p.build().contains(new Point(Float.parseFloat(longitude),Float.parseFloat(latitude)))){
                            this.flagsFindGeolocalisation=true;
                            break;

                        }
                    }

                }
            }
            // Closing the reader also closes the asset stream that was passed in.
            br.close();
        } catch (IOException e) {
        }

    }

    /**
     * ajuster le nombre d'indicateur affiché dans le panneau de la liste
     */
    public void retaille_liste(){
        // Sets the list height to the screen height minus a fixed margin, but only for five exact
        // pixel sizes (height x width: 1024x768, 2094x1080, 2560x1440, 1920x1080, 540x960); any
        // other size keeps the height from the layout. At 1920x1080 the list gets 1920 - 850 =
        // 1070 pixels.
        LinearLayout.LayoutParams params=null;

        if (heightScreen==1024 && widthScreen==768) {
            this.expListView = (ExpandableListView) findViewById(R.id.listView);
            LinearLayout planel = (LinearLayout) findViewById(R.id.LinearLayoutPanneauListe);
            params =(LinearLayout.LayoutParams)expListView.getLayoutParams();
            params.height =this.get_height_activity()-250;
            expListView.setLayoutParams(params);
            planel.invalidate();
        }
        // 1080x2094
        if (heightScreen==2094 && widthScreen==1080) {
            this.expListView = (ExpandableListView) findViewById(R.id.listView);
            LinearLayout planel = (LinearLayout) findViewById(R.id.LinearLayoutPanneauListe);
            params =(LinearLayout.LayoutParams)expListView.getLayoutParams();
            params.height =this.get_height_activity()-1000;
            expListView.setLayoutParams(params);
            planel.invalidate();
        }

        // 1440x2560
        if (heightScreen==2560 && widthScreen==1440) {
            this.expListView = (ExpandableListView) findViewById(R.id.listView);
            LinearLayout planel = (LinearLayout) findViewById(R.id.LinearLayoutPanneauListe);
            params =(LinearLayout.LayoutParams)expListView.getLayoutParams();
            params.height =this.get_height_activity()-1000;
            expListView.setLayoutParams(params);
            planel.invalidate();
        }
        // 1920x1080
        if (heightScreen==1920 && widthScreen==1080) {
            this.expListView = (ExpandableListView) findViewById(R.id.listView);
            LinearLayout planel = (LinearLayout) findViewById(R.id.LinearLayoutPanneauListe);
            params =(LinearLayout.LayoutParams)expListView.getLayoutParams();
            params.height =this.get_height_activity()-850;
            expListView.setLayoutParams(params);
            planel.invalidate();
        }
        // 540x960
        if (heightScreen==540 && widthScreen==960) {
            this.expListView = (ExpandableListView) findViewById(R.id.listView);
            LinearLayout planel = (LinearLayout) findViewById(R.id.LinearLayoutPanneauListe);
            params =(LinearLayout.LayoutParams)expListView.getLayoutParams();
            params.height =this.get_height_activity()-450;
            expListView.setLayoutParams(params);
            planel.invalidate();
        }

    }

    /**
     * Both size getters read the default display's metrics in pixels, so they follow the current
     * orientation.
     */
    public int get_width_activity(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public int get_height_activity(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Selection d'un region suite au resultat de géolocalisation
     * @param codeRegion
     */
    public void selectionRegionGps(String codeRegion) {

        // Puts the code into the first empty one of the three Globales region slots, in order, and
        // records it in the database as selected and as that slot's default; when all three are
        // filled it deselects the third and replaces it. With slot 1 set and slots 2 and 3 empty,
        // the code goes into slot 2. Any other pattern, such as slot 1 empty while slot 2 is set,
        // matches no branch and changes nothing.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);

        // si aucun region n'a ete  selectionne
        if (Globales.codeIndicatorCountry1.trim().equals("") &&
                Globales.codeIndicatorCountry2.trim().equals("") &&
                Globales.codeIndicatorCountry3.trim().equals("")) {


            Globales.codeIndicatorCountry1 = codeRegion;
            // on positionne la 1ere région
            databaseHelper.update_geo_selected(codeRegion, 1);
            databaseHelper.update_default_region(1, codeRegion);

        } else if (!Globales.codeIndicatorCountry1.trim().equals("") && Globales.codeIndicatorCountry2.trim().equals("") &&
                Globales.codeIndicatorCountry3.trim().equals("")) {
            // on positionne la 2eme région
            Globales.codeIndicatorCountry2 = codeRegion;

            databaseHelper.update_geo_selected(codeRegion, 1);
            databaseHelper.update_default_region(2, codeRegion);

        } else if (!Globales.codeIndicatorCountry1.trim().equals("") && !Globales.codeIndicatorCountry2.trim().equals("") &&
                Globales.codeIndicatorCountry3.trim().equals("")) {
            // on positionne la 3eme région
            Globales.codeIndicatorCountry3 = codeRegion;
            databaseHelper.update_geo_selected(codeRegion, 1);
            databaseHelper.update_default_region(3, codeRegion);

        } else if (!Globales.codeIndicatorCountry1.trim().equals("") && !Globales.codeIndicatorCountry2.trim().equals("") &&
                !Globales.codeIndicatorCountry3.trim().equals("")) {
            // on remplace la 3eme région, qui n'est plus sélectionnée
            databaseHelper.update_geo_selected(Globales.codeIndicatorCountry3, 0);
            Globales.codeIndicatorCountry3 = codeRegion;
            databaseHelper.update_geo_selected(codeRegion, 1);
            databaseHelper.update_default_region(3, codeRegion);

        }

        // Closed after every branch, including when none matched.
        databaseHelper.close();

    }

    private void update(long rowId){
        int totalChildren = expListView.getCount();

        ExpandableListAdapter listAdapter = expListView.getExpandableListAdapter();

        // set the child selection to the first item
        expListView.setSelection(0);
    }

    @Override
    public void onLocationChanged(Location locat) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // permission requise
            return;
        }

    }
    @Override
    public void onProviderDisabled(String s) {
    }
    @Override
    public void onProviderEnabled(String s) {
    }
    @Override
    public void onStatusChanged(String p, int status, Bundle extras) {
    }
}

/*
 * Shows the description screen for one indicator. onCreate applies the app-wide language and reads
 * the indicator code, label key and years from the launching intent. It then wires the header and
 * the four tab buttons and fills the title and description from the local database through
 * set_infos. The tab handlers start the map, graph or table screen with the same extras and close
 * this one, so the screens replace one another instead of stacking.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import lannenor.estat.com.my_region.R;

public class InfosActivity extends Activity implements View.OnClickListener{
    ImageButton btgraph;
    ImageButton btinfos;
    ImageButton btmap;
    ImageButton bttable;

    ImageView buttonRegions;
    ImageView buttonShare;


    TextView textViewTitreInfos;
    TextView txtviewLegendeAbout ;

    TextView txtvback;

    parseJsonFile parseur ;

    String codeIndicator;
    /**
     * Key for every DatabaseHelper lookup in set_infos; codeIndicator goes into the source link
     * instead.
     */
    String libellebisIndicator ;

    String yearForLibelleActivity = "";
    String unit_for_app = "";
    String yearprocess = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_infos);

        //Gestion de la langue
        String langue = Globales.langue;

        // The locale is built from Globales.langue and pushed into both the JVM default and the
        // resource configuration, so strings loaded afterwards follow the app's chosen language
        // instead of the device's.
        Locale locale = new Locale(langue);

        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.locale = locale;

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Inflating again after the configuration change makes the layout's text resolve against
        // the new locale, and every findViewById below refers to this layout.
        setContentView(R.layout.activity_infos);

        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // getString calls throw; a missing key just leaves its field null.
        Bundle parametres = getIntent().getExtras();

        codeIndicator= parametres.getString("codeIndicateur");
        libellebisIndicator = parametres.getString ("libellebisIndicateur");
        yearForLibelleActivity = parametres.getString ("yearForLibelleActivity");
        yearprocess = parametres.getString ("yearprocess");

        //Recuperation des composants graphique

        txtvback = (TextView)findViewById(R.id.txtvback);
        txtvback.setOnClickListener( this );

        buttonRegions = (ImageView)findViewById(R.id.buttonRegions);
        buttonRegions.setOnClickListener( this );

        buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( this );


        //La zone ou se trouve le titre de l'écran

        textViewTitreInfos = (TextView)findViewById(R.id.textViewTitreInfos);

        //Zone de description de l'indicateur
        txtviewLegendeAbout = (TextView)findViewById(R.id.txtviewLegendeAbout);

        btmap = (ImageButton)findViewById(R.id.btmap);
        btmap.setOnClickListener(this);
        // The three other tabs get a plain black background while btinfos gets its own drawable,
        // marking this screen as the current tab.
        btmap.setBackgroundColor(Color.BLACK);

        btgraph = (ImageButton)findViewById(R.id.btgraph);
        btgraph.setOnClickListener(this);
        btgraph.setBackgroundColor(Color.BLACK);

        // Offline, the graph button's whole parent container is removed from the layout, not only
        // the button.
        if(!(ReseauDisponible())){
            ((View) btgraph.getParent()).setVisibility(View.GONE);
        }else{
            btgraph.setVisibility(View.VISIBLE);
        }


        bttable = (ImageButton)findViewById(R.id.bttable);
        bttable.setOnClickListener(this);
        bttable.setBackgroundColor(Color.BLACK);

        btinfos = (ImageButton)findViewById(R.id.btinfos);
        btinfos.setOnClickListener(this);
        btinfos.setBackgroundResource(R.drawable.settings_vl_state2);


        //affichage des information sur l'indicateur
        set_infos();
    }



    @Override
    public void onBackPressed() {
        //pour fermer un etat
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_infos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs, but each compares against a different view, so one click
        // matches at most one branch.
        if (v == buttonRegions){
            Intent i = new Intent(InfosActivity.this, RegionsActivity.class);
            startActivity(i);
            finish();
        }


        // Share is the only target started without finish, so leaving the share screen comes back
        // here.
        if (v == buttonShare){
            Intent i = new Intent(InfosActivity.this, ShareActivity.class);
            startActivity(i);
        }


        if (v == txtvback){
            this.finish();
        }

        // Each tab forwards the extras this screen received so the next one can load the same
        // indicator; with finish, this swaps screens rather than stacking them.
        if(v == btmap){
            Intent intent_change_window = new Intent(this, MapActivity.class);

            intent_change_window.putExtra("codeIndicateur", codeIndicator);
            intent_change_window.putExtra("libellebisIndicateur", libellebisIndicator);
            intent_change_window.putExtra("libellebisIndicateur", libellebisIndicator);
            intent_change_window.putExtra("yearprocess", yearprocess);

            startActivity(intent_change_window);
            finish();

        }

        if(v == btgraph){
            //on va sur l'interface les graphiques
            Intent intent_change_window = new Intent(this, GraphActivity.class);

            intent_change_window.putExtra("codeIndicateur", codeIndicator);
            intent_change_window.putExtra("libellebisIndicateur", libellebisIndicator);
            intent_change_window.putExtra("yearForLibelleActivity", yearForLibelleActivity);
            intent_change_window.putExtra("yearprocess", yearprocess);

            startActivity(intent_change_window);
            finish();
        }

        if(v == bttable){
            //on va sur l'interface des données
            Intent intent_change_window = new Intent(this, TableActivity.class);

            intent_change_window.putExtra("codeIndicateur", codeIndicator );
            intent_change_window.putExtra("libellebisIndicateur", libellebisIndicator);
            intent_change_window.putExtra("yearForLibelleActivity", yearForLibelleActivity);
            intent_change_window.putExtra("yearprocess", yearprocess);


            startActivity(intent_change_window);
            finish();
        }




    }



    /**
     * Builds the title and description from three DatabaseHelper lookups keyed by
     * libellebisIndicator and Globales.langue, with a helper opened for this call and closed at
     * its end. The two text views must already be found, as onCreate does before calling it.
     */
    public void set_infos(){

        DatabaseHelper databaseHelper = new DatabaseHelper(InfosActivity.this);

        unit_for_app = databaseHelper.get_unit_for_app_indicator(libellebisIndicator, Globales.langue);

        // Short description, then unit and year in brackets: description "Population density",
        // unit "inh/km2" and year "2015" give "Population density (inh/km2-2015)"; a null unit or
        // year prints as "null".
        textViewTitreInfos.setText(databaseHelper.get_short_description_indicator(libellebisIndicator, Globales.langue) + " ("+unit_for_app+"-"+ yearForLibelleActivity +")" );

        String longDescription = databaseHelper.get_long_description_indicator(libellebisIndicator, Globales.langue);

        // The link combines the indicator code and the language code, and the same text serves as
        // both link target and visible label.
        String source = "http://appsso.eurostat.ec.europa.eu/nui/show.do?dataset="+codeIndicator+"&amp;lang="+Globales.langue;

        String sourceHTML = "<a href=\"http://appsso.eurostat.ec.europa.eu/nui/show.do?dataset="+codeIndicator+"&amp;lang="+Globales.langue+"\">"+source+"</a>";

        // LinkMovementMethod is what lets a tap open the link; without it the anchor only renders
        // as styled text.
        txtviewLegendeAbout.setMovementMethod(LinkMovementMethod.getInstance());
        // concat keeps the link span that a "+" would turn into plain text
        txtviewLegendeAbout.setText(TextUtils.concat(longDescription+"\n\n", Html.fromHtml(sourceHTML)));

        databaseHelper.close();

    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * gives false.
     */
    public boolean ReseauDisponible()
    {
        boolean etat = false;
        ConnectivityManager connec;
        connec = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);

        NetworkInfo reseau = connec.getActiveNetworkInfo();

        if(reseau != null && reseau.isConnectedOrConnecting()) etat =true;


        return etat;
    }


}

/*
 * Shows the ranking of regions for one indicator and year, with up to three selected regions
 * pinned in a header above the ranked list. onCreate reads the indicator extras, fills the header
 * with placeholders through set_selected_region and then calls process. process has parseJsonFile
 * fetch the figures, rewrites table tbl_top_country inside one transaction and hands over to
 * populListe. populListe reads that table back into the list adapter and gathers the selected
 * regions into masterhasmap, whose sorted copy getTableauRankingHead writes into the three header
 * slots, colouring each through set_color_zone_selected. The selected region codes, their colours
 * and the navigation flag gLaunchActivityRegion are shared with other screens through Globales,
 * and the list helper opened in populListe stays open until onDestroy.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import lannenor.estat.com.my_region.R;

/**
 * Each clickable view is registered with this activity as its listener in onCreate, and onClick
 * tells the views apart by comparing references.
 */
public class TableActivity extends Activity implements android.view.View.OnClickListener {

	
	TextView txtvbackTable;
	/******************
	 *   Variables    *
	 ******************/
    int positionlistViewTopRegions1 = 0;
    /**
     * These fields hold ranks counted from 1, and onClick subtracts 1 to turn them into ListView
     * positions. populListe first sets them per selected region, then getTableauRankingHead
     * reassigns them per header slot.
     */
    int positionlistViewTopRegions2 = 0;
    int positionlistViewTopRegions3 = 0;
    int ranking = 0;
    /**
     * Rows come from parseJsonFile.getTableauIndicators: column 0 is the region code, and columns
     * 1 and 2 are the two figures that process stores with insert_top_country; process replaces
     * empty cells with the text null.
     */
    String[][] tableauLibelleIndicators;
    parseJsonFile parseur;
    /**
     * Scratch reference to the header entry being built in populListe; every entry is a fresh map
     * stored in masterhasmap, so reassigning this field leaves earlier entries intact.
     */
    HashMap<String, String> mapheader;
    /**
     * Copy of masterhasmap ordered by key, so placeholder entries keyed -3, -2 and -1 come first
     * and ranked regions follow by ascending rank.
     */
    SortedMap<Integer, HashMap<String, String>> masterhasmapSortedMap;
    String labelCountry1, labelCountry2, labelCountry3;
    String unit_for_app;
    String yearForLibelleActivity = "";
	String yearprocess = "";
    String codeIndicator;
    String libellebisIndicator;
    /**
     * List-side helper opened by populListe and closed in onDestroy; every other method opens and
     * closes its own local helper.
     */
    DatabaseHelper databasehelper;
	

    /******************
	 *   ImageView    *
	 ******************/
	ImageView buttonRegions;
	ImageView buttonShare;
    ImageView ImageViewFlagZone1;
    ImageView ImageViewFlagZone2;
    ImageView ImageViewFlagZone3;
    ImageView ImageViewFlagFleche1;
    ImageView ImageViewFlagFleche2;
    ImageView ImageViewFlagFleche3;
    ImageView flecheorderasc;
	ImageView flecheorderdesc;
    
	/*****************
	 *   TextView    *
	 *****************/
	TextView textViewClose;
	TextView textViewSelectedRegion;
	TextView textViewTopRegions;
	TextView textViewSelectedNumRegion1;
	TextView textViewSelectedLibelleRegion1;
	TextView textViewSelectedChiffreRegion1;
	TextView textViewSelectedNumRegion2;
	TextView textViewSelectedLibelleRegion2;
	TextView textViewSelectedChiffreRegion2;
	TextView textViewSelectedNumRegion3;
	TextView textViewSelectedLibelleRegion3;
	TextView textViewSelectedChiffreRegion3;
	TextView textViewLibelleIndicator;
	
	/****************
	 *   Bouttons   *
	 ****************/
	ImageButton btmap;
	ImageButton btgraph;
	ImageButton bttable;
	ImageButton btinfos;
	
	/*****************
	 *   ListView    *
	 *****************/
	private ListView listViewTopRegions;
    private LayoutInflater mInflater;

	/*****************
	 * LinearLayout  *
	 *****************/
	LinearLayout linearRegion1;
	LinearLayout linearRegion2;
	LinearLayout linearRegion3;
	
	/**
	 * Sets the default locale and resource configuration from Globales.langue before
	 * setContentView, so the layout inflates with strings in that language. It then reads four
	 * string extras, so the launching intent must carry extras; getExtras returns null otherwise.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String lang = Globales.langue;
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.activity_table);
		
		final Bundle extras = getIntent().getExtras();					
		// onClick forwards these values under the same keys to the map, graph and infos screens.
		codeIndicator =  extras.getString("codeIndicateur");
		libellebisIndicator =  extras.getString("libellebisIndicateur");
		yearForLibelleActivity = extras.getString("yearForLibelleActivity");
		yearprocess =  extras.getString("yearprocess");
		
		txtvbackTable = (TextView) findViewById(R.id.txtvbackTable);
		txtvbackTable.setOnClickListener(this);
		
		buttonRegions=(ImageView)findViewById(R.id.buttonRegions);
		buttonRegions.setOnClickListener(this);
		
		buttonShare=(ImageView)findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(this);

		textViewClose=(TextView)findViewById(R.id.textViewClose);
		textViewClose.setOnClickListener(this);
		
		textViewSelectedRegion=(TextView)findViewById(R.id.textViewSelectedRegion);
		textViewSelectedRegion.setText(R.string.textViewSelectedRegion);
		
		textViewTopRegions=(TextView)findViewById(R.id.textViewTopRegions);
		textViewTopRegions.setText(R.string.textViewTopRegions);
		
		textViewSelectedNumRegion1=(TextView)findViewById(R.id.textViewSelectedNumRegion1);
		textViewSelectedNumRegion2=(TextView)findViewById(R.id.textViewSelectedNumRegion2);
		textViewSelectedNumRegion3=(TextView)findViewById(R.id.textViewSelectedNumRegion3);
		
		listViewTopRegions = (ListView) findViewById(R.id.listViewTopRegions);
		textViewLibelleIndicator = (TextView) findViewById(R.id.textViewLibelleIndicator);

		// A short-lived helper used only for the heading text; it is closed a few lines below and
		// is separate from the field databasehelper that populListe opens.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
        parseur= new parseJsonFile(this,databaseHelper);
        // Any failure while reading the unit or description only prints the stack trace and leaves
        // the heading text unchanged, so the screen still opens.
        try{
            unit_for_app = databaseHelper.get_unit_for_app_indicator(libellebisIndicator, Globales.langue);
            String labelIndicator = databaseHelper.get_short_description_indicator(libellebisIndicator, Globales.langue);
            Utils functionGeneric = new Utils();
            labelIndicator = functionGeneric.retaille_libelle(labelIndicator);
            // Example: shortened label A, unit U and year 2015 give the heading A (U-2015).
            textViewLibelleIndicator.setText(labelIndicator + " ("+ unit_for_app +"-" + yearForLibelleActivity + ")");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        databaseHelper.close();

		
		linearRegion1=(LinearLayout) findViewById(R.id.linearRegion1);
		linearRegion1.setOnClickListener(this);
		// Each header row is shown only when its selected region code in Globales is not blank;
		// trim makes a code made only of spaces count as blank.
		if (!Globales.codeIndicatorCountry1.trim().equals(""))
			linearRegion1.setVisibility(View.VISIBLE);
		else
			linearRegion1.setVisibility(View.GONE);
		
		
		linearRegion2=(LinearLayout) findViewById(R.id.linearRegion2);
		linearRegion2.setOnClickListener(this);
		if (!Globales.codeIndicatorCountry2.trim().equals(""))
			linearRegion2.setVisibility(View.VISIBLE);
		else
			linearRegion2.setVisibility(View.GONE);
		
		
		linearRegion3=(LinearLayout) findViewById(R.id.linearRegion3);
		linearRegion3.setOnClickListener(this);
		if (!Globales.codeIndicatorCountry3.trim().equals(""))
			linearRegion3.setVisibility(View.VISIBLE);
		else
			linearRegion3.setVisibility(View.GONE);
		
		btmap = (ImageButton)findViewById(R.id.btmap);
        btmap.setOnClickListener(this);
        btmap.setBackgroundColor(Color.BLACK);
		
		btgraph = (ImageButton)findViewById(R.id.btgraph);
        btgraph.setOnClickListener(this);
        btgraph.setBackgroundColor(Color.BLACK);
		
		// Without an active connection the graph button's parent view is hidden, taking the whole
		// slot out of the layout; with one, only the button itself is made visible.
		if (! ReseauDisponible())
			((View) btgraph.getParent()).setVisibility(View.GONE);
        else
            btgraph.setVisibility(View.VISIBLE);
		
		// The table button gets the state drawable while the map, graph and infos buttons get
		// plain black, setting it apart from the other three.
		bttable = (ImageButton)findViewById(R.id.bttable);
        bttable.setOnClickListener(this);
        bttable.setBackgroundResource(R.drawable.settings_vl_state2);

        btinfos = (ImageButton)findViewById(R.id.btinfos);
        btinfos.setOnClickListener(this);
        btinfos.setBackgroundColor(Color.BLACK);
		
		// Both sort arrows stay hidden; nothing in this class makes them visible again.
		flecheorderasc = (ImageView) findViewById(R.id.flecheorderasc);
		flecheorderasc.setVisibility(View.INVISIBLE);
		
		flecheorderdesc = (ImageView) findViewById(R.id.flecheorderdesc);
		flecheorderdesc.setVisibility(View.INVISIBLE);
		
		// Order matters: set_selected_region looks up the header view fields that
		// getTableauRankingHead later writes to through process and populListe, and it fills
		// placeholders that those calls then overwrite.
		set_selected_region();
		process();
	}
	
    
    /**
     * Back only finishes and leaves gLaunchActivityRegion unchanged, unlike the back text view,
     * which sets it to table first.
     */
    @Override
    public void onBackPressed(){
    	finish();
    }

	/**
	 * Closes the helper that populListe opened and handed to the list adapter.
	 */
	@Override
	protected void onDestroy() {
		databasehelper.close();
		super.onDestroy();
	}
    
	
	/**
	 * onResume also runs right after onCreate, so a non-blank gLaunchActivityRegion closes this
	 * screen even on its first display.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Globales.gLaunchActivityRegion.trim().equals("")==false){
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_table, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; other items fall through to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
        return super.onOptionsItemSelected(item);
	}

	
	
	/**
	 * The checks are independent ifs, but each view matches at most one field. Navigation branches
	 * pass the indicator through extras and finish this screen, except share, which leaves it
	 * open.
	 */
	@Override
	public void onClick(View v) {
		
		
		// Header ranks start at 1 while ListView positions start at 0, so rank 5 scrolls the list
		// to position 4.
		if (v == linearRegion1){
			listViewTopRegions.setSelection(this.positionlistViewTopRegions1 - 1); 		}
			
		if (v == linearRegion2){
			listViewTopRegions.setSelection(this.positionlistViewTopRegions2 - 1); 		}
		
		if (v == linearRegion3){
			listViewTopRegions.setSelection(this.positionlistViewTopRegions3 - 1); 		}


		if (v == this.textViewClose)
			finish();
		
		// The flag is set before the regions screen starts; while it stays non-blank, onResume
		// finishes any instance of this class that resumes.
		if (v == this.buttonRegions){
			Globales.gLaunchActivityRegion = "table";
			Intent objet = new Intent(this, RegionsActivity.class);
			startActivity(objet);
			finish();}
		
		// Share opens on top of this screen without finishing it, so returning comes back here and
		// onResume runs again.
		if (v == this.buttonShare){
			Intent objet = new Intent(this, ShareActivity.class);
			startActivity(objet);
		}
		
		if(v == txtvbackTable){
			Globales.gLaunchActivityRegion = "table";
			finish();}
		
		/*********
		 * map   *
		 *********/
		if(v == btmap){
			// The map screen receives the code, the short label and the processing year, but not
			// yearForLibelleActivity.
			Intent objet = new Intent(this, MapActivity.class);
            objet.putExtra("codeIndicateur", codeIndicator);
			objet.putExtra("libellebisIndicateur", libellebisIndicator);
			objet.putExtra("yearprocess", yearprocess);
			startActivity(objet);
			finish();
		}
		
		
		/**********
		 * graph  *
		 **********/
		if(v == btgraph){
			// This branch can only fire when the button's parent was left visible in onCreate,
			// that is, when a network was available.
			Intent objet = new Intent(this, GraphActivity.class);
            objet.putExtra("codeIndicateur", codeIndicator);
			objet.putExtra("libellebisIndicateur", libellebisIndicator);
			objet.putExtra("yearForLibelleActivity", yearForLibelleActivity);
			objet.putExtra("yearprocess", yearprocess);
			startActivity(objet);
			finish();
		}

		
		/*********
		 * infos *
		 *********/

		if(v == btinfos){
			Intent objet = new Intent(this, InfosActivity.class);
            objet.putExtra("codeIndicateur", codeIndicator);
			objet.putExtra("libellebisIndicateur", libellebisIndicator);
			objet.putExtra("yearForLibelleActivity", yearForLibelleActivity);
			objet.putExtra("yearprocess", yearprocess);
			startActivity(objet);
			finish();
		}

	}
	
	

	/*******************
	 *   Liste TOP 3   *
	 *******************/

	public void populListe(){
		
		// Builds the ranked list from tbl_top_country and collects header entries for the selected
		// regions into masterhasmap. Each row is split on # and read as follows: index 1 is the
		// region code, index 2 the figure compared against, and index 3 the figure shown. It must
		// run after process has committed the table.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		int cptrank = 0;
		// fleche holds the arrow drawable name for the latest row that matched one of the three
		// comparisons below.
		String fleche = null;
		int idFlag =0;
		
		// kept open for the adapter's lookups and closed with the screen
		databasehelper = new DatabaseHelper(this);
		
		// Row text comes from getAllTopCountry; the split below needs at least four #-separated
		// fields in each row.
		ArrayList<String> maListe = databasehelper.getAllTopCountry();

		
		for (int cpt = 0; cpt < maListe.size(); cpt ++ ){
			String[] stringArray = maListe.get(cpt).split("#");
			// A blank label ends the whole loop through the else break, not just this row, so
			// later rows are neither listed nor ranked.
			if (databasehelper.get_geo_label_name(stringArray[1]).trim().equalsIgnoreCase("")==false) {
				
				HashMap<String, String> map = new HashMap<String, String>();
				// cptrank grows only for accepted rows, so it is the 1-based list position: the
				// third accepted row gets rank 3 and sits at ListView position 2.
				cptrank++;
				map.put("zone1", ""+ cptrank);
				
				// Gestion du drapeau
				String stringFlag = stringArray[1].substring(0, 2).toLowerCase();
				// The flag drawable is looked up by the first two letters of the code in lower
				// case; getIdentifier returns 0 when no drawable has that name, and that 0 is
				// stored as the zone2 value. A code shorter than two characters makes substring
				// throw.
				idFlag = getResources().getIdentifier(stringFlag, "drawable", getPackageName());
				map.put("zone2", String.valueOf(idFlag));
				map.put("zone3", databasehelper.get_geo_label_name(stringArray[1]));
				map.put("zone4", stringArray[3]);

				// Trend icon for zone5
				if ( Double.parseDouble(stringArray[3]) > Double.parseDouble(stringArray[2]))  {
					// Example: field 3 = 4.1 and field 2 = 3.7 give trendplus in the list and
					// arrowupwhite for a header arrow; equal figures give trendequal and the
					// neutral arrow.
					map.put("zone5", String.valueOf(R.drawable.trendplus));
					fleche = "arrowupwhite";
				}
				if (Double.parseDouble(stringArray[3]) < Double.parseDouble(stringArray[2]))  {
					map.put("zone5", String.valueOf(R.drawable.trendminus));
					fleche = "arrowdownwhite";
				}
				if ( Double.parseDouble(stringArray[3]) == Double.parseDouble(stringArray[2])) {
					map.put("zone5", String.valueOf(R.drawable.trendequal));
					fleche = "arrowwhiteneutral";
				}
				
				
				// The adapter is rebuilt and set for every accepted row with the growing list, so
				// the one left on the ListView after the loop holds every accepted row.
				list.add(map);
				
				//Affichage
                MySimpleAdapter mSchedule = new MySimpleAdapter (this.getBaseContext(), list,
						R.layout.list_item_top_regions,
						new String[] {"zone1","zone2","zone3","zone4", "zone5"},
						new int[] {R.id.TextViewZone1, R.id.TextViewZone2, R.id.TextViewZone3,
								R.id.TextViewZone4, R.id.TextViewZone5},
                        databasehelper);

				//Affichage
				listViewTopRegions.setAdapter(mSchedule);

				//Recuperation des infos sur le pays 1
				if (stringArray[1].trim().equalsIgnoreCase(Globales.codeIndicatorCountry1) && databasehelper.get_country_in_top(Globales.codeIndicatorCountry1) > 0) {
										
					// A row joins the header for selected region 1 when its trimmed code matches
					// that code, ignoring case, and get_country_in_top reports it as present; the
					// entry is keyed by its rank, so rank 7 becomes key 7.
					positionlistViewTopRegions1 = cptrank;
					
					mapheader = new HashMap<String, String>();
					mapheader.put("ranking", Integer.toString(cptrank));
					mapheader.put("flag", String.valueOf(idFlag));
					mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry1));
					mapheader.put("chiffre", stringArray[3]);
					
					// Gestion du drapeau de la fleche
					int idFleche = getResources().getIdentifier(fleche, "drawable", getPackageName());
					// The arrow name chosen for this row is turned into a drawable id and stored
					// as text; getTableauRankingHead parses it back with Integer.parseInt.
					mapheader.put("fleche", String.valueOf(idFleche));
					mapheader.put("codecountry", Globales.codeIndicatorCountry1);
					
					masterhasmap.put(cptrank, mapheader);
				}
				
				//Recuperation des infos sur le pays 2
				if (stringArray[1].trim().equalsIgnoreCase(Globales.codeIndicatorCountry2) && databasehelper.get_country_in_top(Globales.codeIndicatorCountry2) > 0) {
					
					// The region 2 and 3 branches mirror region 1; if the same code is selected
					// twice, one row feeds several branches and the later put replaces the entry
					// under that rank.
					positionlistViewTopRegions2 = cptrank;
			  	
					mapheader = new HashMap<String, String>();
					mapheader.put("ranking", Integer.toString(cptrank));
					mapheader.put("flag", String.valueOf(idFlag));
					mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry2));
					mapheader.put("chiffre", stringArray[3]);
					
					// Gestion du drapeau de la fleche
					int idFleche = getResources().getIdentifier(fleche, "drawable", getPackageName());
					mapheader.put("fleche", String.valueOf(idFleche));
					mapheader.put("codecountry", Globales.codeIndicatorCountry2);
					
					masterhasmap.put(cptrank, mapheader);
				}
	
				//Recuperation des infos sur le pays 3
				if (stringArray[1].trim().equalsIgnoreCase(Globales.codeIndicatorCountry3) && databasehelper.get_country_in_top(Globales.codeIndicatorCountry3) > 0) {
					
					positionlistViewTopRegions3 = cptrank;
			  	
					mapheader = new HashMap<String, String>();
					mapheader.put("ranking", Integer.toString(cptrank));
					mapheader.put("flag", String.valueOf(idFlag));
					mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry3));
					mapheader.put("chiffre", stringArray[3]);
					
					// Gestion du drapeau de la fleche
					int idFleche = getResources().getIdentifier(fleche, "drawable", getPackageName());
					mapheader.put("fleche", String.valueOf(idFleche));
					mapheader.put("codecountry", Globales.codeIndicatorCountry3);
					
					masterhasmap.put(cptrank, mapheader);
				}
			}
			else 
				break;
		} // for
		
		/* gestion du cas ou le pays n'est pas dans la table */

		// zone 1
		if (!(Globales.codeIndicatorCountry1.trim().equalsIgnoreCase("")) 
				&& databasehelper.get_country_in_top(Globales.codeIndicatorCountry1.trim()) == 0) {

			// A selected region that get_country_in_top reports as absent still gets a header
			// entry, with ranking -1 and figures and flag 0, which getTableauRankingHead shows as
			// ## and NA.
			mapheader = new HashMap<String, String>();
			mapheader.put("ranking", "-1");
			mapheader.put("flag", "0");
			mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry1));
			mapheader.put("chiffre", "0");
			mapheader.put("fleche", "0");
			mapheader.put("codecountry", Globales.codeIndicatorCountry1);
					
			// Placeholder keys -1, -2 and -3 stay distinct from one another and lie below every
			// rank, so they sort first. For example, region 2 absent and regions 1 and 3 at ranks
			// 7 and 2 give keys -2, 2 and 7, so the header slots show region 2, region 3 and
			// region 1.
			masterhasmap.put(-1, mapheader);
					
		} // fin gestion cas pays 1

		// zone 2
		if (!(Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("")) 
				&& databasehelper.get_country_in_top(Globales.codeIndicatorCountry2.trim()) == 0 ) {

			mapheader = new HashMap<String, String>();
			mapheader.put("ranking", "-1");
			mapheader.put("flag", "0");
			mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry2));
			mapheader.put("chiffre", "0");
			mapheader.put("fleche", "0");
			mapheader.put("codecountry", Globales.codeIndicatorCountry2);
					
			masterhasmap.put(-2, mapheader);
		} // fin gestion cas pays 2

		// zone 3
		if (!(Globales.codeIndicatorCountry3.trim().equalsIgnoreCase(""))
				&& databasehelper.get_country_in_top(Globales.codeIndicatorCountry3.trim()) == 0 ) {

			mapheader = new HashMap<String, String>();
			mapheader.put("ranking", "-1");
			mapheader.put("flag", "0");
			mapheader.put("libelle", databasehelper.get_geo_label_name(Globales.codeIndicatorCountry3));
			mapheader.put("chiffre", "0");
			mapheader.put("fleche", "0");
			mapheader.put("codecountry", Globales.codeIndicatorCountry3);
					
			masterhasmap.put(-3, mapheader);				
		} // fin gestion cas pays 3

		// The TreeMap copy orders entries by ascending key; getTableauRankingHead reads only this
		// copy.
		masterhasmapSortedMap = new TreeMap<Integer, HashMap<String, String>>(masterhasmap);
		getTableauRankingHead();
	}

	/**
	 * Reads display names for the non-blank selected codes into labelCountry1 to labelCountry3; a
	 * blank code leaves that field as it was, which is null by default.
	 */
	public void get_infos_labels(){
		DatabaseHelper databaseHelper = new DatabaseHelper(this);

		if (!Globales.codeIndicatorCountry1.trim().equalsIgnoreCase("")){
			labelCountry1 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry1);
		}

		if (!Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("")){
			labelCountry2 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry2);
		}

		if (!Globales.codeIndicatorCountry3.trim().equalsIgnoreCase("")){
			labelCountry3 =databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry3);
		}

		databaseHelper.close();
	}


    /***************************************
     *					   	               *
     *			   PROCESSES               *
     *								       *
     ***************************************/	
	
	
	public void process(){
		
		// Steps run in a fixed order: parse, turn empty cells into null, clear the table, insert
		// inside one transaction, delete four fixed codes, commit, close, and only then
		// populListe.
		int cpt = 0;
		DatabaseHelper databaseHelper = new DatabaseHelper(this);

		parseJsonFile parseurJson;
		parseurJson= new parseJsonFile(this, databaseHelper);
		
		// use_default_file is evaluated first and its result passed as the second argument; the
		// figures come back through the static getTableauIndicators, not through a return value.
		parseurJson.get_top_Country(codeIndicator, use_default_file(), libellebisIndicator, yearprocess);
		tableauLibelleIndicators = parseJsonFile.getTableauIndicators();
	
		// Empty values are treated as missing
		for (cpt = 0; cpt < Globales.cpt_tableActivity; cpt++) {
			if (tableauLibelleIndicators[cpt][1].isEmpty()) tableauLibelleIndicators[cpt][1] = "null";
			if (tableauLibelleIndicators[cpt][2].isEmpty()) tableauLibelleIndicators[cpt][2] = "null";
		}

        // The table is emptied before inserting, so each call replaces the previous ranking rather
        // than adding to it; Vide_table runs outside the transaction that begins next.
        databaseHelper.Vide_table("tbl_top_country");
        // The inserts and the deletions below share one transaction, committed by
        // setTransactionSuccessful before endTransaction.
        databaseHelper.getDb().beginTransaction();
        for (cpt = 0; cpt < Globales.cpt_tableActivity; cpt++) {
                // Rows with both figures present are inserted as parsed doubles together with the
                // region's label; parseDouble throws NumberFormatException on any non-numeric text
                // other than null.
                if (tableauLibelleIndicators[cpt][1] != null && !tableauLibelleIndicators[cpt][1].equalsIgnoreCase("null")
                		&& tableauLibelleIndicators[cpt][2] != null && !tableauLibelleIndicators[cpt][2].equalsIgnoreCase("null")){

                	databaseHelper.insert_top_country(tableauLibelleIndicators[cpt][0],
                			Double.parseDouble(tableauLibelleIndicators[cpt][1]),
                			Double.parseDouble(tableauLibelleIndicators[cpt][2]),
                			databaseHelper.get_geo_label_name(tableauLibelleIndicators[cpt][0]));
                } else {

                	// Missing previous value: stored as 0.0
                	if ((tableauLibelleIndicators[cpt][1] == null || tableauLibelleIndicators[cpt][1].equalsIgnoreCase("null"))
                			&& tableauLibelleIndicators[cpt][2] != null && !tableauLibelleIndicators[cpt][2].equalsIgnoreCase("null")){
                		// Example: a row R1, empty, 12.5 becomes R1, null, 12.5 in the loop above
                		// and is stored here as 0.0 and 12.5. A row whose column 2 is missing is
                		// not stored at all, whatever column 1 holds.
                		tableauLibelleIndicators[cpt][1] = "0.0";
	                    databaseHelper.insert_top_country(
	                            tableauLibelleIndicators[cpt][0],
	                            Double.parseDouble(tableauLibelleIndicators[cpt][1]),
	                            Double.parseDouble(tableauLibelleIndicators[cpt][2]),
	                            databaseHelper.get_geo_label_name(tableauLibelleIndicators[cpt][0]));
		
                	}

                }

            }

            // These four codes are removed after the inserts, so they never reach the ranked list.
            databaseHelper.delete_region_from_top_country("EU28");
            databaseHelper.delete_region_from_top_country("EU27");
            databaseHelper.delete_region_from_top_country("AL");
            databaseHelper.delete_region_from_top_country("EFTA");

            databaseHelper.getDb().setTransactionSuccessful();
            databaseHelper.getDb().endTransaction();
            databaseHelper.close();

        // Called only after the commit and close, so the fresh helper in populListe sees the new
        // rows.
        populListe();


    }
		
	
	/***************************************
	*					   		           *
	*			   METHODES                *
	*								       *
	***************************************/	

	public boolean use_default_file(){
		// Returns true when UpdateDownload.ifFileExiste does not find demo_r_d3dens.txt in
		// Globales.pathAppMobile, and false when it does; process passes this flag to
		// get_top_Country.
		boolean ret = false;
		DatabaseHelper databasehelper = new DatabaseHelper(this);
		UpdateDownload updatedownload = new UpdateDownload(this, databasehelper);

		ret = (updatedownload.ifFileExiste(Globales.pathAppMobile, "demo_r_d3dens.txt") == false);
		
		
		databasehelper.close();
		return ret;
	}
	
	/**
	 * Looks up the header views and fills them with placeholder content: the si flag, the text
	 * 99.99 and one arrow per slot, plus the selected region names for non-blank codes. It must
	 * run before getTableauRankingHead, which uses these view fields, and slots left unfilled
	 * there keep these placeholders.
	 */
	public void set_selected_region(){
		
		DatabaseHelper databasehelper = new DatabaseHelper(this);
		
		//Région 1
		ImageViewFlagZone1=(ImageView)findViewById(R.id.ImageViewFlagZone1);
		ImageViewFlagZone1.setImageResource(R.drawable.si);

		textViewSelectedLibelleRegion1=(TextView)findViewById(R.id.textViewSelectedLibelleRegion1);
		if (Globales.codeIndicatorCountry1.trim().equalsIgnoreCase("")==false){
			textViewSelectedLibelleRegion1.setText(databasehelper.get_geo_label_name(Globales.codeIndicatorCountry1));
		}

		textViewSelectedChiffreRegion1=(TextView)findViewById(R.id.textViewSelectedChiffreRegion1);
		textViewSelectedChiffreRegion1.setText("99.99");
		
		ImageViewFlagFleche1=(ImageView)findViewById(R.id.ImageViewFlagFleche1);
		ImageViewFlagFleche1.setImageResource(R.drawable.arrowdownwhite);
		
		//Région 2
        ImageViewFlagZone2=(ImageView)findViewById(R.id.ImageViewFlagZone2);
        ImageViewFlagZone2.setImageResource(R.drawable.si);
		
		textViewSelectedLibelleRegion2=(TextView)findViewById(R.id.textViewSelectedLibelleRegion2);
		if (Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("")==false)
			textViewSelectedLibelleRegion2.setText(databasehelper.get_geo_label_name(Globales.codeIndicatorCountry2));

		textViewSelectedChiffreRegion2=(TextView)findViewById(R.id.textViewSelectedChiffreRegion2);
		textViewSelectedChiffreRegion2.setText("99.99");
		
		ImageViewFlagFleche2=(ImageView)findViewById(R.id.ImageViewFlagFleche2);
		ImageViewFlagFleche2.setImageResource(R.drawable.arrowupwhite);

		//Région 3
        ImageViewFlagZone3=(ImageView)findViewById(R.id.ImageViewFlagZone3);
        ImageViewFlagZone3.setImageResource(R.drawable.si);
		
		textViewSelectedLibelleRegion3=(TextView)findViewById(R.id.textViewSelectedLibelleRegion3);
		if (Globales.codeIndicatorCountry3.trim().equalsIgnoreCase("")==false)
			textViewSelectedLibelleRegion3.setText(databasehelper.get_geo_label_name(Globales.codeIndicatorCountry3));

		textViewSelectedChiffreRegion3=(TextView)findViewById(R.id.textViewSelectedChiffreRegion3);
		textViewSelectedChiffreRegion3.setText("99.99");
		
		ImageViewFlagFleche3=(ImageView)findViewById(R.id.ImageViewFlagFleche3);
		ImageViewFlagFleche3.setImageResource(R.drawable.arrowwhiteneutral);
		databasehelper.close();
	}

    /******************
     *        		  *
     *   NETWORK      *
     *				  *
     ******************/
    
    public boolean ReseauDisponible(){
    	// Returns true only when there is an active network that is connected or connecting; no
    	// active network gives false. onCreate calls it once to decide whether the graph button is
    	// shown.
    	boolean bconnect = true;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();


        if ((ni != null) && (ni.isConnectedOrConnecting())) {
            bconnect =  true;
       }
        else {bconnect = false;}
        
        return bconnect;
    }
	
	/******************
	 *                *
	 *    HASHMAP     *
	 *              *
	 ******************/	
	HashMap<Integer, HashMap<String, String>> masterhasmap = new HashMap<Integer, HashMap<String, String>>();

	/******************************
	 *   Remplissage de l'entete 	  *
	 ******************************/
	public void getTableauRankingHead(){
		
		// Writes up to three sorted header entries into slots 1 to 3 in order and ignores any
		// beyond the third. A placeholder entry shows ## and NA with its arrow hidden, while a
		// ranked one shows rank, flag, label, figure and arrow, with the stored id strings parsed
		// back to ints.
		Integer cpt = 0;
		DatabaseHelper databasehelper = new DatabaseHelper(this);

	    for (Map.Entry<Integer, HashMap<String, String>> entry : masterhasmapSortedMap.entrySet()) {
	        
	    	HashMap<String, String> hashmap_tmp = entry.getValue();
	        
	        if (cpt == 0){
	        	// Colour follows the region code, not the slot, so a region keeps its colour in
	        	// whichever slot its rank places it.
	        	set_color_zone_selected(hashmap_tmp.get("codecountry"), cpt);
	        	
				if (hashmap_tmp.get("ranking").equalsIgnoreCase("-1"))
	    	    {
	    	    	textViewSelectedNumRegion1.setText("##");
	    	    	textViewSelectedLibelleRegion1.setText(hashmap_tmp.get("libelle"));
	    	    	textViewSelectedChiffreRegion1.setText("NA");
					ImageViewFlagFleche1.setVisibility(View.INVISIBLE);
	    	    } 
	    	    else
	    	    {
	    	    	textViewSelectedNumRegion1.setText(hashmap_tmp.get("ranking"));
					// The click position now follows the header slot, not the selected region
					// number, so clicking slot 1 scrolls to whichever region is shown there.
					this.positionlistViewTopRegions1 = Integer.parseInt(hashmap_tmp.get("ranking"));
	                ImageViewFlagZone1.setImageResource(Integer.parseInt(hashmap_tmp.get("flag")));
	    	    	textViewSelectedLibelleRegion1.setText(hashmap_tmp.get("libelle"));
	    	    	textViewSelectedChiffreRegion1.setText(hashmap_tmp.get("chiffre"));
	                ImageViewFlagFleche1.setImageResource(Integer.parseInt(hashmap_tmp.get("fleche")));
	                ImageViewFlagFleche1.setVisibility(View.VISIBLE);
	    	    }
	        }
	        if (cpt == 1){
	        	set_color_zone_selected(hashmap_tmp.get("codecountry"), cpt);
				if (hashmap_tmp.get("ranking").equalsIgnoreCase("-1"))
				{
					textViewSelectedNumRegion2.setText("##");
					textViewSelectedLibelleRegion2.setText(hashmap_tmp.get("libelle"));
					textViewSelectedChiffreRegion2.setText("NA");
					ImageViewFlagFleche2.setVisibility(View.INVISIBLE);
				}
				else
				{
	    	    	textViewSelectedNumRegion2.setText(hashmap_tmp.get("ranking"));
					this.positionlistViewTopRegions2 = Integer.parseInt(hashmap_tmp.get("ranking"));
	                ImageViewFlagZone2.setImageResource(Integer.parseInt(hashmap_tmp.get("flag")));
	    	    	textViewSelectedLibelleRegion2.setText(hashmap_tmp.get("libelle"));
	    	    	textViewSelectedChiffreRegion2.setText(hashmap_tmp.get("chiffre"));
	                ImageViewFlagFleche2.setImageResource(Integer.parseInt(hashmap_tmp.get("fleche")));
	                ImageViewFlagFleche2.setVisibility(View.VISIBLE);
	    	    } 
	        }
	        if (cpt == 2){

	        	set_color_zone_selected(hashmap_tmp.get("codecountry"), cpt);
				if (hashmap_tmp.get("ranking").trim().equalsIgnoreCase("-1"))
	    	    {
	    	    	textViewSelectedNumRegion3.setText("##");
	    	    	textViewSelectedLibelleRegion3.setText(hashmap_tmp.get("libelle"));
	    	    	textViewSelectedChiffreRegion3.setText("NA");
					ImageViewFlagFleche3.setVisibility(View.INVISIBLE);
	    	    }
	    	    else
	    	    {
	    	    	textViewSelectedNumRegion3.setText(hashmap_tmp.get("ranking"));
					this.positionlistViewTopRegions3 = Integer.parseInt(hashmap_tmp.get("ranking"));
	                ImageViewFlagZone3.setImageResource(Integer.parseInt(hashmap_tmp.get("flag")));
	    	    	textViewSelectedLibelleRegion3.setText(hashmap_tmp.get("libelle"));
	    	    	textViewSelectedChiffreRegion3.setText(hashmap_tmp.get("chiffre"));
	                ImageViewFlagFleche3.setImageResource(Integer.parseInt(hashmap_tmp.get("fleche")));
	                ImageViewFlagFleche3.setVisibility(View.VISIBLE);
	    	    } 
	        }
	        cpt++;
	    }


        databasehelper.close();
	}

	/******************************
	 *   Couleurs des zones 	  *
	 ******************************/
	public void set_color_zone_selected(String codeCountry, Integer cpt){
		// Paints every view of header slot cpt with the colour of the selected region whose code
		// matches codeCountry, trimmed and ignoring case. The three checks are not exclusive, so
		// when the code equals more than one selected code, the last match wins; with no match,
		// the slot keeps its colour. Color.parseColor throws IllegalArgumentException when the
		// stored colour text cannot be parsed.
		if (codeCountry.trim().equalsIgnoreCase(Globales.codeIndicatorCountry1.trim())){
			if (cpt == 0){
				linearRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedNumRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagZone1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedLibelleRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedChiffreRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
			}
			if (cpt == 1){
				linearRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedNumRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagZone2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedLibelleRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedChiffreRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
			}
			if (cpt == 2){
				linearRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedNumRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagZone3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedLibelleRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				textViewSelectedChiffreRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
			}
		}
		if (codeCountry.trim().equalsIgnoreCase(Globales.codeIndicatorCountry2.trim())){
			if (cpt == 0){
				linearRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedNumRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagZone1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedLibelleRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedChiffreRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
			}
			if (cpt == 1){
				linearRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedNumRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagZone2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedLibelleRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedChiffreRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
			}
			if (cpt == 2){
				linearRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedNumRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagZone3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedLibelleRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				textViewSelectedChiffreRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
			}
		}
		if (codeCountry.trim().equalsIgnoreCase(Globales.codeIndicatorCountry3.trim())){
			if (cpt == 0){
			linearRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			textViewSelectedNumRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			ImageViewFlagZone1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			textViewSelectedLibelleRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			textViewSelectedChiffreRegion1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			ImageViewFlagFleche1.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			}
			if (cpt == 1){
				linearRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedNumRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagZone2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedLibelleRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedChiffreRegion2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagFleche2.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			}
			if (cpt == 2){
				linearRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedNumRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagZone3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedLibelleRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				textViewSelectedChiffreRegion3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
				ImageViewFlagFleche3.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
			}
		}
	}

}

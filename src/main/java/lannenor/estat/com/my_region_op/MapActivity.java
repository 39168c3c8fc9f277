/*
 * Draws, for one indicator, a coloured region map of each distinct country among up to three
 * selected regions, and for fr, it, pt and es also one extra card per level-1 region. For each
 * map, show_maps reads the indicator's JSON and the database's region list into tableauColor,
 * sorts the regions into four colour classes through a temporary table, writes a coloured copy of
 * the country's SVG resource into app storage, and loads a WebView page that embeds that SVG and a
 * filled map.js template. buffer_Svg, buffer_mainJs, strDynamicRegions, strDynamicValues,
 * tableauColor and the legend ranges are shared working state, so these steps run in a fixed order
 * and one map at a time. A draggable legend is built once all maps are drawn, and the exit buttons
 * delete the written SVG files before leaving.
 */
package lannenor.estat.com.my_region_op;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

import lannenor.estat.com.my_region.R;

/**
 * Acts as the touch listener of the legend panel and as the click listener of every button and
 * label wired in onCreate; onClick tells them apart by reference.
 */
public class MapActivity extends Activity implements OnTouchListener, OnClickListener {

	/**
	 * Offset between the finger's raw screen position and the legend panel's left and top margins,
	 * taken at ACTION_DOWN so that ACTION_MOVE keeps the same grab point.
	 */
	int _xDelta,_yDelta;
	LinearLayout layoutflottant = null;
	/**
	 * Legend state read and flipped by both the panel's click listener and the header's click
	 * listener in setlegende.
	 */
	Boolean gAffiche=true;
	RelativeLayout layoutprincipal;
	/**
	 * Set by a drag in onTouch, so the next click on the panel only clears the flag and keeps the
	 * panel shown instead of toggling it.
	 */
	boolean ActionStart=false;
	
	ImageButton btmap , btgraph, bttable, btinfos;
	TextView txtvback;
	ImageView buttonRegions;
	ImageView buttonShare;
	
	/**
	 * Slots 1 to 3: each WebView and its country label show one distinct country's map, filled by
	 * show_maps.
	 */
	WebView webkitCountry1;
	WebView webkitCountry2;
	WebView webkitCountry3;
	TextView textViewLibelleIndicator;
	TextView textViewClose;
	TextView textViewCountry1;
	TextView textViewCountry2;
	TextView textViewCountry3;
	
	/**
	 * Fill colours of classes 1 to 4 in that order; set_color_map gives them to rows in class
	 * order and setlegende paints the legend rows with the same values.
	 */
	String couleurmax="#BDC8FF";
	String couleur1="#90A4D5";
	String couleur2="#5D7BBE";
	String couleurmin="#2059A9";
	String couleurNA="#3A9BFC";
	String couleurCountrySelected="#3A9BFC";
	String legende=null;
	String strlegende1="";
	/**
	 * First and last value of each class, written by set_color_map and shown as 'min - max' by
	 * setlegende; they are not reset between maps.
	 */
	String strlegende1PartMin="";String strlegende1PartMax="";
	String strlegende2="";
	String strlegende2PartMin="";String strlegende2PartMax="";
	String strlegende3="";
	String strlegende3PartMin="";String strlegende3PartMax="";
	String strlegende4="";
	String strlegende4PartMin="";String strlegende4PartMax="";
	String strlegendeNA="";
	String strlegende="Hide Legend";
	/**
	 * JavaScript assignments of the form regions = {...}; and values = {...}; that set_data_js
	 * puts in place of the template's placeholders.
	 */
	String strDynamicRegions;
	String strDynamicValues;
	
	/**
	 * Static and set in onCreate; set_data_js reads map.js through it, so onCreate must run first.
	 */
	static AssetManager mgr;
	
	/**
	 * SVG text with fill styles, which genere_map builds line by line and ecrire_fichier writes
	 * out; callers empty it before each map because genere_map only appends.
	 */
	String buffer_Svg="";
	/**
	 * Page built by set_html and loaded by affiche_map or affiche_departementsCountry.
	 */
	String file_html;
	String codeIndicator="";
	String libellebisIndicator="";
	String libelleIndicator="";
	String unit_for_app="";
	
	/**
	 * Text of the map.js template, appended by open_file_js and then filled in by set_data_js;
	 * emptied before each map.
	 */
	String buffer_mainJs="";
	
	private LinearLayout mainLayout;
	private LinearLayout mainLayout2;
	private LinearLayout mainLayout3;
	private View cell;
	private View cell2;
	private View cell3;
	private View cell4;
	
	/**
	 * Working table of up to 50 regions, each row holding code, value and colour.
	 * get_values_regions fills code and value by list position, set_color_map rewrites the rows in
	 * the temporary table's order with a colour each, and get_color and
	 * affiche_departementsCountry look codes up here.
	 */
	String[][]tableauColor=  new String[50][3];
    parseJsonFile parseur;
    // the svg files go to the app's own storage, where no other app can write
    File emplacement = new File(Globales.pathAppMobile + "/");
    /**
     * Folder path with a trailing slash; ecrire_fichier, set_html and supprime_old_svg all build
     * '<code>.svg' paths from it, so the written file, the embed source and the deleted file
     * match.
     */
    String emplacement_sdcard = emplacement.toString()+"/";
    /**
     * Latest year of the indicator, set by get_values_regions, shown in the header and passed on
     * to the other screens.
     */
    String yearForLibelleActivity="";
    String yearprocess="";
    
	/**
	 * Sets the app language, reads the indicator from the intent, wires the controls, then draws
	 * one map per distinct two-letter country among the three selected region codes in Globales,
	 * builds the legend and fills the header.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The locale is set before setContentView so that the inflated layout and later getString
        // calls use the app language rather than the device's.
        String languageToLoad =  Globales.langue ;
        Locale  locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_map);
		// The extras must carry codeIndicateur, libellebisIndicateur and yearprocess; the same
		// keys are passed on to the graph, table and info screens.
		Bundle b=getIntent().getExtras();
		codeIndicator=b.getString("codeIndicateur");
		libellebisIndicator=b.getString("libellebisIndicateur");
		yearprocess=b.getString("yearprocess");
		DatabaseHelper db = new DatabaseHelper(this);
		parseur = new parseJsonFile(MapActivity.this,db) ;
		// If either lookup throws, the label or unit keeps its empty default and the screen still
		// opens.
		try {
			libelleIndicator =db.get_short_description_indicator(libellebisIndicator,Globales.langue);
			unit_for_app=db.get_unit_for_app_indicator(libellebisIndicator,Globales.langue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		txtvback=(TextView)findViewById(R.id.txtvback);
		txtvback.setOnClickListener(this);
		buttonRegions=(ImageView)findViewById(R.id.buttonRegions);
		buttonRegions.setOnClickListener(this);
		buttonShare=(ImageView)findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(this);
		btmap=(ImageButton)findViewById(R.id.btmap);
		btmap.setOnClickListener(this);
		btmap.setBackgroundResource(R.drawable.settings_vl_state2);
		btgraph=(ImageButton)findViewById(R.id.btgraph);
		btgraph.setOnClickListener(this);
		btgraph.setBackgroundColor(Color.BLACK);
 		// The graph row is hidden only when both the connectivity manager and the ping report no
 		// connection; isOnline blocks here until the ping ends.
 		if(!ReseauDisponible() && !isOnline()){ ((View) btgraph.getParent()).setVisibility(View.GONE); }else{ btgraph.setVisibility(View.VISIBLE); }
		bttable=(ImageButton)findViewById(R.id.bttable);
		bttable.setOnClickListener(this);
		bttable.setBackgroundColor(Color.BLACK);
		btinfos=(ImageButton)findViewById(R.id.btinfos);
		btinfos.setOnClickListener(this);
		btinfos.setBackgroundColor(Color.BLACK);
		
		textViewLibelleIndicator=(TextView)findViewById(R.id.textViewLibelleIndicator);
		textViewClose=(TextView)findViewById(R.id.textViewClose);
		textViewClose.setOnClickListener(this);
		textViewCountry1=(TextView)findViewById(R.id.textViewCountry1);
		textViewCountry1.setVisibility(View.GONE);
		textViewCountry1.setOnClickListener(this);
		textViewCountry2=(TextView)findViewById(R.id.textViewCountry2);
		textViewCountry2.setVisibility(View.GONE);
		textViewCountry3=(TextView)findViewById(R.id.textViewCountry3);
		textViewCountry3.setVisibility(View.GONE);
		
		webkitCountry1=(WebView)findViewById(R.id.webkitCountry1);
		webkitCountry2=(WebView)findViewById(R.id.webkitCountry2);
		webkitCountry3=(WebView)findViewById(R.id.webkitCountry3);
		
		mgr = MapActivity.this.getAssets();
		
		// Two-letter country prefixes of the selected regions; a slot with no selection stays
		// empty.
		String strCountry1="";
     	String strCountry2="";
    	String strCountry3="";
  
    	if( ! Globales.codeIndicatorCountry1.trim().equalsIgnoreCase("") ){strCountry1=Globales.codeIndicatorCountry1.trim().substring(0,2);}
    	if( ! Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("") ){strCountry2=Globales.codeIndicatorCountry2.trim().substring(0,2);}
    	if( ! Globales.codeIndicatorCountry3.trim().equalsIgnoreCase("") ){strCountry3=Globales.codeIndicatorCountry3.trim().substring(0,2);}
    	
    	// Draws one map per distinct country, in the slot where it first appears. Example: FR10,
    	// FR21 and an empty slot give FR, FR, '' and only slot 1 is drawn; DE11, FR10, DE21 give
    	// DE, FR, DE, which the test at 216 draws in slots 1 and 2.
    	if( ! strCountry1.trim().equalsIgnoreCase("") && strCountry2.trim().equalsIgnoreCase("") && strCountry3.trim().equalsIgnoreCase("")  ){
    		 show_maps(Globales.codeIndicatorCountry1,1);
    	}
    	if( ! strCountry1.trim().equalsIgnoreCase("")  && ! strCountry2.trim().equalsIgnoreCase("") && strCountry3.trim().equalsIgnoreCase("")  ){
    		if( strCountry1.trim().equalsIgnoreCase(strCountry2)  ){
    			show_maps(Globales.codeIndicatorCountry1,1);
    		}else{
    		show_maps(Globales.codeIndicatorCountry1,1);
    		show_maps(Globales.codeIndicatorCountry2,2);
    		}
    	}
    	 // With all three set, one shared country gives one map, equal first and second give slots
    	 // 1 and 3, and equal second and third give slots 1 and 2.
    	 if( ! strCountry1.trim().equalsIgnoreCase("") && ! strCountry2.trim().equalsIgnoreCase("") && ! strCountry3.trim().equalsIgnoreCase("")){
    		 if(strCountry1.trim().equalsIgnoreCase(strCountry2) && strCountry1.trim().equalsIgnoreCase(strCountry3) ){
    			 show_maps(Globales.codeIndicatorCountry1,1);
    		 }
    		 if(strCountry1.trim().equalsIgnoreCase(strCountry2)    && ! strCountry2.trim().equalsIgnoreCase(strCountry3) ){
    			 show_maps(Globales.codeIndicatorCountry1,1);
        		 show_maps(Globales.codeIndicatorCountry3,3);
    		 }
    		 if( ! strCountry1.trim().equalsIgnoreCase(strCountry2) && strCountry2.trim().equalsIgnoreCase(strCountry3) ){
    			 show_maps(Globales.codeIndicatorCountry1,1);
    			 show_maps(Globales.codeIndicatorCountry2,2);
    		 }
    	}
    	  // Fires when the first and third prefixes match and the second differs; the country of
    	  // slot 3 is already drawn in slot 1.
    	  if( ! strCountry1.trim().equalsIgnoreCase(strCountry2) && ! strCountry2.trim().equalsIgnoreCase(strCountry3) && strCountry1.trim().equalsIgnoreCase(strCountry3) ){
    		  show_maps(Globales.codeIndicatorCountry1,1);
    		  show_maps(Globales.codeIndicatorCountry2,2);  		  
    	  }
    	  
    	  // Three different countries: three maps.
    	  if( ! strCountry3.trim().equalsIgnoreCase("") && ! strCountry1.trim().equalsIgnoreCase(strCountry2) && ! strCountry2.trim().equalsIgnoreCase(strCountry3) && ! strCountry1.trim().equalsIgnoreCase(strCountry3) ){
    		  show_maps(Globales.codeIndicatorCountry1,1);
    		  show_maps(Globales.codeIndicatorCountry2,2);
    		  show_maps(Globales.codeIndicatorCountry3,3);    		  
    	  }
    	  
    	  
    	  // Runs after the maps because set_color_map inside show_maps fills the legend ranges,
    	  // and the year in the header below is set by get_values_regions.
    	  setlegende();
    	  // Drops the first and last characters of the label before the resize helper gets it.
    	  String libellebd=libelleIndicator.substring(1, libelleIndicator.length()-1);
    	  Utils utils=new Utils();
    	  utils.retaille_libelle(libellebd);
    	  textViewLibelleIndicator.setText(libelleIndicator+" ("+unit_for_app+"-"+yearForLibelleActivity+")");  	  
    	  
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus); 
	}
	
	/**
	 * Création des cartes
	 * @param strCodeRegions
	 * @param numcarte
	 */
   @SuppressLint("NewApi")
   public void show_maps(String  strCodeRegions,int numcarte){
	   // An empty code draws nothing. The steps keep this order: values and names, then the filled
	   // map.js, then colour classes, then the coloured SVG (get_color needs the colours), then
	   // the HTML that embeds both.
	   if( ! strCodeRegions.trim().equals("") ){
		   DatabaseHelper db = new DatabaseHelper(MapActivity.this);
	
		    // Clears the table and buffers left by a previous map, since each step appends or
		    // fills by position.
		    initialise_tableauColor();
			buffer_Svg="";
			buffer_mainJs="";
			
			get_values_regions(strCodeRegions,0);
			set_data_js();
			set_color_map();
			genere_map(strCodeRegions,false);
			set_html(strCodeRegions.substring(0,2).toLowerCase(),"");
			
			// The label shows the database's country name for the upper-cased two-letter prefix;
			// countries that pass check_island also get extra cards under this slot.
			if(numcarte==1){
				
				textViewCountry1.setText(" "+db.get_geo_label_name(strCodeRegions.substring(0, 2).toUpperCase()));
				
				textViewCountry1.setVisibility(View.VISIBLE);
				affiche_map(webkitCountry1);
				if( check_island(strCodeRegions) ){
					affiche_departementsCountry(strCodeRegions,numcarte);
				}
				
			}
			if(numcarte==2){
				textViewCountry2.setText(" "+db.get_geo_label_name(strCodeRegions.substring(0, 2).toUpperCase()));
				textViewCountry2.setVisibility(View.VISIBLE);
				affiche_map(webkitCountry2);
				if( check_island(strCodeRegions) ){
					affiche_departementsCountry(strCodeRegions,numcarte);
				}
			}
			
			if(numcarte==3){
				textViewCountry3.setText(" "+db.get_geo_label_name(strCodeRegions.substring(0, 2).toUpperCase()));
				textViewCountry3.setVisibility(View.VISIBLE);
				affiche_map(webkitCountry3);
				if( check_island(strCodeRegions) ){
					affiche_departementsCountry(strCodeRegions,numcarte);
				}			
			}
			db.close();
		}

    }
	
	/**
	 * Globales.gLaunchActivityRegion is set when the regions button opens RegionsActivity; while
	 * it is non-empty, this screen closes itself on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(! Globales.gLaunchActivityRegion.trim().equals("") ){
			finish();
		}
	}
	
	/**
	 * Deletes the written SVG files before closing.
	 */
	@Override
	public void onBackPressed() 
	{	
		if(! Globales.codeIndicatorCountry1.trim().equals("") ){
			supprime_old_svg();
		}
		if(! Globales.codeIndicatorCountry2.trim().equals("") ){
			supprime_old_svg();
		}
		if(! Globales.codeIndicatorCountry3.trim().equals("") ){
			supprime_old_svg();
		}
		
		
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_map, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no further action.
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
	 * Every exit except the back label deletes the written SVG files first; share opens its screen
	 * without closing this one.
	 */
	@Override
	public void onClick(View v) {

		if(v == buttonRegions){
			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			
			Intent map = new Intent(MapActivity.this, RegionsActivity.class);
			startActivity(map);
			// Set after startActivity so that a MapActivity coming back to the front finishes at
			// once; see onResume.
			Globales.gLaunchActivityRegion="map";
			finish();
		}
		
		if(v == buttonShare){
			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			Intent share = new Intent(MapActivity.this, ShareActivity.class);
			startActivity(share);
		}
		
		if(v == txtvback){
			finish();
		}
		
		if(v == btgraph){

			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			
			// The ping may wait on a slow network, so it runs beside the screen, which opens the
			// graph once it answers.
			new Thread() {
				@Override public void run() {
					// If the ping fails, nothing opens and this screen stays, with its SVG files
					// already deleted.
					if(isOnline()) {
						runOnUiThread(new Runnable() { public void run() {
							Intent graph = new Intent(MapActivity.this, GraphActivity.class);
							graph.putExtra("codeIndicateur",codeIndicator);
							graph.putExtra("libellebisIndicateur",libellebisIndicator);
							graph.putExtra("yearForLibelleActivity",yearForLibelleActivity);
							graph.putExtra("yearprocess",yearprocess);
							startActivity(graph);
							finish();
						}});
					}
				}
			}.start();
		}
		
		if(v == bttable){
			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			Intent table = new Intent(MapActivity.this, TableActivity.class);
			table.putExtra("codeIndicateur",codeIndicator);
			table.putExtra("libellebisIndicateur",libellebisIndicator);
			table.putExtra("yearForLibelleActivity",yearForLibelleActivity);
			table.putExtra("yearprocess",yearprocess);
			startActivity(table);
			finish();
		}
		
		if(v == btinfos){
			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			Intent infos = new Intent(MapActivity.this, InfosActivity.class);
			infos.putExtra("codeIndicateur",codeIndicator);
			infos.putExtra("libellebisIndicateur",libellebisIndicator);
			infos.putExtra("yearForLibelleActivity",yearForLibelleActivity);
			infos.putExtra("yearprocess",yearprocess);
			startActivity(infos);
			finish();
		}
	
		
		if(v == textViewClose){
			if(! Globales.codeIndicatorCountry1.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry2.trim().equals("") ){
				supprime_old_svg();
			}
			if(! Globales.codeIndicatorCountry3.trim().equals("") ){
				supprime_old_svg();
			}
			finish();
		}
		
		
	}
	/**
	 * Builds the floating legend: a header row with an arrow and a title, one row per colour class
	 * showing 'min - max' from the legend fields, and a fixed row for missing values, then adds it
	 * to the main layout. The ranges are those left by the last map drawn, and any class that map
	 * did not reach keeps earlier values.
	 */
	public void  setlegende(){
		
		String strTextNotavailable=getResources().getString(R.string.txtindefinite);
		layoutprincipal= (RelativeLayout)findViewById(R.id.layoutprincipal);
		// A local panel, separate from the field of the same name; the listeners below use this
		// one.
		final LinearLayout layoutflottant =new LinearLayout(this);
		layoutflottant.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// After a drag only ActionStart is cleared and the panel stays shown; otherwise
				// gAffiche chooses between showing and hiding, and that flag is shared with the
				// header click below.
				if(! ActionStart){
					if(gAffiche==true){
						layoutflottant.setVisibility(View.VISIBLE);
						gAffiche=false;
						ActionStart=false;
					}
					else if(gAffiche==false){
							layoutflottant.setVisibility(View.GONE);
							gAffiche=true;
							ActionStart=false;
						}
				}else{
					ActionStart=false;
					layoutflottant.setVisibility(View.VISIBLE);
				}
			}
		});
		
		layoutflottant.setBackgroundColor(Color.TRANSPARENT);
		layoutflottant.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams parametreLayoutflottant= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametreLayoutflottant.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The panel is 35% of the screen width wide, sits 10% of the width from the right edge and
		// 100 px from the top, and is 20% of the height tall. Example: 1080 by 1920 gives width
		// 378, left margin 1080 - (378 + 108) = 594 and height 384.
		parametreLayoutflottant.width=getWithEcran()*35/100;

		parametreLayoutflottant.setMargins(getWithEcran()-( parametreLayoutflottant.width+(getWithEcran()*10/100) ), 100, 0, 0);
		parametreLayoutflottant.height=(int) (getHeightEcran()*0.20);
		layoutflottant.setLayoutParams(parametreLayoutflottant);
		// The activity's onTouch drags the panel; it returns false, so the panel's click listener
		// still receives the touch.
		layoutflottant.setOnTouchListener(this);

		final LinearLayout layout = new LinearLayout(this); 
		layout.setOrientation(LinearLayout.HORIZONTAL);
		final  ImageView ImgViewLegende=new ImageView(this);
		ImgViewLegende.setImageResource(R.drawable.settings_arrow_collapsed_out); 
		layout.addView(ImgViewLegende);
		
  		final TextView textViewLegende=new TextView(this);
		textViewLegende.setText(getResources().getString(R.string.txtlegendebis));
		textViewLegende.setGravity(Gravity.CENTER);
		textViewLegende.setTextSize(15);
		textViewLegende.setBackgroundColor(Color.WHITE);
		textViewLegende.setTextColor(Color.parseColor(couleur2));
		RelativeLayout.LayoutParams parametreTextViewLegende=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLegende.setLayoutParams(parametreTextViewLegende);
		
		layout.addView(textViewLegende);
		layoutflottant.addView(layout);
		
		// Class 1 row, coloured couleurmax like the regions set_color_map puts in class 1; both
		// branches print the same range, and the empty-label branch adds two trailing spaces.
		final TextView txtviewLegende1=new TextView(this);
		txtviewLegende1.setTextSize(15);
		if( ! strlegende1.isEmpty() ){
			txtviewLegende1.setText("  "+strlegende1PartMin+" - "+strlegende1PartMax);
		}else{ 
			txtviewLegende1.setText("  "+strlegende1PartMin+" - "+strlegende1PartMax+"  ");
		}
		
		txtviewLegende1.setTextColor(Color.WHITE);
		txtviewLegende1.setGravity(Gravity.CENTER);
		txtviewLegende1.setBackgroundColor(Color.parseColor(couleurmax));
		RelativeLayout.LayoutParams parametreTextViewLegende1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtviewLegende1.setLayoutParams(parametreTextViewLegende1);
		layoutflottant.addView(txtviewLegende1);
		
		final TextView txtviewLegende2=new TextView(this);
		txtviewLegende2.setTextSize(15);
		if( ! strlegende2.isEmpty() ){
			txtviewLegende2.setText("  "+strlegende2PartMin+" - "+strlegende2PartMax);
		}
		else{ 
			txtviewLegende2.setText("  "+strlegende2PartMin+" - "+strlegende2PartMax+"  ");
		}
		
		txtviewLegende2.setTextColor(Color.WHITE);
		txtviewLegende2.setGravity(Gravity.CENTER);
		txtviewLegende2.setBackgroundColor(Color.parseColor(couleur1));
		RelativeLayout.LayoutParams parametreTextViewLegende2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtviewLegende2.setLayoutParams(parametreTextViewLegende2);
		layoutflottant.addView(txtviewLegende2);
		
		final TextView txtviewLegende3=new TextView(this);
		txtviewLegende3.setTextSize(15);
		if( ! strlegende3.isEmpty() ){
			txtviewLegende3.setText("  "+strlegende3PartMin+" - "+strlegende3PartMax);
		}else{ 
			txtviewLegende3.setText("  "+strlegende3PartMin+" - "+strlegende3PartMax+"  ");
		}
		txtviewLegende3.setTextColor(Color.WHITE);
		txtviewLegende3.setGravity(Gravity.CENTER);
		txtviewLegende3.setBackgroundColor(Color.parseColor(couleur2));
		RelativeLayout.LayoutParams parametreTextViewLegende3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtviewLegende3.setLayoutParams(parametreTextViewLegende3);
		layoutflottant.addView(txtviewLegende3);
		
		final TextView txtviewLegende4=new TextView(this);
		txtviewLegende4.setTextSize(15);
		if( ! strlegende4.isEmpty() ){
			txtviewLegende4.setText("  "+strlegende4PartMin+" - "+strlegende4PartMax);
		}else{ 
			txtviewLegende4.setText("  "+strlegende4PartMin+" - "+strlegende4PartMax+"  ");
		}
		txtviewLegende4.setTextColor(Color.WHITE);
		txtviewLegende4.setGravity(Gravity.CENTER);
		txtviewLegende4.setBackgroundColor(Color.parseColor(couleurmin));
		RelativeLayout.LayoutParams parametreTextViewLegende4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtviewLegende4.setLayoutParams(parametreTextViewLegende4);
		layoutflottant.addView(txtviewLegende4);
		
		// Fixed row for regions with no value; its colour is set here and not taken from the class
		// colours.
		final TextView txtviewLegendeNA=new TextView(this);
		txtviewLegendeNA.setTextSize(15);
		txtviewLegendeNA.setText(getResources().getString(R.string.Notavailable));
		txtviewLegendeNA.setTextColor(Color.BLACK);
		txtviewLegendeNA.setGravity(Gravity.CENTER);
		txtviewLegendeNA.setBackgroundColor(Color.rgb(210, 227, 239));
		RelativeLayout.LayoutParams parametreTextViewLegendeNA=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtviewLegendeNA.setLayoutParams(parametreTextViewLegendeNA);
		layoutflottant.addView(txtviewLegendeNA);

		// A click on the header hides or shows the five range rows, swaps the arrow image and
		// flips gAffiche.
		textViewLegende.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(gAffiche==true){
						ImgViewLegende.setImageResource(R.drawable.settings_arrow_collapsed_in); 
						txtviewLegende1.setVisibility(View.GONE);
						txtviewLegende2.setVisibility(View.GONE);
						txtviewLegende3.setVisibility(View.GONE);
						txtviewLegende4.setVisibility(View.GONE);
						txtviewLegendeNA.setVisibility(View.GONE);
						gAffiche=false;
				}else{
					ImgViewLegende.setImageResource(R.drawable.settings_arrow_collapsed_out); 
					txtviewLegende1.setVisibility(View.VISIBLE);
					txtviewLegende2.setVisibility(View.VISIBLE);
					txtviewLegende3.setVisibility(View.VISIBLE);
					txtviewLegende4.setVisibility(View.VISIBLE);
					txtviewLegendeNA.setVisibility(View.VISIBLE);
					gAffiche=true; 
				}
			}
		});
		layoutprincipal.addView(layoutflottant,parametreLayoutflottant);
	}
	
	
	/**
	 * Current display width in pixels, read fresh on each call; onTouch, the legend layout and the
	 * island cards use it.
	 */
	Integer getWithEcran(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);    
		return displayMetrics.widthPixels;
	}
	Integer getHeightEcran(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);    
		return displayMetrics.heightPixels;
	}
	
	/**
	 * On ACTION_DOWN, stores the finger's offset from the panel's margins; on ACTION_MOVE, sets
	 * the margins to keep that offset. Example: down at (700, 300) with margins (594, 100) stores
	 * (106, 200); a move to (650, 350) sets margins (544, 150).
	 */
	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that would put the top-left corner above or left of the screen, or within 200
			// px of its bottom or right edge, is ignored and the panel stays put.
			if(  ( ((Y-_yDelta)<0)| (Y-_yDelta > getHeightEcran()-200 ) )  |  ( ((X-_xDelta)<0)| (X-_xDelta > getWithEcran()-200 ) )       ){
				//erreur depassement de page.	
			}else{
				// Marks the gesture as a drag for the panel's click listener.
				ActionStart=true;
				RelativeLayout.LayoutParams leParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				leParams.leftMargin = X- _xDelta;
				leParams.topMargin = Y - _yDelta;
				leParams.rightMargin = 0;
				leParams.bottomMargin = 0;
				view.setLayoutParams(leParams);
			}
			break;
		}
		view.invalidate();
		return false;
	}
	
	/**
	 * Création du fichier svg
	 * Le fichier HTML est cree dans la fonction "set_html"
	 * @param codeRegions
	 * @param codeName
	 */
	public void genere_map(String codeRegions,boolean codeName){
	    // With codeName false, the country SVG is chosen by the two-letter prefix; with true, by
	    // the full code, as the island cards use it. Each line is copied into buffer_Svg, and
	    // region group lines get their colour.
	    Integer nb_line=0;
		String line = null;
		try {
			InputStreamReader is_svg;
			if( ! codeName ){
				is_svg = new InputStreamReader(getResources().openRawResource(get_map_svg_from_code(codeRegions.substring(0,2).toLowerCase())));
			}else{
				is_svg = new InputStreamReader(getResources().openRawResource(get_map_svg_from_code(codeRegions.toLowerCase())));
			}
			BufferedReader readerSVG = new BufferedReader(is_svg);
			while((line = readerSVG.readLine()) != null) {
							if(line.trim().length()>20){
								// A line holding '<g id=' and 'class="region">' is cut before its
								// first '>' and closed with a fill style. The code is read from
								// characters 7 to 10 of the trimmed line, which is the id when the
								// line starts with '<g id="'. Example: <g id="AB12"
								// class="region"> becomes <g id="AB12" class="region"
								// style="fill:#90A4D5"> when AB12 is in class 2.
								if(  ( line.trim().indexOf("<g id=") >=0  )  &&  ( line.trim().indexOf( "class=\"region\">" ) >0 )  ){
									line=line.trim().substring(0,line.trim().indexOf(">" ) )+" style=\"fill:"+get_color( line.trim().substring(7, 11) )+"\">";
								}
							}
							buffer_Svg=buffer_Svg+line+"\n";
							nb_line=nb_line+1;
		    }
			readerSVG.close();
		} catch (IOException x) {
			x.printStackTrace();
		}
		// The file is written even if reading stopped partway, and it is named with the same code
		// form used for the resource lookup.
		try {	
			if( ! codeName ){
				ecrire_fichier(codeRegions.substring(0,2).toLowerCase());
			}else{
				ecrire_fichier(codeRegions.toLowerCase());
			}
		} catch (IOException  e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the generated page with the asset folder as its base, so the page's relative www/
	 * scripts and stylesheet resolve to the app's assets, while the SVG is embedded by its
	 * absolute path in app storage. File access is on; universal access from file URLs stays off.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void affiche_map(final WebView webview){
		  webview.getSettings().setJavaScriptEnabled(true);
		  webview.getSettings().setDomStorageEnabled(true);
		  webview.getSettings().setLoadWithOverviewMode(true);
		  webview.getSettings().setAllowFileAccess(true);
		  webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		  webview.getSettings().setAllowUniversalAccessFromFileURLs (false);
		  webview.getSettings().setAllowFileAccessFromFileURLs(true);
		  webview.getSettings().setAllowContentAccess(true);
		  webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
    	  
		  webview.setWebChromeClient(new WebChromeClient());
		  webview.setWebViewClient(new WebViewClient() {
		        // Once the page has loaded, each selected region is highlighted in its slot colour
		        // through the page's selectRegionId. Every map receives all three calls, with the
		        // codes escaped by toJsString for the JavaScript string.
		        public void onPageFinished(WebView view, String url) {
					if( ! Globales.codeIndicatorCountry1.trim().equals("") ){
			        	    webview.loadUrl("javascript:selectRegionId(\""+GraphActivity.toJsString(Globales.codeIndicatorCountry1)+"\",\""+Globales.couleurCountry1+"\");");
			        }
						if( ! Globales.codeIndicatorCountry2.trim().equals("") ){
			        	    webview.loadUrl("javascript:selectRegionId(\""+GraphActivity.toJsString(Globales.codeIndicatorCountry2)+"\",\""+Globales.couleurCountry2+"\");");
			        }
					if( ! Globales.codeIndicatorCountry3.trim().equals("") ){
			        	    webview.loadUrl("javascript:selectRegionId(\""+GraphActivity.toJsString(Globales.codeIndicatorCountry3)+"\",\""+Globales.couleurCountry3+"\");");
			        }
		          
		        }
		        });
		  webview.loadDataWithBaseURL("file:///android_asset/", file_html, "text/html", "UTF-8", null);
	}
	
	/**
	 * retourn le chemin de la clé pour le fichier svg
	 * @param code_map
	 * @return
	 */
    public int get_map_svg_from_code(String code_map){
    	// Returns the raw SVG resource for a lower-case code, or 0 for a code not listed.
    	// Two-letter codes are country maps; longer codes are looked up when genere_map is called
    	// with codeName true. Only the fr test lower-cases the code itself.
    	int map_res=0;
    	if (code_map.equals("at")){ map_res=R.raw.at; }
    	if (code_map.equals("be")){ map_res=R.raw.be; }
    	if (code_map.equals("bg")){ map_res=R.raw.bg; }
    	if (code_map.equals("ch")){ map_res=R.raw.ch; }
    	if (code_map.equals("cy")){ map_res=R.raw.cy; }
    	if (code_map.equals("cz")){ map_res=R.raw.cz; }
    	if (code_map.equals("de")){ map_res=R.raw.de; }
    	if (code_map.equals("dk")){ map_res=R.raw.dk; }
    	if (code_map.equals("ee")){ map_res=R.raw.ee; }
    	if (code_map.equals("el")){ map_res=R.raw.el; }
    	if (code_map.equals("es")){ map_res=R.raw.es; }
    	if (code_map.equals("es70")){ map_res=R.raw.escanarias; }
    	if (code_map.equals("fl")){ map_res=R.raw.fl; }
    	if (code_map.toLowerCase().equals("fr")){ map_res=R.raw.fr; }
    	if (code_map.equals("fra1")){ map_res=R.raw.fr_guadeloupe1; }
    	if (code_map.equals("fra2")){ map_res=R.raw.fr_martinique; }
    	if (code_map.equals("fra4")){ map_res=R.raw.fr_reunion; }
    	if (code_map.equals("fra3")){ map_res=R.raw.fr_guyane; }
    	if (code_map.equals("fra5")){ map_res=R.raw.fr_mayotte; }
     	if (code_map.equals("hr")){ map_res=R.raw.hr; }
     	if (code_map.equals("hu")){ map_res=R.raw.hu; }
     	if (code_map.equals("ie")){ map_res=R.raw.ie; }
     	if (code_map.equals("is")){ map_res=R.raw.is; }
      	if (code_map.equals("it")){ map_res=R.raw.it; }
      	if (code_map.equals("it_saved")){ map_res=R.raw.it_saved; }
      	if (code_map.equals("it_saved_wide")){ map_res=R.raw.it_saved_wide; }
      	if (code_map.equals("li")){ map_res=R.raw.li; }
      	if (code_map.equals("lt")){ map_res=R.raw.lt; }
      	if (code_map.equals("lu")){ map_res=R.raw.lu; }
      	if (code_map.equals("lv")){ map_res=R.raw.lv; }
      	if (code_map.equals("me")){ map_res=R.raw.me; }
      	if (code_map.equals("mk")){ map_res=R.raw.mk; }
      	if (code_map.equals("mt")){ map_res=R.raw.mt; }
       	if (code_map.equals("nl")){ map_res=R.raw.nl; }
       	if (code_map.equals("no")){ map_res=R.raw.no; }
       	if (code_map.equals("pl")){ map_res=R.raw.pl; }
     	if (code_map.equals("pt")){ map_res=R.raw.pt; }
     	if (code_map.equals("pt_aadeira")){ map_res=R.raw.pt_aadeira; }
     	if (code_map.equals("pt_acores1")){ map_res=R.raw.pt_acores1; }
     	if (code_map.equals("pt_acores2")){ map_res=R.raw.pt_acores2; }
     	if (code_map.equals("pt_acores3")){ map_res=R.raw.pt_acores3; }
      	if (code_map.equals("ro")){ map_res=R.raw.ro; }
      	if (code_map.equals("se")){ map_res=R.raw.se; }
      	if (code_map.equals("si")){ map_res=R.raw.si; }
      	if (code_map.equals("sk")){ map_res=R.raw.sk; }
     	if (code_map.equals("tr")){ map_res=R.raw.tr; }
     	if (code_map.equals("uk")){ map_res=R.raw.uk; }
      	return(map_res);
      }
      
    /**
     * Ecriture du fichier JS
     * @param codeRegions
     * @param level
     */
	public void get_values_regions(String codeRegions,final int level){
			// Reads the indicator's JSON and finds its latest year. For each region of the
			// country, it fills tableauColor with code and value and adds to the regions and
			// values JavaScript literals.
			String dernieryear="";
			String donnee_for_region=""; 
			String str_dynamic_regions="";
			String str_dynamic_values="";
			DatabaseHelper db = new DatabaseHelper(MapActivity.this);
		    AssetManager mgr = MapActivity.this.getAssets();
		    InputStream ins_json=null;
			try {
			      // The bundled asset copy is used until use_default_file finds its marker file in
			      // app storage; after that, the downloaded copy there is read. A missing file
			      // leaves ins_json null.
			      if(use_default_file() ){
			    	  ins_json=mgr.open(libellebisIndicator+".txt");
			      }else{
			    	  ins_json=new FileInputStream( Globales.pathAppMobile+"/"+libellebisIndicator+".txt");
			      }
			      
			} catch (IOException e) {
					e.printStackTrace();
			}
			
			JsonNode rootNode = null;
			if (ins_json != null) {
				try {
					final JsonFactory jfact = new JsonFactory();
					JsonParser jp = jfact.createParser(new InputStreamReader(ins_json));
					ObjectMapper mapper = new ObjectMapper();
					rootNode = mapper.readTree(jp);
					jp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				// Without a readable file (its download under way or broken off) no value is known.
				if (rootNode != null) dernieryear=parseur.get_last_year(codeIndicator,rootNode);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			ArrayList<String> listecodeRegionbyCountry;
			
			// Level 0 lists the country's regions by its two-letter prefix and skips entry 0;
			// other levels use the full code and keep every entry. Each entry splits on '#', with
			// the region code in field 1 and its name in field 2.
			if(level==0){ listecodeRegionbyCountry=db.getRegionsfromGeo(codeRegions.substring(0,2),level);	}else{ listecodeRegionbyCountry=db.getRegionsfromGeo(codeRegions,level);	}
			int first_index=0;
			if(level!=0){first_index=0;}else{first_index=1;}
			
			yearForLibelleActivity=dernieryear;
			// Rows are filled at the list index, so at level 0 row 0 stays null and at most 49
			// regions fit in the 50 rows.
			for (int i=first_index;i<listecodeRegionbyCountry.size();i++){
					String[] extratedData=listecodeRegionbyCountry.get(i).split("#");
					String code_region_int=extratedData[1];
					tableauColor[i][0]=extratedData[1];
					String nom_region_int=extratedData[2];
					try {
						// Without a parsed file, the value is the text null; set_color_map stores
						// it as 0.0 and set_data_js shows the language's mark for missing values.
						donnee_for_region=rootNode == null ? "null" : parseur.get_data( codeIndicator,code_region_int,dernieryear,rootNode);
						tableauColor[i][1]=donnee_for_region;
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Example: an entry with code AB12, name North and value 3.5 adds
					// "AB12":"North", to one list and "AB12":"3.5", to the other.
					str_dynamic_regions=str_dynamic_regions+"\""+GraphActivity.toJsString(code_region_int)+"\":\""+GraphActivity.toJsString(nom_region_int)+"\",";
					str_dynamic_values=str_dynamic_values+"\""+GraphActivity.toJsString(code_region_int)+"\":\""+GraphActivity.toJsString(donnee_for_region)+"\",";		
			}
			
			// The trailing comma is cut off before wrapping, giving for example regions =
			// {"AB12":"North"};
			strDynamicRegions="regions = {"+str_dynamic_regions.substring(0,str_dynamic_regions.length()-1)+"};";
			strDynamicValues="values = {"+str_dynamic_values.substring(0,str_dynamic_values.length()-1)+"};";
			db.close();
	}
	
	
	/**
	 * Ecriture du fichier HTML pour la carte
	 * @param code_svg
	 * @param titre
	 */
    public void set_html(String code_svg,String titre){
  	  
    	// Builds a page that loads jQuery, the filled map.js text, D3 and textFit from the asset
    	// www folder, shows an optional title and embeds <code_svg>.svg from app storage by
    	// absolute path. genere_map must already have written that file under the same lower-case
    	// name.
    	String title="";
    	if( ! titre.trim().equals("") ){
    		// The title is HTML-escaped; island cards pass the region's label here and country
    		// maps pass an empty string.
    		title="<b><u>"+TextUtils.htmlEncode(titre)+"</u></b><br>";
    	}	
    	file_html="<!DOCTYPE html><html><html lang=\"en\"><head>"
    	    	     +"<script type=\"text/javascript\" src=\"www/jquery_1.7.2.js\"></script>"
    	    	      + buffer_mainJs
    				  + "<script type=\"text/javascript\" src=\"www/d3.v2.js\"></script>"+"<script type=\"text/javascript\" src=\"www/textFit.js\"></script>"	
    				  +"<link rel=\"stylesheet\" href=\"www/maps.css\" type=\"text/css\">"
    				  +"</head>"
    				  +"<body style=\"background-color: transparent;\">"
    				  +title
    				  +"<embed style=\"float:left;margin-left: -20px;margin-top:-20px\" id=\"svgfile\" src=\"file://"+emplacement_sdcard+code_svg+".svg\" type='image/svg+xml' ></embed>"
    				  +"<div id=\"tooltip\" class=\"tooltip\" style=\"display:none\" onclick=\"hideTooltip();\"><div class=\"title\"></div><div class=\"content\"></div></div>"
    				  +"</body>"
    	    		  +"</html>";
    }
	
    /**
     * Ecriture du fichier Javascript principal
     */
    public void set_data_js(){
    	// Appends the map.js template to buffer_mainJs (callers empty it first), then replaces the
    	// two placeholder comments with the regions and values literals.
    	try {
			open_file_js(mgr.open("www/map.js"));
    	}catch(IOException e){
    		e.printStackTrace();
    	}
      	// quoteReplacement keeps the backslashes of toJsString
      	buffer_mainJs=buffer_mainJs.replaceAll("/\\*DYNAMIC REGIONS\\*/", Matcher.quoteReplacement(strDynamicRegions));
      	
      	// The text null from missing values becomes the mark for the current language; other
      	// languages keep null. strDynamicValues itself is changed.
      	if(Globales.langue.equalsIgnoreCase("en")){ strDynamicValues=strDynamicValues.replaceAll("null", "N/A"); }
      	if(Globales.langue.equalsIgnoreCase("fr")){ strDynamicValues=strDynamicValues.replaceAll("null", "N/D"); }
      	if(Globales.langue.equalsIgnoreCase("de")){ strDynamicValues=strDynamicValues.replaceAll("null", "N/V"); }
      	
      	buffer_mainJs=buffer_mainJs.replaceAll("/\\*DYNAMIC VALUES\\*/", Matcher.quoteReplacement(strDynamicValues));
    }
    
    /**
     * Chargement du fichier templates  main.js(map.js) 
     * @param input2
     */
    public void open_file_js(InputStream input2){
		// Appends each line to buffer_mainJs with a CRLF ending; a read error is ignored and keeps
		// what was read so far.
		String line2 = null;
		try { InputStreamReader is_js = new InputStreamReader(input2);
		      BufferedReader readerJS = new BufferedReader(is_js,8192);
		      while((line2 = readerJS.readLine()) != null) {buffer_mainJs += line2+"\r\n";}
		      readerJS.close();
		} catch (IOException x) {}
	}
    
    /**
     * Passes the filled rows through the temporary table, rebuilds tableauColor in the order
     * getTemp returns, splits those rows into four colour classes and records each class's first
     * and last value for the legend.
     */
    public void set_color_map(){
    	DatabaseHelper db = new DatabaseHelper(MapActivity.this);
    	// The temporary table is emptied first so that only this map's regions are read back.
    	db.Vide_table("tbl_temp");
    	 double nb_color=0;
    	for (int j=0;j<tableauColor.length;j++){
		    if( tableauColor[j][0] != null && !tableauColor[j][0].equals("") ){
		    	// A value of null is stored as 0.0, so such a region is classed like any other.
		    	if( ! tableauColor[j][1].equals("null")  ){
		    		db.insert_temp(tableauColor[j][0], Double.parseDouble(tableauColor[j][1]) );  
		    	}else{
		    		db.insert_temp(tableauColor[j][0], 0.0);
		    	}
		    	nb_color=nb_color+1;
		    }
    	}
    	
    	//initialislaton du tableau couleur
    	for (int i=0;i<tableauColor.length;i++){
    		tableauColor[i][0]="";
    		tableauColor[i][1]="";
    		tableauColor[i][2]="";
    	}
    	//remplissage des valeurs min,max colors
    	ArrayList<String> listecodeRegion= db.getTemp();
    	
    	// Each entry splits on '#', with the code in field 1 and the value as text in field 2.
    	for (int v=0;v<listecodeRegion.size();v++){
    		String[] extratedData=listecodeRegion.get(v).split("#");
    		tableauColor[v][0]=extratedData[1];
    		tableauColor[v][1]=extratedData[2];
    	}
    	
    	//calcul de la division des couleur
    	int nb_classes_color=4;
    	double  value_split=1;
    	// The split size is count / 4, or 1 for fewer than four regions, and a class closes at the
    	// first row whose count reaches it. Example: 10 regions give 2.5, so classes hold 3, 3, 3
    	// and 1 rows; 3 regions give one row per class and leave class 4 empty.
    	if(nb_color>=nb_classes_color){ value_split=nb_color/nb_classes_color;}

    	String color="";
    	int j=1;
    	int i=0;
    	for (int l=0;l<tableauColor.length;l++){
    		// Rows left empty by the reset above are skipped.
    		if(     tableauColor[l][0] != ""  ){
    			if(j==1){color=couleurmax;}
    			if(j==2){color=couleur1;}
    			if(j==3){color=couleur2;}
    			if(j==4){color=couleurmin;}
    			tableauColor[l][2]=color;
    			//ajout de la legende
    			if(i==0){
    				if(j==1){ strlegende1PartMin= tableauColor[l][1]; }
    				if(j==2){ strlegende2PartMin= tableauColor[l][1]; }
    				if(j==3){ strlegende3PartMin= tableauColor[l][1]; }
    				if(j==4){ strlegende4PartMin= tableauColor[l][1]; }
    			}
    			i=i+1;
    			if(i>=value_split){
    				if(j==1){ strlegende1PartMax= tableauColor[l][1]; }
    				if(j==2){ strlegende2PartMax= tableauColor[l][1]; }
    				if(j==3){ strlegende3PartMax= tableauColor[l][1]; }
    				if(j==4){ strlegende4PartMax= tableauColor[l][1]; }
    				j=j+1;i=0;				
    			}
    			// In class 4, each row also updates the maximum, because that class can end before
    			// its count reaches the split size.
    			if(i>0 && j==4){ strlegende4PartMax= tableauColor[l][1]; }
    		}
    	}
    	
    	db.close();
    }
    
	/**
	 * Returns the colour of the last row whose code equals code_int, or an empty string if none
	 * does. set_color_map must have run first, because before that unused rows are null.
	 */
	String get_color(String code_int) {
			String color_int="";
		    	for (int l=0;l<tableauColor.length;l++){
		    		if( tableauColor[l][0] != "" && tableauColor[l][0].equals(code_int)  ){
		    			color_int=tableauColor[l][2];
		    		}
		    	}
			return color_int;
	}	
	
	/**
	 * Ecriture du fichier SVG dans le stockage de l'application
	 * @param codeRegion
	 * @throws IOException
	 */
	public void ecrire_fichier(String codeRegion) throws IOException {
		// Writes buffer_Svg to <codeRegion>.svg in the app storage folder, replacing any earlier
		// content; an IOException goes to the caller.
		String nomFichier = codeRegion + ".svg";
		String SD = emplacement_sdcard;
	    File fichier = new File(SD,nomFichier);
	    fichier.createNewFile();
	    FileWriter fw = new FileWriter(fichier, false); //ecrase le fichier
	    fw.write(buffer_Svg);
        fw.close();
	}
    
    /**
     * Clear colorTableau
     */
    public void initialise_tableauColor(){
    	// Null marks an unused row for the first loop of set_color_map.
    	for (int i=0;i<tableauColor.length;i++){
    		tableauColor[i][0]=null;
    		tableauColor[i][1]=null;
    		tableauColor[i][2]=null;
    	}
    }
    
    
    
    /*****************************ISLANDS**********************************************************************/
    
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void affiche_departementsCountry(String code_region,int numcarte){
    	// For each level-1 region of the country, builds one extra card with its own SVG and a
    	// page listing that one region, coloured with the class the region got on the country map,
    	// and adds it to the slot's container. It runs right after show_maps, whose tableauColor
    	// it reads.
    	DatabaseHelper db = new DatabaseHelper(MapActivity.this);
    	ArrayList<String> listecodeRegionbyCountry=db.getRegionsfromGeo(code_region.substring(0,2),1);//recuperation des regions pour le pays
    	db.close();
    	String value="";
    	String name="";
    	for (int i=0;i<listecodeRegionbyCountry.size();i++){
			String[] extratedData=listecodeRegionbyCountry.get(i).split("#");
			for (int l=0;l<tableauColor.length;l++){
				// Every row holds a string once set_color_map has run, and this lookup depends on
				// that. The matching row gives the code, its label and its value for the one-entry
				// literals; with no match, name and value keep the previous region's.
				if(tableauColor[l][0].equals( extratedData[1] )  ){
					DatabaseHelper db2 = new DatabaseHelper(MapActivity.this);
					value=db2.get_geo_label_name(tableauColor[l][0]);
					db2.close();
					strDynamicRegions="regions = {"+"\""+GraphActivity.toJsString(tableauColor[l][0])+"\":\""+GraphActivity.toJsString(value)+"\"};";
					name=tableauColor[l][0];
					strDynamicValues="values = {"+"\""+GraphActivity.toJsString(tableauColor[l][0])+"\":\""+GraphActivity.toJsString(tableauColor[l][1])+"\"};";
				}
			}
	    
			// Emptied because genere_map and open_file_js append.
			buffer_Svg="";
			buffer_mainJs="";
			
			WebView webview=null;
			
			// Each slot has its own container and card layout, and a fresh card is inflated for
			// every region.
			if(numcarte==1){
				mainLayout = ((LinearLayout) findViewById(R.id.linearLayoutDepartement1));
				cell = getLayoutInflater().inflate(R.layout.layoutdepartement1, null);
				webview=(WebView)cell.findViewById(R.id.webViewDepartement1);
			}
			if(numcarte==2){
				mainLayout = ((LinearLayout) findViewById(R.id.linearLayoutDepartement2));
				cell = getLayoutInflater().inflate(R.layout.layoutdepartement2, null);
				webview=(WebView)cell.findViewById(R.id.webViewDepartement2);
			}
			if(numcarte==3){
				mainLayout = ((LinearLayout) findViewById(R.id.linearLayoutDepartement3));
				cell = getLayoutInflater().inflate(R.layout.layoutdepartement3, null);
				webview=(WebView)cell.findViewById(R.id.webViewDepartement3);
			}
			
			set_data_js();
			// The full lower-case code selects the region's own SVG resource and file name, and
			// its colour comes from get_color on the country's table.
			genere_map(name,true);
			set_html(name.toLowerCase(),value);
			
			// Fixed card sizes for four exact screen widths in pixels; other widths keep the size
			// from the layout.
			if(getWithEcran()==1440){
				webview.getLayoutParams().height = 700;
				webview.getLayoutParams().width = 700;
			}
			
			if(getWithEcran()==768){
				webview.getLayoutParams().height = 200;
				webview.getLayoutParams().width = 300;
			}
			
			if(getWithEcran()==1080){
				webview.getLayoutParams().height = 700;
				webview.getLayoutParams().width = 700;
			}
			
			if(getWithEcran()==960){
				webview.getLayoutParams().height = 700;
				webview.getLayoutParams().width = 700;
			}
			
			 webview.getSettings().setJavaScriptEnabled(true); 
		  	 webview.getSettings(). setDomStorageEnabled(true);
		  	  webview.getSettings().setAllowFileAccess(true);
		  	  webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		  	  webview.getSettings().setAllowUniversalAccessFromFileURLs (false);
		  	  webview.getSettings().setAllowFileAccessFromFileURLs(true);
		  	  webview.getSettings().setAllowContentAccess(true);
		  	  webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		  	  webview.setWebChromeClient(new WebChromeClient());
		  	  webview.setWebViewClient(new WebViewClient() {
		  	        public void onPageFinished(WebView view, String url) {
		  	        }
		  	  });	  	  
		  	  // Loads the page the same way as affiche_map, but without highlighting regions after
		  	  // load.
		  	  webview.loadDataWithBaseURL("file:///android_asset/", file_html, "text/html", "UTF-8", null);
		  	  mainLayout.addView(cell);
		}
    	
    }
    
    
    /**
     * True for codes that start with fr, it, pt or es in any case; these countries get the extra
     * cards.
     */
    public boolean check_island(String codevalue){
    	Boolean statut=false;
    		if(codevalue.toLowerCase().substring(0,2).equals("fr") || codevalue.toLowerCase().substring(0,2).equals("it") || codevalue.toLowerCase().substring(0,2).equals("pt") || codevalue.toLowerCase().substring(0,2).equals("es") ){
    			statut=true;
    		}
    	return statut;
    }

    
    /**
     * Maps the country prefix to a fixed count: fr 4, it 2, pt 3, es 1, anything else 0.
     */
    public int nb_island_in_country(String codevalue){
    	// nombre d'iles selon le code pays
    	int nbisland=0;
    	if(   codevalue.substring(0,2).toLowerCase().equals("fr")    ){ nbisland=4; }
    	if(   codevalue.substring(0,2).toLowerCase().equals("it")    ){ nbisland=2; }
    	if(   codevalue.substring(0,2).toLowerCase().equals("pt")    ){ nbisland=3; }
    	if(   codevalue.substring(0,2).toLowerCase().equals("es")    ){ nbisland=1; }
    	return nbisland;
    }
    
    /**
     * Deletes the two-letter country SVG files of the three slots. An empty slot 2 or 3 repeats
     * the name before it, and a file that is already gone is skipped.
     */
    public void supprime_old_svg(){
    	String str1="";
    	String str2="";
    	String str3="";
    	
    	if( ! Globales.codeIndicatorCountry1.trim().equals("") ){ str1=Globales.codeIndicatorCountry1.toLowerCase().substring(0, 2)+".svg";  }
    	if( ! Globales.codeIndicatorCountry2.trim().equals("") ){ str2=Globales.codeIndicatorCountry2.toLowerCase().substring(0, 2)+".svg"; }else{ str2=str1; }
    	if( ! Globales.codeIndicatorCountry3.trim().equals("") ){ str3=Globales.codeIndicatorCountry3.toLowerCase().substring(0, 2)+".svg";  }else{ str3=str2; }
    	
    	// the map of each chosen country
    	for (String str : new String[]{str1, str2, str3}) {
    	  File fclean = new File(emplacement_sdcard,str);
    	  if(fclean.exists()){
    		  fclean.delete();
    	  }
    	}
	}
    
    
    /**
     * Returns true, meaning the bundled asset copies are used, until UpdateDownload reports the
     * fixed marker file in app storage.
     */
    public boolean use_default_file(){		
	  	Boolean etat=true;
		DatabaseHelper db = new DatabaseHelper(MapActivity.this);
		UpdateDownload update=new UpdateDownload(MapActivity.this,db);
		boolean  flux =update.ifFileExiste( Globales.pathAppMobile,"demo_r_d3dens.txt");
		if(flux){etat=false;}
		db.close();
		return etat; 
	}
	
	/**
	 * True when the active network is connected or connecting; no active network gives false.
	 */
	public boolean ReseauDisponible(){
		ConnectivityManager cManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {   return true; }
		return false;
	}
	
    /**
     * Runs one ping to a public host and returns true only for exit status 0. It waits for the
     * process to end, and any failure to start it or wait for it gives false.
     */
    public Boolean isOnline() {
	    try {
	        Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1 www.google.com");
	        return p1.waitFor() == 0;
	    } catch (Exception e) {
	        e.printStackTrace();
		}
	    return false;
	}
	
    /**
     * True only when all three slots are set and share their first two characters, compared
     * case-sensitively.
     */
    public boolean check_same_3_region_in_country(){
    	boolean statut=false;
    	if( ! Globales.codeIndicatorCountry1.trim().equals("") && ! Globales.codeIndicatorCountry2.trim().equals("") && ! Globales.codeIndicatorCountry3.trim().equals("") ){
    		if( Globales.codeIndicatorCountry1.trim().substring(0, 2).equals( Globales.codeIndicatorCountry2.trim().substring(0, 2) ) && Globales.codeIndicatorCountry1.trim().substring(0, 2).equals( Globales.codeIndicatorCountry3.trim().substring(0, 2) ) ){
    			statut=true;    			
    		}
    	}
    	return statut;
    
    }
    
    
    /**
     * True when slots 1 and 2 are set and share their first two characters, compared
     * case-sensitively.
     */
    public boolean check_same_2_region_in_country(){
    	boolean statut=false;
    	if( ! Globales.codeIndicatorCountry1.trim().equals("") && ! Globales.codeIndicatorCountry2.trim().equals("") ){
    		if( Globales.codeIndicatorCountry1.trim().substring(0, 2).equals( Globales.codeIndicatorCountry2.trim().substring(0, 2)  ) ){
    			statut=true;
    		}
    	}
    	return statut;
    
    }
    
}

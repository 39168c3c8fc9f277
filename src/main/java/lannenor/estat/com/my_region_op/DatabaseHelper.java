/*
 * Stores the app's indicators, regions, years, settings and ranking data in one SQLite database of
 * seven tables, opened through SQLiteOpenHelper. The context-only constructor opens a writable
 * handle and keeps it in the db field, and all data methods except update_geo_selected run on that
 * handle. Rows go in through insert methods built on ContentValues and come back either as single
 * values or as ArrayLists of strings, with each row's fields joined by '#' in the query's column
 * order, so callers split on '#'. Tables are created together in onCreate and dropped and
 * recreated together in onUpgrade. Single-value lookups walk every matching row and keep the last
 * one, returning an empty string or 0 when nothing matches.
 */
package lannenor.estat.com.my_region_op;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Each list-returning method yields raw ArrayLists of "#"-joined strings, so a field that itself
 * holds '#' shifts the split positions, and a SQL NULL is concatenated as the four letters "null".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	// If you change the database schema, you must increment the database version.
	private final static int DATABASE_VERSION = 1;
	/**
	 * File name handed to SQLiteOpenHelper by the context-only constructor; the 4-argument
	 * constructor takes its own name instead.
	 */
	private static String DATABASE_NAME = "CE_Regions.db";
	
	// Database Table
	private static String TABLE_INDICATORS = "tbl_indicators";
	/**
	 * These names are concatenated straight into SQL text by every statement below, so a rename
	 * here must match the CREATE strings that reuse them.
	 */
	private static String TABLE_GEO = "tbl_geo";
	private static String TABLE_TIME = "tbl_time";
	private static String TABLE_SETTINGS = "tbl_settings";
	private static String TABLE_TEMP = "tbl_temp";
	private static String TABLE_COPYRIGHT = "tbl_copyright";
	private static String TABLE_TOP_COUNTRY = "tbl_top_country";
	
	// Database creation sql statement
	private static String CREATE_TABLE_INDICATORS = "create table " +TABLE_INDICATORS + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",code VARCHAR(50) NOT NULL"+
			",link VARCHAR(255) NOT NULL,short_description_fr VARCHAR(255),short_description_en VARCHAR(255),short_description_de VARCHAR(255)"+
			",long_description_fr VARCHAR(500),long_description_en VARCHAR(500),long_description_de VARCHAR(500)"+ 
			",unit_for_app_fr VARCHAR(100),unit_for_app_en VARCHAR(100),unit_for_app_de VARCHAR(100),libelle VARCHAR(100))";
	/**
	 * selected and island are NOT NULL, so insert_geo must always supply both; the update methods
	 * write them as quoted text, which INTEGER affinity turns back into numbers.
	 */
	private static String CREATE_TABLE_GEO = "create table " +TABLE_GEO + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",code VARCHAR(10) NOT NULL"+
			",label VARCHAR(255) NOT NULL,selected integer NOT NULL,island integer NOT NULL)";
	/**
	 * label holds at most four characters by declaration, though SQLite does not enforce VARCHAR
	 * lengths.
	 */
	private static String CREATE_TABLE_TIME = "create table " +TABLE_TIME + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",label VARCHAR(4) NOT NULL)";
	/**
	 * checkData defaults to 1 when an insert omits it; insert_settings always supplies it, so a
	 * null checkdata argument stores NULL rather than the default.
	 */
	private static String CREATE_TABLE_SETTINGS = "create table " +TABLE_SETTINGS + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",language VARCHAR(2) NOT NULL,defaultRegion1 VARCHAR(10) NOT NULL,defaultRegion2 VARCHAR(10) NOT NULL,defaultRegion3 VARCHAR(10) NOT NULL,checkData INTEGER DEFAULT 1)";
	/**
	 * zone2 is declared double so that getTemp can order rows numerically by it.
	 */
	private static String CREATE_TABLE_TEMP = "create table " +TABLE_TEMP + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",zone1 VARCHAR(50),zone2 double)";
	private static String CREATE_TABLE_COPYRIGHT = "create table " +TABLE_COPYRIGHT + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",coderegion VARCHAR(5),libelleregion VARCHAR(50),libelle VARCHAR(50))";	
	/**
	 * zone1 and zone2 are REAL here; getAllTopCountry sorts on zone2 descending, then region.
	 */
	private static String CREATE_TABLE_TOP_COUNTRY = "create table " +TABLE_TOP_COUNTRY + " (techkey integer PRIMARY KEY AUTOINCREMENT"+
			",region VARCHAR(250),zone1 double,zone2 double,label VARCHAR(250))";
	
	/**
	 * Shared handle used by almost all data methods; it is assigned only by the context-only
	 * constructor.
	 */
	private SQLiteDatabase db;

	/**
	 * Leaves db unassigned; the data methods that read the db field need an instance built with
	 * the context-only constructor.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	public DatabaseHelper(Context context) {
		// Opening a writable database here makes SQLiteOpenHelper call onCreate on first use, or
		// onUpgrade when DATABASE_VERSION is raised, before any data method runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Open the database
		db = this.getWritableDatabase();
	}

	/**
	 * Runs once when the database file is new; each statement creates one of the seven tables, and
	 * a failure in any of them aborts creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_INDICATORS);
		db.execSQL(CREATE_TABLE_GEO);
		db.execSQL(CREATE_TABLE_TIME);
		db.execSQL(CREATE_TABLE_SETTINGS);
		db.execSQL(CREATE_TABLE_TEMP);
		db.execSQL(CREATE_TABLE_COPYRIGHT);
		db.execSQL(CREATE_TABLE_TOP_COUNTRY);
	}

	/**
	 * Discards all stored data on any version change, whatever oldversion and newversion are, then
	 * rebuilds the empty schema through onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_INDICATORS);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_GEO);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_TIME);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_SETTINGS);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_TEMP);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_COPYRIGHT);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_TOP_COUNTRY);
		onCreate(db);
	}
	
	/**
	 * Clears all rows of the named table, then deletes its sqlite_sequence entry so that the next
	 * insert gets techkey 1 instead of continuing from the old maximum.
	 */
	public void Vide_table(String table_name){
		db.execSQL("DELETE FROM " + table_name);
		// Without this step AUTOINCREMENT would keep counting from the last key used, e.g. a table
		// emptied after 40 rows would next get techkey 41.
		db.execSQL("delete from sqlite_sequence where name= ?", new Object[] {String.valueOf(table_name)});
		}
	
	/************************************************************************************/
	/**************************************** tbl_settings  ****************************************/
	/************************************************************************************/
	public long insert_settings(String language,String code1,String code2,String code3,Integer checkdata) {
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails, for
		// example when language is null and violates NOT NULL.
		ContentValues initialValues = new ContentValues();
		initialValues.put("language",  language);	
		initialValues.put("defaultRegion1",  code1);
		initialValues.put("defaultRegion2",  code2);
		initialValues.put("defaultRegion3",  code3);
		initialValues.put("checkData",  checkdata);
		return db.insert(TABLE_SETTINGS,null,initialValues);
	}
	
	/**
	 * Builds one string per settings row, oldest techkey first, e.g. "1#en#FR1#DE2#IT3#1"; an
	 * empty table gives an empty list.
	 */
	public ArrayList getAllSettings() {
		ArrayList settingslist = new ArrayList();
		String[] columns = new String[] { "techkey", "language","defaultRegion1","defaultRegion2","defaultRegion3","checkData" };
		Cursor cursor = db.query(TABLE_SETTINGS, columns, null, null, null,null, "techkey asc", null);		
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int languageIndex =  cursor.getColumnIndex("language");
				int defaultRegion1Index =  cursor.getColumnIndex("defaultRegion1");
				int defaultRegion2Index =  cursor.getColumnIndex("defaultRegion2");
				int defaultRegion3Index =  cursor.getColumnIndex("defaultRegion3");
				int checkdataIndex =  cursor.getColumnIndex("checkData");

				int techkey =  cursor.getInt(techkeyIndex);
				String language =  cursor.getString(languageIndex);
				String defaultRegion1 =  cursor.getString(defaultRegion1Index);
				String defaultRegion2 =  cursor.getString(defaultRegion2Index);
				String defaultRegion3 =  cursor.getString(defaultRegion3Index);
				// checkData is read as text, so its value appears in the string as digits, or as
				// "null" if the column holds NULL.
				String checkdata =  cursor.getString(checkdataIndex);

				settingslist.add(techkey+"#"+language+"#"+defaultRegion1+"#"+defaultRegion2+"#"+defaultRegion3+"#"+checkdata);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return settingslist;
	}
	
	/**
	 * Sets the language on every settings row, because the empty where clause passed to update
	 * matches all rows; returns the number of rows changed.
	 */
	public long update_language_settings(String lg){
		String[] columns = new String[] { "techkey", "language"};		
		Cursor cursor = db.query(TABLE_SETTINGS, columns, null, null, null, null, "techkey desc", null);		
		cursor.moveToFirst();

		ContentValues initialValues = new ContentValues();
		initialValues.put("language",  lg);
	
		cursor.close();
		return db.update(TABLE_SETTINGS, initialValues, "", null);
	}
	
	/**
	 * numregion selects which of the three default-region columns to set, on every settings row;
	 * values outside 1 to 3 change nothing, a null numregion throws on unboxing, and the result is
	 * always 0.
	 */
	public int update_default_region(Integer numregion,String geocode){
		if (numregion == 1)	db.execSQL("UPDATE " + TABLE_SETTINGS + " SET defaultRegion1 = ?", new Object[] {String.valueOf(geocode)});
		if (numregion == 2)	db.execSQL("UPDATE " + TABLE_SETTINGS + " SET defaultRegion2 = ?", new Object[] {String.valueOf(geocode)});
		if (numregion == 3)	db.execSQL("UPDATE " + TABLE_SETTINGS + " SET defaultRegion3 = ?", new Object[] {String.valueOf(geocode)});
		return 0;
	}
	
	/*******************************************************************************************/
	/************************************ tbl_indicators ***************************************/
	/*******************************************************************************************/
	public long insert_indicators(String _code,String _link,String _short_description_fr,String _short_description_en,String _short_description_de
			,String _long_description_fr,String _long_description_en,String _long_description_de,String _unit_app_fr,String _unit_app_en,String _unit_app_de
			,String _libelle) {
		// Stores one indicator row; code and link are NOT NULL, so a null in either makes insert
		// return -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put("code",  _code);
		initialValues.put("link",  _link);
		initialValues.put("short_description_fr",  _short_description_fr);		
		initialValues.put("short_description_en",  _short_description_en);
		initialValues.put("short_description_de",  _short_description_de);
		initialValues.put("long_description_fr",  _long_description_fr);
		initialValues.put("long_description_en",  _long_description_en);
		initialValues.put("long_description_de",  _long_description_de);
		initialValues.put("unit_for_app_fr",  _unit_app_fr);
		initialValues.put("unit_for_app_en",  _unit_app_en);
		initialValues.put("unit_for_app_de",  _unit_app_de);
		initialValues.put("libelle",  _libelle);
		return db.insert(TABLE_INDICATORS,null,initialValues);
	}

	/**
	 * Counts indicator rows with count(*), which always yields one result row; the 0 fallback
	 * applies only if the cursor is empty.
	 */
	public int get_count_indicators() {
		int nombre =0;
		Cursor cursor =db.rawQuery("SELECT count(*)  FROM " +TABLE_INDICATORS,null);
		if (cursor.moveToFirst()){nombre = cursor.getInt(0);}
		cursor.close();
		return nombre;
	}
	
	/**
	 * Returns every indicator as thirteen '#'-joined fields, ordered by techkey ascending, in the
	 * same column order as the columns array.
	 */
	public ArrayList getAllIndicators() {
		ArrayList indicatorlist = new ArrayList();
		String[] columns = new String[] { "techkey", "code","link","short_description_fr","short_description_en","short_description_de","long_description_fr","long_description_en","long_description_de","unit_for_app_fr","unit_for_app_en","unit_for_app_de","libelle" };
		Cursor cursor = db.query(TABLE_INDICATORS, columns, null, null, null,null, "techkey asc", null);		
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int codeIndex =  cursor.getColumnIndex("code");
				int linkIndex =  cursor.getColumnIndex("link");
				int sdfrIndex =  cursor.getColumnIndex("short_description_fr");
				int sdenIndex =  cursor.getColumnIndex("short_description_en");
				int sddeIndex =  cursor.getColumnIndex("short_description_de");
				int ldfrIndex =  cursor.getColumnIndex("long_description_fr");
				int ldenIndex =  cursor.getColumnIndex("long_description_en");
				int lddeIndex =  cursor.getColumnIndex("long_description_de");
				int unifrIndex =  cursor.getColumnIndex("unit_for_app_fr");
				int unienIndex =  cursor.getColumnIndex("unit_for_app_en");
				int unideIndex =  cursor.getColumnIndex("unit_for_app_de");
				int libelleIndex =  cursor.getColumnIndex("libelle");

				int techkey =  cursor.getInt(techkeyIndex);
				String code =  cursor.getString(codeIndex);
				String link =  cursor.getString(linkIndex);
				String shortfr =  cursor.getString(sdfrIndex);
				String shorten =  cursor.getString(sdenIndex);
				String shortde =  cursor.getString(sddeIndex);
				String longfr =  cursor.getString(ldfrIndex);
				String longen =  cursor.getString(ldenIndex);
				String longde =  cursor.getString(lddeIndex);
				String unifr =  cursor.getString(unifrIndex);
				String unien =  cursor.getString(unienIndex);
				String unide =  cursor.getString(unideIndex);
				String libelle =  cursor.getString(libelleIndex);
				indicatorlist.add(techkey+"#"+code+"#"+link+"#"+shortfr+"#"+shorten+"#"+shortde+"#"+longfr+"#"+longen+"#"+longde+"#"+unifr+"#"+unien+"#"+unide+"#"+libelle);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return indicatorlist;
	}
	
	/**
	 * Looks the indicator up by its libelle and picks the unit column from lg compared
	 * case-insensitively, so "FR" and "fr" both read unit_for_app_fr.
	 */
	public String get_unit_for_app_indicator(String libelle,String lg){
		String unit_for_app_indicator= "";
		int columnIndex = 0;
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where libelle = ?",new String[] {String.valueOf(libelle)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				// A language other than fr, en or de leaves columnIndex at 0, the first column of
				// SELECT *, which is techkey; a null lg throws.
				if (lg.equalsIgnoreCase("fr"))    columnIndex =  cursor.getColumnIndex("unit_for_app_fr");
				if (lg.equalsIgnoreCase("en"))    columnIndex =  cursor.getColumnIndex("unit_for_app_en");
				if (lg.equalsIgnoreCase("de"))    columnIndex =  cursor.getColumnIndex("unit_for_app_de");
				// With several rows sharing the libelle, each pass overwrites the result, so the
				// last row returned wins.
				unit_for_app_indicator =  cursor.getString(columnIndex);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return unit_for_app_indicator;
	}
	
	/**
	 * Returns the short description in the language lg for the indicator with this libelle, or ""
	 * when no row matches.
	 */
	public String get_short_description_indicator(String libelle,String lg){
		String short_description_indicator= "";
		int columnIndex = 0;
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where libelle = ?",new String[] {String.valueOf(libelle)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				if (lg.equalsIgnoreCase("fr"))    columnIndex =  cursor.getColumnIndex("short_description_fr");
				if (lg.equalsIgnoreCase("en"))    columnIndex =  cursor.getColumnIndex("short_description_en");
				if (lg.equalsIgnoreCase("de"))    columnIndex =  cursor.getColumnIndex("short_description_de");
				short_description_indicator =  cursor.getString(columnIndex);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return short_description_indicator;
	}
	
	
	/**
	 * Runs the same libelle lookup and column choice as get_short_description_indicator, so both
	 * return the same value for the same arguments.
	 */
	public String get_short_description_indicator_from_libelle(String libelle,String lg){
		String short_description_indicator= "";
		int columnIndex = 0;
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where libelle = ?",new String[] {String.valueOf(libelle)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				if (lg.equalsIgnoreCase("fr")) columnIndex =  cursor.getColumnIndex("short_description_fr");
				if (lg.equalsIgnoreCase("en")) columnIndex =  cursor.getColumnIndex("short_description_en");
				if (lg.equalsIgnoreCase("de")) columnIndex =  cursor.getColumnIndex("short_description_de");
				short_description_indicator =  cursor.getString(columnIndex);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return short_description_indicator;
	}
	
	/**
	 * Returns the long description in the language lg for the indicator with this libelle,
	 * following the same column choice and last-row rule as the other description lookups.
	 */
	public String get_long_description_indicator(String libelle,String lg){
		String long_description_indicator= "";
		int columnIndex = 0;
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where libelle = ?",new String[] {String.valueOf(libelle)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				if (lg.equalsIgnoreCase("fr"))    columnIndex =  cursor.getColumnIndex("long_description_fr");
				if (lg.equalsIgnoreCase("en"))    columnIndex =  cursor.getColumnIndex("long_description_en");
				if (lg.equalsIgnoreCase("de"))    columnIndex =  cursor.getColumnIndex("long_description_de");
				long_description_indicator =  cursor.getString(columnIndex);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return long_description_indicator;
	}
	
	/**
	 * Echoes the code back when an indicator row has exactly that code and returns "" otherwise,
	 * so callers can use it as an existence test.
	 */
	public String get_code_indicator(String code) {
		String indicator_code = "";
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where code = ?",new String[] {String.valueOf(code)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int codeIndex =  cursor.getColumnIndex("code");
				indicator_code =  cursor.getString(codeIndex);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return indicator_code;
	 }
	
	
	
	/**
	 * Despite the name, the match is on the libelle column; the link of the last matching row is
	 * returned, or "" if none.
	 */
	public String get_link_from_code_indicator(String libelle) {
		String link_indicator = "";
		Cursor cursor =db.rawQuery("SELECT *  FROM " +TABLE_INDICATORS + " where libelle = ?",new String[] {String.valueOf(libelle)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int linkIndex =  cursor.getColumnIndex("link");
				link_indicator =  cursor.getString(linkIndex);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return link_indicator;
	 }
	
	
	/*******************************************************************************************/
	/************************************ tbl_geo **********************************************/
	/*******************************************************************************************/
	public long insert_geo(String _code,String _label,int _island) {
		// Every new region starts unselected (selected 0); island is stored as given.
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put("code",  _code);
		// Cuts the label at the first '(' so that "Bretagne (FR)" becomes "Bretagne " with its
		// trailing space; pos 0 or -1, meaning a leading '(' or none, leaves the label whole.
		int pos = _label.indexOf("(");
		if (pos > 0) {
			_label = _label.substring(0, pos);
		}
		// The comparison uses the trimmed label, so "Île de France " after the cut still matches
		// and is stored as plain "Ile de France"; other labels keep their untrimmed form.
		if (_label.trim().equals("\u00cele de France")) _label="Ile de France";
		_ContentValues.put("label",  _label);
		_ContentValues.put("selected",   0);
		_ContentValues.put("island",   _island);
		return db.insert(TABLE_GEO,null,_ContentValues);
	}
	

	/**
	 * Counts regions whose selected flag is 1 across the whole geo table.
	 */
	public int get_count_country_selected() {
		int nombre = 0;
		Cursor cursor =db.rawQuery("SELECT count(*)  FROM " +TABLE_GEO + " where selected = 1",null);
		if (cursor.moveToFirst()){nombre = cursor.getInt(0);}
		cursor.close();
		return nombre;
	}

	/**
	 * Opens its own handle instead of using db and wraps the single UPDATE in a transaction; the
	 * code is trimmed before binding, so " FR1" matches "FR1".
	 */
	public int update_geo_selected(String code,int selected){
		   SQLiteDatabase db = this.getReadableDatabase();
		   db.beginTransaction();
		   try
		   {
			 // The int is written as the quoted text '1' or '0'; the column's INTEGER affinity
			 // stores it as a number, so queries on selected = 1 still match.
			 db.execSQL("UPDATE " + TABLE_GEO + " SET selected ='"+selected+"' WHERE code = ?", new Object[] {code.trim()});
			 db.setTransactionSuccessful();
		   }
		   catch (Exception e)
		   {
		    // ignored
		   }
		   finally
		   {
		      db.endTransaction();
		   }	
		return 0;
	}
	
	public int raz_geo_selected(){		
		// Affects every row with no where clause, and the quoted '0' is stored as integer 0 by
		// column affinity.
		db.execSQL("UPDATE " + TABLE_GEO + " SET selected ='0'");	
		return 0;
		/*
		 * Le passe le flag selected=0 pour tout les pays de la table
		 */
	}
	
	public int update_geo_island(String code,int island){
		// Same quoted-number pattern as update_geo_selected, but on the shared handle, without a
		// transaction, and with the code bound untrimmed.
		db.execSQL("UPDATE " + TABLE_GEO + " SET island ='"+island+"' WHERE code = ?", new Object[] {String.valueOf(code)});
		return 0;
		/*
		 * Positionner le flag island pour identifier si la region est une region insulaire ou non
		 */
	}
	
	/**
	 * Returns the selected flag of the region with this exact code, or 0 when the code is absent,
	 * which callers cannot tell apart from unselected.
	 */
	public int get_geo_selected(String code) {
		int geo_selected = 0;
		Cursor cursor =db.rawQuery("SELECT code, selected FROM " +TABLE_GEO + " where code = ?",new String[] {String.valueOf(code)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int geoselected =  cursor.getColumnIndex("selected");
				geo_selected =  cursor.getInt(geoselected);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return geo_selected;
	}
	
	/**
	 * Returns the region's techkey, its row number in tbl_geo, or 0 when the code is not found.
	 */
	public int get_num_geo(String code) {
		int num = 0;
		Cursor cursor =db.rawQuery("SELECT * FROM " +TABLE_GEO + " where code = ?",new String[] {String.valueOf(code)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int techkey =  cursor.getColumnIndex("techkey");
				num =  cursor.getInt(techkey);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return num;
	}
	
	/**
	 * Matches regions whose first two code characters equal code_country and that are selected;
	 * since only rows with selected=1 are read, the result is 1 when any such region exists and 0
	 * otherwise, not a count.
	 */
	public int get_country_geo_selected(String code_country) {
		int nombre_selected = 0;
		Cursor cursor =db.rawQuery("SELECT code, selected FROM " +TABLE_GEO + " where substr(code,1,2) = ? and selected=1",new String[] {String.valueOf(code_country)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int geoselected =  cursor.getColumnIndex("selected");
				nombre_selected =  cursor.getInt(geoselected);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return nombre_selected;
	}
	
	/**
	 * Returns the stored label for an exact code, or "" when the code is absent.
	 */
	public String get_geo_label_name(String code) {
		String geo_nom = "";
		Cursor cursor =db.rawQuery("SELECT code, label FROM " +TABLE_GEO + " where code = ?",new String[] {String.valueOf(code)});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int geolabel =  cursor.getColumnIndex("label");
				geo_nom =  cursor.getString(geolabel);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return geo_nom;
	}
	
	public String get_geo_code_from_label(String nom_geo){
		/**
		 * Retourne le code pays depuis la table tbl_geo
		 * @param nom_geo nom du pays recherché
		 * @return code du pays 
		 */
		
		String geo_code= "";
		// Matches any label containing nom_geo, trimmed and lowercased, e.g. "bret" finds
		// "Bretagne"; SQLite's built-in lower() folds only ASCII letters, and with several matches
		// the last row's code is returned.
		Cursor cursor =db.rawQuery("SELECT code, label FROM " +TABLE_GEO + " where lower(label) like ?",new String[] {"%"+nom_geo.trim().toLowerCase()+"%"});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int geocode =  cursor.getColumnIndex("code");
				geo_code =  cursor.getString(geocode);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return geo_code;
	}
	
	/**
	 * Lists every region sorted by label, as techkey#code#label#selected#island; selected and
	 * island are read as text, unlike getRegionsfromGeo, which reads them as ints.
	 */
	public ArrayList getAllGeo() {
		ArrayList geolist = new ArrayList();
		Cursor cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO + " order by label asc ",null);		
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int codeIndex =  cursor.getColumnIndex("code");
				int labelIndex =  cursor.getColumnIndex("label");
				int selectedIndex =  cursor.getColumnIndex("selected");
				int islandIndex =  cursor.getColumnIndex("island");
				int techkey =  cursor.getInt(techkeyIndex);
				String code =  cursor.getString(codeIndex);
				String label =  cursor.getString(labelIndex);
				String selected =  cursor.getString(selectedIndex);
				String island =  cursor.getString(islandIndex);
				geolist.add(techkey+"#"+code+"#"+label+"#"+selected+"#"+island);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return geolist;
	}
	
	/**
	 * A blank code returns every region; otherwise island 0 keeps codes starting with code, while
	 * any other island value keeps island regions whose code contains code anywhere.
	 */
	public ArrayList getRegionsfromGeo(String code, int island) {
		ArrayList regionlist = new ArrayList();
		Cursor cursor;
		if (code.trim().equals("")){
			cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO ,null);	
		}else{ 
			if (island == 0){
				// The pattern "FR%" matches "FR", "FR1" and "FR10"; a '%' or '_' inside code also
				// acts as a LIKE wildcard, and LIKE ignores ASCII case.
				cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO + " where code like ?",new String[] {code+"%"});
			}else{
				cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO + " where code like ? and island = 1",new String[] {"%"+code+"%"});
			}
		}
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int codeIndex =  cursor.getColumnIndex("code");
				int labelIndex =  cursor.getColumnIndex("label");
				int selectedIndex =  cursor.getColumnIndex("selected");
				int islandIndex =  cursor.getColumnIndex("island");
				int techkey =  cursor.getInt(techkeyIndex);
				String _code =  cursor.getString(codeIndex);
				String label =  cursor.getString(labelIndex);
				int selected =  cursor.getInt(selectedIndex);
				int island1 =  cursor.getInt(islandIndex);
				regionlist.add(techkey+"#"+_code+"#"+label+"#"+selected+"#"+island1);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return regionlist;
	}
	/**
	 * The '_' wildcard needs at least one more character after the prefix, so "FR_%" returns "FR1"
	 * and "FR10" but not the country row "FR" itself; rows come sorted by label.
	 */
	public ArrayList getSelectRegionsfromGeo(String code_pays) {
		ArrayList regionlist = new ArrayList();
		Cursor cursor =db.rawQuery("SELECT * FROM " +TABLE_GEO + " where code like ? order by label",new String[] {code_pays+"_%"});
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int codeIndex =  cursor.getColumnIndex("code");
				int labelIndex =  cursor.getColumnIndex("label");
				int selectedIndex =  cursor.getColumnIndex("selected");
				int islandIndex =  cursor.getColumnIndex("island");

				int techkey =  cursor.getInt(techkeyIndex);
				String code =  cursor.getString(codeIndex);
				String label =  cursor.getString(labelIndex);
				int selected =  cursor.getInt(selectedIndex);
				int island =  cursor.getInt(islandIndex);
				regionlist.add(techkey+"#"+code+"#"+label+"#"+selected+"#"+island);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return regionlist;
	}
	
	/**
	 * Gathers regions of up to three countries, using the first two characters of each non-blank
	 * zone; a zone that is non-blank but shorter than two characters makes substring throw.
	 */
	public ArrayList getRegionsfromGeo_bis(String zone1,String zone2,String zone3, int island) {
		ArrayList regionlist = new ArrayList();
		Cursor cursor;
		if (zone1.trim().equals("")==false) { zone1 = zone1.substring(0,2);}
		if (zone2.trim().equals("")==false) { zone2 = zone2.substring(0,2);}
		if (zone3.trim().equals("")==false) { zone3 = zone3.substring(0,2);}
		// Extra OR clauses for zone2 and zone3 are built first, and zone1's pattern is then
		// inserted at index 0 so that the argument order matches the placeholders in the final
		// SQL.
		String clause_sql = "";
		// bound values for the placeholders of the query, in order
		ArrayList<String> clause_args = new ArrayList<String>();
		if (zone2.trim().equals("")==false) { clause_sql += " or code like ?"; clause_args.add(zone2+"%"); }
		if (zone3.trim().equals("")==false) { clause_sql += " or code like ?"; clause_args.add(zone3+"%"); }
		// When zone1 is blank, zone2 and zone3 are ignored and every region is returned.
		if (zone1.trim().equals("")){
			cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO ,null);	
		}else{ 
			clause_args.add(0, zone1+"%");
			String[] args = clause_args.toArray(new String[0]);
			if (island == 0){
				// E.g. zone1 "FR10", zone2 "DE21", zone3 "" gives "where code like ? or code like
				// ?" with arguments ["FR%", "DE%"].
				cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO + " where code like ? "+clause_sql,args);
			}else{
				// the brackets keep the island filter on every prefix, as AND binds before OR
				cursor = db.rawQuery("SELECT * FROM " +TABLE_GEO + " where (code like ? "+clause_sql+") and island = 1",args);
			}
		}
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int codeIndex =  cursor.getColumnIndex("code");
				int labelIndex =  cursor.getColumnIndex("label");
				int selectedIndex =  cursor.getColumnIndex("selected");
				int islandIndex =  cursor.getColumnIndex("island");
				int techkey =  cursor.getInt(techkeyIndex);
				String _code =  cursor.getString(codeIndex);
				String label =  cursor.getString(labelIndex);
				int selected =  cursor.getInt(selectedIndex);
				int island1 =  cursor.getInt(islandIndex);
				regionlist.add(techkey+"#"+_code+"#"+label+"#"+selected+"#"+island1);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return regionlist;
	}
	
	
   /************************************************************************************/
   /*************************************** tbl_time **********************************/
   /************************************************************************************/
	public long insert_time(String label) {
		// Stores one label in tbl_time; SQLite keeps strings longer than four characters because
		// VARCHAR(4) is not enforced.
		ContentValues initialValues = new ContentValues();
		initialValues.put("label",  label);
		return db.insert(TABLE_TIME,null,initialValues);
	}
	
	/**
	 * Returns techkey#label for each time row in insertion order, since techkey grows with each
	 * insert.
	 */
	public ArrayList getAllTime() {
		ArrayList timelist = new ArrayList();
		String[] columns = new String[] { "techkey", "label" };
		Cursor cursor = db.query(TABLE_TIME, columns, null, null, null,null, "techkey asc", null);		
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int labelIndex =  cursor.getColumnIndex("label");
				int techkey =  cursor.getInt(techkeyIndex);
				String label =  cursor.getString(labelIndex);
				timelist.add(techkey+"#"+label);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return timelist;
	}
	
   /************************************************************************************/
   /*************************************** tbl_temp *********************************/
   /************************************************************************************/
	public long insert_temp(String zone1,Double zone2) {
		// A null zone2 stores NULL, which sorts before all numbers in getTemp's ascending order.
		ContentValues initialValues = new ContentValues();
		initialValues.put("zone1",  zone1);
		initialValues.put("zone2",  zone2);
		return db.insert(TABLE_TEMP,null,initialValues);
	}
	
	/**
	 * Rows come in ascending zone2 order, and zone2 is formatted by Java's double-to-string, so 3
	 * appears as "3.0" and 12.5 as "12.5".
	 */
	public ArrayList getTemp(){
		ArrayList tempolist = new ArrayList();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEMP+ " order by zone2",null);
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int zone1Index =  cursor.getColumnIndex("zone1");
				int zone2Index =  cursor.getColumnIndex("zone2");
				int techkey =  cursor.getInt(techkeyIndex);
				String zone1 =  cursor.getString(zone1Index);
				double zone2 =  cursor.getDouble(zone2Index);
				tempolist.add(techkey+"#"+zone1+"#"+zone2);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return tempolist;
	}
	
   /************************************************************************************/
   /********************* Open and close the databasehelper*****************************/
   /************************************************************************************/

	public SQLiteDatabase getDb() {
		// Exposes the shared handle, so statements a caller runs on it share the same connection
		// as this helper's methods.
		return db;
	}
	@Override
	protected void finalize() throws Throwable {
		// Closing the helper on finalization also closes the handle in db; callers must not keep
		// using getDb's result after the helper is collected.
		close();
		super.finalize();
	}
	
	
  /************************************************************************************  
  ****************************** copyrights table ************************************
  ***********************************************************************************/
  public long insert_copyright(String code_region,String libelle_region,String libelle_copyright) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("coderegion",  code_region);
		initialValues.put("libelleregion",  libelle_region);
		initialValues.put("libelle",  libelle_copyright);
		return db.insert(TABLE_COPYRIGHT,null,initialValues);
}
	
	public ArrayList getAllCopyright(){
		ArrayList copyright = new ArrayList();
		String[] columns = new String[] { "techkey","coderegion", "libelleregion","libelle" };
		Cursor cursor = db.query(TABLE_COPYRIGHT, columns, null, null, null, null, "libelleregion asc", null);
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int code_regionIndex =  cursor.getColumnIndex("coderegion");
				int libelle_regionIndex =  cursor.getColumnIndex("libelleregion");
				int libelle_copyrightIndex =  cursor.getColumnIndex("libelle");
				int techkey =  cursor.getInt(techkeyIndex);
				String coderegion =  cursor.getString(code_regionIndex);
				String libelle_region =  cursor.getString(libelle_regionIndex);
				String libelle_copyright =  cursor.getString(libelle_copyrightIndex);
				copyright.add(techkey+"#"+coderegion+"#"+libelle_region+"#"+libelle_copyright);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return copyright;
	}
	
	
 /************************************************************************************  
  ****************************** top country table ************************************
  ***********************************************************************************/
	public void delete_region_from_top_country(String code_region) {
		// LIKE without wildcards acts as an equality test that ignores ASCII case, so "fr1" also
		// deletes "FR1"; a '%' or '_' in code_region widens the match.
		db.execSQL("DELETE FROM " + TABLE_TOP_COUNTRY +" where region like ?", new Object[] {String.valueOf(code_region)});
	}
	
  /**
   * Entries appended here are read back by getAllTopCountry, sorted on zone2, not in insertion
   * order.
   */
  public long insert_top_country(String region,Double zone1,Double zone2,String label) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("region",  region);
		initialValues.put("zone1",  zone1);
		initialValues.put("zone2",  zone2);
		initialValues.put("label",  label);
		return db.insert(TABLE_TOP_COUNTRY,null,initialValues);
	}
	
	/**
	 * Orders by zone2 descending, then region ascending for equal values; zone1 and zone2 are read
	 * as text, so SQLite formats the stored REAL values.
	 */
	public ArrayList getAllTopCountry(){
		ArrayList top_country = new ArrayList();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_TOP_COUNTRY+ " order by zone2 DESC, region ASC",null);
		if ((cursor != null) && cursor.moveToFirst()) {
			do{				
				int techkeyIndex =  cursor.getColumnIndex("techkey");
				int regionIndex =  cursor.getColumnIndex("region");
				int zone1Index =  cursor.getColumnIndex("zone1");
				int zone2Index =  cursor.getColumnIndex("zone2");
				int labelIndex =  cursor.getColumnIndex("label");
				int techkey =  cursor.getInt(techkeyIndex);
				String region =  cursor.getString(regionIndex);
				String zone1 =  cursor.getString(zone1Index);
				String zone2 =  cursor.getString(zone2Index);
				String label =  cursor.getString(labelIndex);
				top_country.add(techkey+"#"+region+"#"+zone1+"#"+zone2+"#"+label);
		}
		while (cursor.moveToNext());
	}
	cursor.close();
	return top_country;
	}
	
	/**
	 * Counts top-country rows whose region matches code_region under the same case-insensitive
	 * LIKE rule as the delete, so a non-zero result means the region is already listed.
	 */
	public int get_country_in_top(String code_region) {
		int nombre= 0;
		Cursor cursor=db.rawQuery("SELECT count(*)  FROM " + TABLE_TOP_COUNTRY+ " where region like ?",new String[] {String.valueOf(code_region)});
		if (cursor.moveToFirst())
		{
			nombre= cursor.getInt(0);
		}
		cursor.close();
		return nombre;
	}

	/**
	 * SQLite resolves "checkdata" to the checkData column because column names are
	 * case-insensitive; like the language update, the empty where clause changes every settings
	 * row.
	 */
	public long update_checkdata_settings(Integer checkdata) {
		String[] columns = new String[] { "techkey", "checkdata"};		
		Cursor cursor = db.query(TABLE_SETTINGS, columns, null, null, null, null, "techkey desc", null);		
		cursor.moveToFirst();

		ContentValues initialValues = new ContentValues();
		initialValues.put("checkdata",  checkdata);
	
		cursor.close();
		return db.update(TABLE_SETTINGS, initialValues, "", null);
	}

	/**
	 * Reads checkData from every settings row and keeps the last, returning 0 when the table is
	 * empty; the int is widened to long on return.
	 */
	public long get_update_checkdata_settings() {
		Integer check_data = 0;
		Cursor cursor =db.rawQuery("SELECT * FROM " +TABLE_SETTINGS,null);
		if ((cursor != null) && cursor.moveToFirst()) {
			do{
				int checkdataIndex =  cursor.getColumnIndex("checkData");
				check_data=  cursor.getInt(checkdataIndex);								
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return check_data;
	}

	/**
	 * Counts settings rows, letting callers tell whether insert_settings has ever run before they
	 * use the update methods, which change nothing on an empty table.
	 */
	public int get_count_checkdata_settings() {
		int nombre =0;
		Cursor cursor =db.rawQuery("SELECT count(*)  FROM " +TABLE_SETTINGS,null);
		if (cursor.moveToFirst()){nombre = cursor.getInt(0);}
		cursor.close();	
		return nombre;
	}


}

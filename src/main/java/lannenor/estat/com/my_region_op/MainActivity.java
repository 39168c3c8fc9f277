/*
 * Home screen of the app. On first start it seeds the settings row, the indicator table and the
 * data tables through SaveData. It then loads the last settings row into Globales and applies the
 * stored language before inflating the layout. Each onResume re-flags the island and chosen
 * regions in the geo table and calls affiche_indicateurs, which has parseJsonFile fill its static
 * tables and binds them to the list with a SimpleAdapter. tableauLibelleIndicators is shared with
 * onItemClick, where the row position indexes it directly. Globales.firstRunApp limits the update
 * alert to one showing per process.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lannenor.estat.com.my_region.R;

/**
 * Accueil: au premier lancement remplit les tables (parametres, indicateurs, libelles geo et
 * temps), restaure la langue et les regions choisies, puis liste chaque indicateur avec les
 * valeurs des regions choisies. Une ligne ouvre la carte de l'indicateur.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bound in onCreate; onClick tells the three clickable views apart by identity, so these must
     * be the same instances that received the listener.
     */
    TextView Settings;
    ImageView buttonRegions;
    ImageView buttonShare;
    TextView textViewCountry1;
    TextView textViewCountry2;
    TextView textViewCountry3;
    ListView listView;

    // colonnes: 0 libelle, 1 a 3 valeurs, 4 code indicateur, 5 nom du fichier, 6 derniere annee
    String[][] tableauLibelleIndicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//supprimer le titre de la fenetre

        // UpdateDownload ecrit les fichiers telecharges (openFileOutput) dans ce dossier
        Globales.pathAppMobile = getFilesDir().getPath();

        // A settings count of zero is the only first-launch test, so the seeding below runs once
        // per installed database.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);

        // premier lancement: parametres, indicateurs, libelles geo et temps
        if (databaseHelper.get_count_checkdata_settings() == 0) {
            // Seeds English, three empty region slots and a check flag of 1, which the tests read
            // back as "1#en####1"; with no region chosen, affiche_indicateurs shows no values.
            databaseHelper.insert_settings("en", "", "", "", 1);
            insert_indicators();
            try {
                // save_data declares IOException, and it is rethrown unchecked so onCreate stops
                // instead of going on with half-filled tables.
                new SaveData(this, databaseHelper).save_data(true);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // langue et regions choisies: "techkey#language#region1#region2#region3#checkData"
        ArrayList settings = databaseHelper.getAllSettings();
        // The last row wins. For "1#en####1" the split gives ["1","en","","","","1"]: the inner
        // empty strings are kept because the final field is not empty, so indices 2 to 4 exist and
        // hold "".
        String[] setting = settings.get(settings.size() - 1).toString().split("#");
        Globales.langue = setting[1];
        Globales.codeIndicatorCountry1 = setting[2];
        Globales.codeIndicatorCountry2 = setting[3];
        Globales.codeIndicatorCountry3 = setting[4];
        // The flag is read before close, and it is tested only after the layout is set.
        long checkData = databaseHelper.get_update_checkdata_settings();
        databaseHelper.close();

        //langage choix
        Locale locale = new Locale(Globales.langue);
        // The locale must be set before setContentView, or the layout strings would resolve in the
        // previous language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        Settings = (TextView) findViewById(R.id.Settings);
        Settings.setOnClickListener(this);
        buttonRegions = (ImageView) findViewById(R.id.buttonRegions);
        buttonRegions.setOnClickListener(this);
        buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);
        textViewCountry1 = (TextView) findViewById(R.id.textViewCountry1);
        textViewCountry2 = (TextView) findViewById(R.id.textViewCountry2);
        textViewCountry3 = (TextView) findViewById(R.id.textViewCountry3);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        // alerte de mise a jour, au premier demarrage du processus seulement
        if (Globales.firstRunApp && checkData == 1) {
            startActivity(new Intent(this, AlertUpdateActivity.class));
        }
        Globales.firstRunApp = false;
    }

    @Override
    public void onResume() {
        // onResume also runs when the regions and settings screens close, so the list always
        // reflects the current Globales values.
        super.onResume();
        // les regions ou la langue ont pu changer
        Globales.gLaunchActivityRegion = "";
        // la fermeture des parametres recharge tbl_geo (SaveData.save_data_country): on marque a
        // nouveau les regions qui ont une carte a part (MapActivity.get_map_svg_from_code) et les
        // regions choisies
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // These codes are flagged again on every resume, because a reload of the geo table would
        // otherwise lose the flag.
        String[] islands = {"FRA1", "FRA2", "FRA3", "FRA4", "FRA5", "ES70"};
        for (String island : islands) {
            databaseHelper.update_geo_island(island, 1);
        }
        // All three slots are passed, empty ones included.
        for (String code : new String[]{Globales.codeIndicatorCountry1, Globales.codeIndicatorCountry2, Globales.codeIndicatorCountry3}) {
            databaseHelper.update_geo_selected(code, 1);
        }
        databaseHelper.close();
        // The list is rebuilt here rather than in onCreate, so changes made on other screens show
        // on return.
        affiche_indicateurs();
    }

    @Override
    public void onClick(View v) {
        // These are independent checks; a view matches at most one of them.
        if (v == buttonRegions) {
            startActivity(new Intent(this, RegionsActivity.class));
        }
        if (v == Settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        if (v == buttonShare) {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MapActivity.class);
        // Columns 4, 5 and 6 follow the layout described on the field. Both year extras get the
        // last year. For example, row 4 sends demo_r_mlifexp and 2015.
        intent.putExtra("codeIndicateur", tableauLibelleIndicators[position][4]);
        intent.putExtra("libellebisIndicateur", tableauLibelleIndicators[position][5]);
        intent.putExtra("yearForLibelleActivity", tableauLibelleIndicators[position][6]);
        intent.putExtra("yearprocess", tableauLibelleIndicators[position][6]);
        startActivity(intent);
    }

    /**
     * Les fichiers viennent des assets tant que demo_r_d3dens.txt n'a pas ete telecharge.
     * Une seule region: ses valeurs de la premiere et de la deuxieme annee.
     */
    public void affiche_indicateurs() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // One file stands for all the downloads. While demo_r_d3dens.txt is missing from the files
        // folder, every indicator is read from the assets.
        boolean use_default_file = !new UpdateDownload(this, databaseHelper).ifFileExiste(Globales.pathAppMobile, "demo_r_d3dens.txt");

        String[] codes = {Globales.codeIndicatorCountry1, Globales.codeIndicatorCountry2, Globales.codeIndicatorCountry3};
        String[] couleurs = {Globales.couleurCountry1, Globales.couleurCountry2, Globales.couleurCountry3};
        TextView[] entetes = {textViewCountry1, textViewCountry2, textViewCountry3};
        // nbRegions counts the non-empty codes and slot keeps the index of the last one. For {"",
        // "DE21", ""} this gives nbRegions 1 and slot 1. The codes must not be null, because trim
        // is called on them.
        int nbRegions = 0;
        int slot = 0;
        for (int i = 0; i < codes.length; i++) {
            if (!codes[i].trim().equals("")) {
                nbRegions++;
                slot = i;
            }
        }

        parseJsonFile parseur = new parseJsonFile(this, databaseHelper);
        // With one region, its first two years fill the headers, for example "Ile de France 2014"
        // and "Ile de France 2015". The third header is blank, and all three take the region's
        // colour.
        if (nbRegions == 1) {
            parseur.get_libelle_indicators_one_country(codes[slot], use_default_file);
            String[] years = parseJsonFile.getTableauYearsForIndicator();
            String label = databaseHelper.get_geo_label_name(codes[slot]);
            for (int i = 0; i < entetes.length; i++) {
                entetes[i].setText(i < 2 ? label + " " + years[i] : "");
                entetes[i].setTextColor(Color.parseColor(couleurs[slot]));
            }
        } else {
            // Zero, two or three regions end up here. Each header takes the label and colour of
            // its own slot, so empty slots keep their position.
            parseur.get_libelle_indicators(codes[0], codes[1], codes[2], use_default_file);
            for (int i = 0; i < entetes.length; i++) {
                entetes[i].setText(databaseHelper.get_geo_label_name(codes[i]));
                entetes[i].setTextColor(Color.parseColor(couleurs[i]));
            }
        }
        // The parser keeps its results in statics, so they are read only after the get_libelle
        // call above has filled them.
        tableauLibelleIndicators = parseJsonFile.getTableauIndicators();

        // The row count comes from the indicator table, not from the array, so the array must have
        // at least that many rows.
        int nbIndicators = databaseHelper.get_count_indicators();
        ArrayList<HashMap<String, String>> liste = new ArrayList<HashMap<String, String>>();
        for (int t = 0; t < nbIndicators; t++) {
            HashMap<String, String> ligne = new HashMap<String, String>();
            ligne.put("zone1", tableauLibelleIndicators[t][0]);
            for (int z = 1; z <= 3; z++) {
                String valeur = tableauLibelleIndicators[t][z];
                // A cell holding the text "null" becomes the localized Not available string. Other
                // values, empty ones included, are shown as they are.
                ligne.put("zone" + (z + 1), "null".equals(valeur) ? getString(R.string.Notavailable) : valeur);
            }
            liste.add(ligne);
        }
        databaseHelper.close();

        // The four keys map, in order, to the four text views of a row.
        listView.setAdapter(new SimpleAdapter(getBaseContext(), liste, R.layout.list_item_indicators,
                new String[]{"zone1", "zone2", "zone3", "zone4"},
                new int[]{R.id.TextViewZone1, R.id.TextViewZone2, R.id.TextViewZone3, R.id.TextViewZone4}));
    }

    // Indicateurs proposes: code, lien (filtres du service web), descriptions courtes et longues
    // et unite en fr, en, de; le libelle est le nom du fichier de donnees, soit le code
    public void insert_indicators() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // The six inserts form one transaction, so a partly seeded indicator table is never
        // committed.
        dbHelper.getDb().beginTransaction();

        // Arguments: code, filter string, three short labels, three descriptions, three units (fr,
        // en, de), then the file name. The home list shows the indicators in this insertion order.
        dbHelper.insert_indicators("demo_r_d2jan", "?precision=1&sex=T&age=TOTAL&unit=NR",
                "Population au 1er janvier par région NUTS 2", "Population on 1 January by NUTS 2 region", "Bevölkerung am 1. Januar nach NUTS-2-Regionen",
                "Nombre de personnes résidant dans la région au 1er janvier.", "Number of persons living in the region on 1 January.", "Zahl der am 1. Januar in der Region wohnenden Personen.",
                "Nombre", "Number", "Anzahl", "demo_r_d2jan");
        dbHelper.insert_indicators("demo_r_d3dens", "?precision=1&unit=PER_KM2",
                "Densité de population", "Population density", "Bevölkerungsdichte",
                "Population moyenne de l'année rapportée à la superficie de la région.", "Average population of the year divided by the area of the region.", "Durchschnittliche Bevölkerung des Jahres je Fläche der Region.",
                "Hab./km²", "Inh./km²", "Einw./km²", "demo_r_d3dens");
        dbHelper.insert_indicators("nama_10r_2gdp", "?precision=1&unit=MIO_EUR",
                "Produit intérieur brut (PIB)", "Gross domestic product (GDP)", "Bruttoinlandsprodukt (BIP)",
                "PIB aux prix courants du marché.", "GDP at current market prices.", "BIP zu laufenden Marktpreisen.",
                "Millions EUR", "Million EUR", "Mio. EUR", "nama_10r_2gdp");
        dbHelper.insert_indicators("demo_r_frate2", "?precision=1&unit=NR&indic_de=TOTFERRT",
                "Indicateur de fécondité", "Fertility rate", "Fruchtbarkeitsrate",
                "Nombre moyen d'enfants par femme.", "Average number of children per woman.", "Durchschnittliche Zahl der Kinder je Frau.",
                "Enfants par femme", "Children per woman", "Kinder je Frau", "demo_r_frate2");
        dbHelper.insert_indicators("demo_r_mlifexp", "?precision=1&sex=T&age=Y_LT1&unit=YR",
                "Espérance de vie à la naissance", "Life expectancy at birth", "Lebenserwartung bei der Geburt",
                "Nombre moyen d'années qu'un nouveau-né peut espérer vivre.", "Average number of years a newborn can expect to live.", "Durchschnittliche Zahl der Jahre, die ein Neugeborenes zu leben erwarten kann.",
                "Années", "Years", "Jahre", "demo_r_mlifexp");
        dbHelper.insert_indicators("lfst_r_lfu3rt", "?precision=1&sex=T&age=Y15-74&unit=PC&isced11=TOTAL",
                "Taux de chômage", "Unemployment rate", "Arbeitslosenquote",
                "Chômeurs en pourcentage de la population active de 15 à 74 ans.", "Unemployed persons as a percentage of the labour force aged 15 to 74.", "Arbeitslose in Prozent der Erwerbspersonen von 15 bis 74 Jahren.",
                "%", "%", "%", "lfst_r_lfu3rt");

        // Without setTransactionSuccessful, endTransaction would roll all six inserts back.
        dbHelper.getDb().setTransactionSuccessful();
        dbHelper.getDb().endTransaction();
        dbHelper.close();
    }
}

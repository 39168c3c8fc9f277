/*
 * Runs the settings screen: it shows and changes the display language, starts a data download,
 * shows when the data file last changed, and expands or collapses two info texts. onCreate applies
 * the shared Globales.langue as the locale before inflating the layout, and each view given a
 * listener there is handled by this activity's single onClick. A language change goes through a
 * network check, a confirmation dialog, a database write, a download via UpdateDownload and a
 * relabel by translate_labels, in that order. The last-update labels are read again from the
 * file's modification time on resume and whenever the window regains focus.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lannenor.estat.com.my_region.R;

/**
 * Acts as the click listener for every view it registers in onCreate, so onClick tells them apart
 * by comparing view references.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    TextView textViewClose;
    Button buttonDeutch, buttonEnglish, buttonFrancais;
    ImageView buttonUpdate, imgLegendeX, imgOurApps;
    TextView textViewLastUpdate, textViewDate, textViewHeure, textViewCopyRight, textViewAbout, Settings, txtLanguage;
    TextView textInfo, textInfoOurapps;
    /**
     * Track whether textInfo and textInfoOurapps are shown; onCreate hides textInfoOurapps,
     * matching its false start value.
     */
    Boolean textInfoVisible = true, textInfoOurappsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//supprimer le titre de la fenetre

        // The locale is set before setContentView so that strings inflated from the layout resolve
        // in the saved language; Locale.setDefault changes the default for the whole process, not
        // just this screen.
        String currentlang = Globales.langue;
        // Change language from settings
        Locale locale = new Locale(currentlang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_setings);

        textViewClose = (TextView) findViewById(R.id.textViewClose);
        textViewClose.setOnClickListener(this);
        Settings = (TextView) findViewById(R.id.Settings);
        txtLanguage = (TextView) findViewById(R.id.txtLanguage);

        buttonDeutch = (Button) findViewById(R.id.buttonDeutch);
        buttonDeutch.setOnClickListener(this);
        buttonEnglish = (Button) findViewById(R.id.buttonEnglish);
        buttonEnglish.setOnClickListener(this);
        buttonFrancais = (Button) findViewById(R.id.buttonFrancais);
        buttonFrancais.setOnClickListener(this);

        // All three buttons are reset to black first, so at most one ends up blue; a language
        // other than de, en or fr leaves all of them black.
        init_color_language();//initialiser les couleurs à noir pour les language

        if (Globales.langue.toUpperCase().equals("DE")) {
            buttonDeutch.setBackgroundColor(Color.BLUE);
        }
        if (Globales.langue.toUpperCase().equals("EN")) {
            buttonEnglish.setBackgroundColor(Color.BLUE);
        }
        if (Globales.langue.toUpperCase().equals("FR")) {
            buttonFrancais.setBackgroundColor(Color.BLUE);
        }

        textViewLastUpdate = (TextView) findViewById(R.id.textViewLastUpdate);
        buttonUpdate = (ImageView) findViewById(R.id.buttonUpdate);
        buttonUpdate.setOnClickListener(this);
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        textViewHeure = (TextView) findViewById(R.id.textViewHeure);
        textViewCopyRight = (TextView) findViewById(R.id.textViewCopyRight);
        textViewCopyRight.setOnClickListener(this);
        textViewAbout = (TextView) findViewById(R.id.textViewAbout);
        textViewAbout.setOnClickListener(this);

        imgLegendeX = (ImageView) findViewById(R.id.imgLegendeX);
        imgLegendeX.setOnClickListener(this);

        textInfoOurapps = (TextView) findViewById(R.id.textInfoOurapps);
        textInfoOurapps.setVisibility(View.GONE);
        imgOurApps = (ImageView) findViewById(R.id.imgOurApps);
        imgOurApps.setOnClickListener(this);

        textInfo = (TextView) findViewById(R.id.textInfo);
        textInfo.setOnClickListener(this);
        // These labels use the same resource ids that translate_labels() sets again after a language
        // change.
        textViewClose.setText(R.string.Close);
        Settings.setText(R.string.Settings);
        txtLanguage.setText(R.string.txtLanguage);
        textInfo.setText(R.string.textInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the date and time labels each time the screen comes back to the front.
        get_update_date_and_hour_file();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus also returns when a dialog on this screen closes, so the labels are read again
        // after, for example, the download's progress dialog is dismissed.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {  // if the window is on focus update last update date and hour
            get_update_date_and_hour_file();
        }
    }

    //------------------------------------------------
    //initialisation des couleurs
    //------------------------------------------------
    void init_color_language() {
        buttonDeutch.setBackgroundColor(Color.BLACK);
        buttonEnglish.setBackgroundColor(Color.BLACK);
        buttonFrancais.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        // Leaves without calling save_country, unlike the close label in onClick.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The settings menu item is consumed here with no action; any other item goes to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a click carries one view, so at most one branch runs.
        Intent intent;
        //propriete du bouton fermer
        if (v == textViewClose) {
            // Saves through SaveData before finishing; a failed save is only printed and the
            // screen still closes.
            save_country();
            finish();
        }

        if (v == buttonDeutch) {
            // A language change needs the network because confirming it starts a download; without
            // one, only the network-problem dialog appears and nothing changes. memoLangue keeps
            // the language in use before the dialog, since its Ok button overwrites
            // Globales.langue.
            if ((ReseauDisponible())) {
                Globales.memoLangue = Globales.langue;
                showDialog("de");
            } else {
                bdialog();
            }
        }
        if (v == buttonEnglish) {
            if ((ReseauDisponible())) {
                Globales.memoLangue = Globales.langue;
                showDialog("en");
            } else {
                bdialog();
            }
        }
        if (v == buttonFrancais) {
            if ((ReseauDisponible())) {
                Globales.memoLangue = Globales.langue;
                showDialog("fr");
            } else {
                bdialog();
            }
        }
        if (v == textViewCopyRight) {
            // overridePendingTransition must follow startActivity to apply the slide animation to
            // this launch.
            intent = new Intent(this, Copyright.class);
            startActivity(intent);
            //Transition de slite left to right
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }

        if (v == imgOurApps) {
            // GONE removes the apps text from the layout so the views below move up, while the
            // textInfo toggle further down uses INVISIBLE and keeps its space.
            if (textInfoOurappsVisible) {
                imgOurApps.setImageResource(R.drawable.startchoosearrow);
                imgOurApps.setImageResource(R.drawable.settings_arrow_collapsed);
                textInfoOurapps.setVisibility(View.GONE);
                textInfoOurappsVisible = false;
            } else {
                imgOurApps.setImageResource(R.drawable.startchoosearrow);
                textInfoOurapps.setVisibility(View.VISIBLE);
                textInfoOurappsVisible = true;
            }
        }


        if (v == buttonUpdate) {
            // synchronisation makes its own network check and downloads on a background thread, so
            // this returns at once while a progress dialog is shown.
            DatabaseHelper DbHelper = new DatabaseHelper(this);
            final UpdateDownload au = new UpdateDownload(this, DbHelper);
            au.synchronisation(Globales.langue, Globales.pathAppMobile);
        }

        if (v == imgLegendeX) {
            if (textInfoVisible) {
                imgLegendeX.setImageResource(R.drawable.startchoosearrow);
                imgLegendeX.setImageResource(R.drawable.settings_arrow_collapsed);
                textInfo.setVisibility(View.INVISIBLE);
                textInfoVisible = false;
            } else {
                imgLegendeX.setImageResource(R.drawable.startchoosearrow);
                textInfo.setVisibility(View.VISIBLE);
                textInfoVisible = true;
            }
        }

    }

    //--------------------------------------------------
    // fenetre de dialog de changement de langue
    //--------------------------------------------------
    public void showDialog(final String language) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.vtitle));
        builder.setMessage(getResources().getString(R.string.vmessage));

        // button oui
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            // Runs only on Ok. Globales.langue is set first because the database write, the
            // download and translate_labels all read it rather than the language argument.
            public void onClick(DialogInterface dialog, int which) {
                DatabaseHelper DbHelper;
                UpdateDownload au;

                //Passer à l'application le format de la langue sur les quelle les  données sont affichées
                Globales.langue = language;

                // Mettre la nouvelle langue dans la base
                DbHelper = new DatabaseHelper(SettingsActivity.this);
                try {
                    // A failure here is logged and rethrown unchecked, which ends the click
                    // handling; the finally block still closes this helper.
                    DbHelper.update_language_settings(Globales.langue);
                } catch (Exception e) {
                    Log.e("#####", "", e);
                    throw new RuntimeException(e);
                } finally {
                    DbHelper.close();
                }

                // Mettre à jour la langue dans la base
                DbHelper = new DatabaseHelper(SettingsActivity.this);
                DbHelper.update_language_settings(Globales.langue);
                DbHelper.close();
                // Synchro
                DbHelper = new DatabaseHelper(SettingsActivity.this);
                au = new UpdateDownload(SettingsActivity.this, DbHelper);
                // The download uses the new language, as UpdateDownload puts the lowercased
                // Globales.langue into the service URL.
                au.synchronisation(Globales.langue, Globales.pathAppMobile);
                // Same highlight rule as onCreate, but equalsIgnoreCase accepts the code in any
                // case.
                init_color_language();

                // Set buttons background color based on chosen language
                if (Globales.langue.equalsIgnoreCase("en")) {
                    buttonEnglish.setBackgroundColor(Color.BLUE);
                }
                if (Globales.langue.equalsIgnoreCase("fr")) {
                    buttonFrancais.setBackgroundColor(Color.BLUE);
                }
                if (Globales.langue.equalsIgnoreCase("de")) {
                    buttonDeutch.setBackgroundColor(Color.BLUE);
                }
                translate_labels();//Traduire les libelles dans la nouvelle langue
            }
        });

        // bouton non
        builder.setNegativeButton(
                getResources().getString(R.string.vcancel),
                new DialogInterface.OnClickListener() {

                    // Cancel leaves Globales.langue and the buttons unchanged; only memoLangue was
                    // already set by the caller.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
        builder.show();
    }

    //------------------------------------------------------------------------------------
    public void save_country() {
        // An IOException from the save is printed and does not stop the helper from being closed.
        DatabaseHelper DbHelper = new DatabaseHelper(this);
        SaveData sd = new SaveData(this, DbHelper);
        try {
            sd.save_data_country(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DbHelper.close();
    }
    //------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------
    public boolean ReseauDisponible() {
     /* Test network availability */
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable;
        // a connection still being set up counts as available.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Test if network is available
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
    //------------------------------------------------------------------------------------


    //------------------------------------------------------
    //Affichage dialogue Probleme de reseau
    //------------------------------------------------------
    public void bdialog() {
        // The message comes from resources, so it follows the locale applied in onCreate or
        // translate_labels().
        AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this).create();
        alertDialog.setMessage(getResources().getString(R.string.bdialogProblemNetwork));
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    // Traduction des libelle entre les differente langues
    // La fonction c'est  lance à chaque changement de langue
    //---------------------------------------------------------------------
    public void translate_labels() {
        //-----------------------------
        // traduction de la langue
        //------------------------------
        String currentlang = Globales.langue;
        // Change language from settings
        Locale locale = new Locale(currentlang);
        // Same locale switch as onCreate; the views already exist, so each label is set again from
        // resources that now use the new locale. textViewLastUpdate is set only here, so until the
        // first change it keeps its layout text.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        textViewClose.setText(R.string.Close);
        Settings.setText(R.string.Settings);
        txtLanguage.setText(R.string.txtLanguage);
        textViewLastUpdate.setText(R.string.LastUpdate);
        textInfo.setText(R.string.textInfo);
    }

    //--------------------------------------------------------------------
    public String get_date_and_hour_file() {
        // This pattern fixes the positions get_update_date_and_hour_file slices: the date in
        // characters 0 to 10 and the time in 11 to 16.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        File file = new File(Globales.pathAppMobile + "/", "demo_r_d2jan.txt");
        // lastModified gives 0 for a missing file, so existence is checked separately to choose
        // the fallback string.
        Date lastModDate = new Date(file.lastModified());
        // A missing file gives the epoch date, whatever the time zone.
        return file.exists() ? dateFormat.format(lastModDate) : "1970-01-01 00:00";
    }
    //--------------------------------------------------------------------

    //--------------------------------------------------------------------
    public void get_update_date_and_hour_file() {
        String result = get_date_and_hour_file();
        // A missing file gives "1970-01-01 00:00". From
        // "2016-03-05 14:27", characters 0–10 give "2016-03-05" and 11–16 give "14:27".
        if (result.substring(0, 10).equalsIgnoreCase("1970-01-01") == false) {
            textViewDate.setText(result.substring(0, 10));  // date
            textViewHeure.setText(result.substring(11, 16)); // hour
        } else {// in case the file does not exist
            // A missing file shows fixed placeholder values instead of the epoch date.
            textViewDate.setText("2016-01-01");
            textViewHeure.setText("12:00");
        }
    }
}

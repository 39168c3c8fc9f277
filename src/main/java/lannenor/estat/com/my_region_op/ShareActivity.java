/*
 * Sharing screen. It applies the stored language to its resources before inflating the layout,
 * then routes clicks on five text views: close finishes the screen, three entries open the
 * Globales URLs with ACTION_VIEW, and the last starts WebCeActivity. Apart from reading Globales,
 * it shares no state.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Locale;

import lannenor.estat.com.my_region.R;

/**
 * Partage: Facebook, Twitter, Google+ et la page des applications de l'editeur.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    TextView textViewClose;
    TextView textViewFacebook;
    TextView textViewTwitter;
    TextView textViewGooglePlus;
    TextView textViewOurApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, as on the home screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//supprimer le titre de la fenetre

        //langage choix
        Locale locale = new Locale(Globales.langue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_share);

        textViewClose = (TextView) findViewById(R.id.textViewClose);
        textViewClose.setOnClickListener(this);
        textViewFacebook = (TextView) findViewById(R.id.textViewFacebook);
        textViewFacebook.setOnClickListener(this);
        textViewTwitter = (TextView) findViewById(R.id.textViewTwitter);
        textViewTwitter.setOnClickListener(this);
        textViewGooglePlus = (TextView) findViewById(R.id.textViewGooglePlus);
        textViewGooglePlus.setOnClickListener(this);
        textViewOurApps = (TextView) findViewById(R.id.textViewOurApps);
        textViewOurApps.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Independent identity checks; only the tapped view's branch runs.
        if (v == textViewClose) {
            finish();
        }
        if (v == textViewFacebook) {
            // ACTION_VIEW on a parsed URI lets the system pick the app that handles the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globales.url_facebook)));
        }
        if (v == textViewTwitter) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globales.url_twitter)));
        }
        if (v == textViewGooglePlus) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globales.url_googleplus)));
        }
        // page des applications de l'editeur
        if (v == textViewOurApps) {
            startActivity(new Intent(this, WebCeActivity.class));
        }
    }
}

/*
 * Shows a title-less screen whose tappable text views decide what happens next: update starts
 * UpdateDownload.synchronisation with the global language and app path, cancel just finishes, and
 * show writes 0 through update_checkdata_settings before finishing. Each branch builds its own
 * DatabaseHelper from this activity. ReseauDisponible reports whether a network is active, and
 * bdialog shows a network-problem message picked by Globales.langue.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import lannenor.estat.com.my_region.R;

public class AlertUpdateActivity extends Activity  implements View.OnClickListener{

	TextView textViewLabel;
	TextView textViewText;
	TextView textViewCancel;
	TextView textViewShow;
	TextView textViewUpdate;

	final Handler uiThreadCallback = new Handler();

	private Activity context = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//supprime le titre par defaut

		setContentView(R.layout.activity_alert_update);


		// Label and text also get this listener, but onClick has no branch for them, so tapping
		// them does nothing.
		textViewLabel = (TextView) findViewById(R.id.textViewLabel);
		textViewLabel.setOnClickListener(this);
		textViewText = (TextView) findViewById(R.id.textViewText);
		textViewText.setOnClickListener(this);

		textViewCancel = (TextView) findViewById(R.id.textViewCancel);
		textViewCancel.setOnClickListener(this);
		textViewShow = (TextView) findViewById(R.id.textViewShow);
		textViewShow.setOnClickListener(this);

		textViewUpdate = (TextView) findViewById(R.id.textViewUpdate);
		textViewUpdate.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {

		// Branches compare view identity; update leaves the activity open while cancel and show
		// close it.
		if(v == textViewUpdate) {
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			UpdateDownload updateDownload = new UpdateDownload(this,databaseHelper);
			updateDownload.synchronisation(Globales.langue,Globales.pathAppMobile  );

		}


		if(v == textViewCancel) {
					finish();
		}


		if(v == textViewShow) {
			// The helper is closed right after its single write and before finish.
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			databaseHelper.update_checkdata_settings(0  );
			databaseHelper.close();

			finish();

		}


	}


	public boolean ReseauDisponible() {
	        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

	        // False when no network is active; true while connected or still connecting.
	        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	public void bdialog()
	{
		//message du probleme de communication à afficher, en anglais, en allemand et en français
		AlertDialog bdlg;


		bdlg = new AlertDialog.Builder( this).create();

		// The language is lowercased before comparing; any value other than en, fr or de leaves
		// the message unset, so only the OK button shows.
		if ((Globales.langue.toLowerCase()).equals("en")) {
			bdlg.setMessage("Network problem\nThe application cannot connect to Eurostat. Please check your network access.");
		}
		if ((Globales.langue.toLowerCase()).equals("fr")) {
			bdlg.setMessage("Problème de connexion\nL'application n'a pas accès à Eurostat. Veuillez vérifier votre accès Internet");
		}
		if ((Globales.langue.toLowerCase()).equals("de")) {
			bdlg.setMessage("Netzwerkproblem\nDie Anwendung hat keine Verbindung zu Eurostat. Bitte überprüfen Sie lhre Netzwerkverbindung.");
		}

		// The empty listener suffices because an AlertDialog dismisses itself when one of its
		// buttons is pressed.
		bdlg.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			} });
		bdlg.show();

	}




}

package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads indicator data into app storage, showing a progress dialog and a network error dialog
 * whose texts follow Globales.langue.
 */
public class UpdateDownload {
    private Activity context;                       // Activity
    private ProgressDialog progressDialog;
    private DatabaseHelper databaseHelper;

    public UpdateDownload(Activity context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
    }

    //Lancer la fonction synchronisatio si le reseau est disponible
    //gâce à la fonction ReseauDisponible()
    //pathAppMobile: Variable  globale qui contient la chaîne de caractère vers l'espace memoire du  de téléphone l'application
    public void synchronisation(final String langue, final String pathAppMobile) {
        if (ReseauDisponible()) {
            // One dialog is created for each of de, en and fr, chosen from Globales.langue.
            if (Globales.langue.toLowerCase().equals("en")) {
                progressDialog = ProgressDialog.show(context, "Synchronisation in progress", "Please wait...", true);      // Boîte de  message  avec mes mot selon la langue choisie par l'utilisateur
            }
            if (Globales.langue.toLowerCase().equals("fr")) {
                progressDialog = ProgressDialog.show(context, "Synchronisation en cours", "Merci de patienter...", true);
            }
            if (Globales.langue.toLowerCase().equals("de")) {
                progressDialog = ProgressDialog.show(context, "Synchronisation läuft",
                        "Bitte warten...", true);
            }
            final Runnable runInUIThread = new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            };
            // Android forbids network I/O on the main thread, so the whole download runs on a new
            // thread.
            new Thread() {
                public void run() {
                    try {
                        getFilesForAllIndicators(pathAppMobile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a failed download is told, as a missing network is
                        uiThreadCallback.post(new Runnable() {
                            public void run() {
                                bdialog();
                            }
                        });
                    }
                    // This is also posted after an IOException, so the dialog closes even when a
                    // download fails.
                    uiThreadCallback.post(runInUIThread);
                }
            }.start();
        } else {
            bdialog();
        }
    }

    // Handler pour revenir sur le thread UI
    final Handler uiThreadCallback = new Handler();

    //------------------------------------------------------
    //pop_up au cas d'absence de connexion  Internet
    //------------------------------------------------------
    public void bdialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if (Globales.langue.toLowerCase().equals("en")) {
            alertDialog.setMessage("Network problem\nThe application cannot connect to Eurostat. Please check your network access.");
        }
        if (Globales.langue.toLowerCase().equals("fr")) {
            alertDialog.setMessage("Problème de connexion\nL'application n'a pas accès à Eurostat. Veuillez vérifier votre accès Internet");
        }
        if (Globales.langue.toLowerCase().equals("de")) {
            alertDialog.setMessage("Netzwerkproblem\nDie Anwendung hat keine Verbindung zu Eurostat. Bitte überprüfen Sie lhre Netzwerkverbindung.");
        }
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
    //------------------------------------------------------

    //------------------------------------------------------
    // Test Réseau disponible
    //------------------------------------------------------
    public boolean ReseauDisponible() {
        // Test réseau
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Si le réseau est disponible
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    //-------------------------------------------------------------
    // Téléchargement des Fichier de données préétablisé des indicateur en "Local"
    // La fonction a en Paramètre la chaîne de caractère  vers l'espace mémoire su téléphone de l'utilisateur
    // Le fichier dans lequel les données seront écrites est supprimé avant le téléchargement
    // Un téléchargement qui échoue ne laisse pas de fichier, les suivants ont lieu, puis la première
    // erreur est relancée
    //-------------------------------------------------------------
    public void getFilesForAllIndicators(String pathAppMobile) throws IOException {
        IOException failure = null;
        ArrayList liste;
        //On lit tous les indicateurs
        liste = databaseHelper.getAllIndicators();

        //Parcours des indicateurs
        for (int i = 0; i < liste.size(); i++) {
            String[] tabStr = liste.get(i).toString().split("#");
            //tester si le fichier existe avant d'entamer le téléchargement
            File file = new File(Globales.pathAppMobile + "/", tabStr[12] + ".txt");
            // Supprimer le fichier avant de refaire le téléchargement
            if (file.exists()) {
                file.delete();
            }
            // Si le fichier n'existe pas
            if (!file.exists()) {
                String url = Globales.url_webservice
                        .replace("INDICATOR", tabStr[1])
                        .replace("LANGUAGE", Globales.langue.toLowerCase());
                url = url + tabStr[2];

                HttpURLConnection conn;
                conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // HttpURLConnection does not follow redirects that switch protocol, so 301, 302
                    // and 303 are handled by hand below. Only one hop is followed, and the cookie from
                    // the first response is forwarded.
                    conn.setInstanceFollowRedirects(true);
                    int connStatus = conn.getResponseCode();
                    // Suivre la redirection pour les codes 301, 302 et 303
                    boolean redirect = false;
                    if (connStatus != HttpURLConnection.HTTP_OK) {
                        if (connStatus == HttpURLConnection.HTTP_MOVED_TEMP
                                || connStatus == HttpURLConnection.HTTP_MOVED_PERM
                                || connStatus == HttpURLConnection.HTTP_SEE_OTHER)
                            redirect = true;
                    }
                    if (redirect) {
                        String newUrl = conn.getHeaderField("Location");
                        String cookies = conn.getHeaderField("Set-Cookie");
                        conn.disconnect();
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        conn.setRequestProperty("Cookie", cookies);
                    }
                    conn.getContentLength();
                    // An error status throws here.
                    InputStream input = conn.getInputStream();
                    // MODE_PRIVATE replaces the file in the app's files directory.
                    // The delete above targets the same file only if Globales.pathAppMobile is that
                    // directory.
                    FileOutputStream writeFile = context.openFileOutput(tabStr[12] + ".txt",//NomduFichier
                            Context.MODE_PRIVATE);

                    byte[] buffer = new byte[2048];
                    int read;
                    try {
                        // read() returns -1 at end of stream. The loop also stops on a 0-byte read.
                        while ((read = input.read(buffer)) > 0) {
                            writeFile.write(buffer, 0, read);
                        }
                        writeFile.flush();
                    } finally {
                        writeFile.close();
                        input.close();
                    }
                } catch (IOException e) {
                    // A cut download is not kept as data.
                    e.printStackTrace();
                    file.delete();
                    if (failure == null) {
                        failure = e;
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }//Fin du parcours des indicateurs
        if (failure != null) {
            throw failure;
        }
    }

    //--------------------------------------------------------------------------------------------
    //Fonction qui telecharge le fichier de l'url dans graphtmp.txt
    //--------------------------------------------------------------------------------------------
    public void getFiles(String url, String format,
                         String updatedate) throws IOException {

        //On supprime le fichier temporaire avant de refaire le téléchargement
        File file = new File(Globales.pathAppMobile + "/", "graphtmp.txt");
        if (file.exists()) {
            file.delete();
        }

        //Si le fichier n'existe pas
        if (!file.exists()) {
            //Inititialisation de la variable par la variable url passée en paramètre
            HttpURLConnection conn = null;

            //Suivre la redirection
            conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setInstanceFollowRedirects(true);
                int connStatus = conn.getResponseCode();
                boolean redirect = false;
                if (connStatus != HttpURLConnection.HTTP_OK) {
                    if (connStatus == HttpURLConnection.HTTP_MOVED_TEMP
                            || connStatus == HttpURLConnection.HTTP_MOVED_PERM
                            || connStatus == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }
                if (redirect) {
                    String newUrl = conn.getHeaderField("Location");
                    String cookies = conn.getHeaderField("Set-Cookie");
                    conn.disconnect();
                    conn = (HttpURLConnection) new URL(newUrl).openConnection();
                    conn.setRequestProperty("Cookie", cookies);
                }

                conn.getContentLength();
                InputStream inputStrem = conn.getInputStream();
                FileOutputStream writeFile = context.openFileOutput("graphtmp.txt",//NomduFichier
                        Context.MODE_PRIVATE);
                // Ecriture par blocs dans le fichier

                byte[] buffer = new byte[2048];
                int read;
                try {
                    while ((read = inputStrem.read(buffer)) > 0) {
                        writeFile.write(buffer, 0, read);
                    }

                    writeFile.flush();
                } finally {
                    writeFile.close();
                    inputStrem.close();
                }
            } catch (IOException e) {
                // Un fichier incomplet n'est pas gardé: l'appelant apprend l'échec
                file.delete();
                throw e;
            } finally {
                conn.disconnect();
            }
        }

    }

    //--------------------------------------------------------------------------------------------
    //On teste la disponibilité du réseau Wifi ou GPRS
    // s'il est  disponible on apellle la fonction getFiles() pour téléchargé un fichier depuis Euorstat
    // Paramètre passé en entrée: l'URL téléchargé
    //--------------------------------------------------------------------------------------------
    public void synchronisation_getFile(String url, String format,
                                        String updatedate) {
        if (ReseauDisponible()) {
            try {
                getFiles(url, format, updatedate);
            } catch (IOException e) {
                e.printStackTrace();
                // the download failed: told as a missing network is
                bdialog();
            }
        } else {
            bdialog();
        }
    }

    //--------------------------------------------------------------------------------------
    // Pour verifier l'existence d'un fichier   true si le fichier existe et false le cas contraire
    //--------------------------------------------------------------------------------------
    public boolean ifFileExiste(String path, String file) {
        File fichier = new File(path + "/", file);
        return fichier.exists();
    }


}

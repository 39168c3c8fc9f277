package lannenor.estat.com.my_region_op;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraphDownloadTest extends AppTest {

    static final String[] INDICATORS = {"demo_r_d2jan", "demo_r_d3dens", "nama_10r_2gdp", "demo_r_frate2", "demo_r_mlifexp", "lfst_r_lfu3rt"};

    /** Waits for the background download to dismiss its progress dialog. */
    static void awaitDownload() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(progress.isShowing());
        for (String indicator : INDICATORS) {
            assertTrue(indicator, new File(Globales.pathAppMobile, indicator + ".txt").length() > 0);
        }
    }

    @Test
    public void graphOfTheChosenRegions() {
        homeWith("FR10", "DE21");
        GraphActivity graph = start(GraphActivity.class, "demo_r_d3dens");
        assertTrue(new File(Globales.pathAppMobile, "graphtmp.txt").exists());
        String page = shadowOf((WebView) graph.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("var dataset = [[{y:1002.7,x:2014},{y:1004.1,x:2015}],[{y:253.1,x:2014},{y:256.8,x:2015}]];"));
        assertTrue(page.contains("color_hash = {0:[\"France :Ile de France\",\"#1F5AA7\"],1:[\"Germany  :Oberbayern\",\"#E9421D\"]};"));
        assertTrue(page.contains("<font color=\"red\">Oberbayern</font>"));
        assertFalse(page.contains("/*DYNAMIC"));
    }

    @Test
    public void languageChangeDownloadsEveryIndicator() throws Exception {
        home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.buttonFrancais).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("fr", Globales.langue);
        assertEquals("Fermer", text(settings, R.id.textViewClose));
        DatabaseHelper db = new DatabaseHelper(settings);
        assertEquals("1#fr####1", db.getAllSettings().get(0));
        db.close();
        awaitDownload();
    }

    @Test
    public void updateAlertDownloadsEveryIndicator() throws Exception {
        home();
        AlertUpdateActivity alert = Robolectric.buildActivity(AlertUpdateActivity.class).setup().get();
        alert.findViewById(R.id.textViewUpdate).performClick();
        awaitDownload();
    }

    @Test
    public void noNetworkShowsTheProblem() {
        home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlertUpdateActivity alert = Robolectric.buildActivity(AlertUpdateActivity.class).setup().get();
        alert.findViewById(R.id.textViewUpdate).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Network problem"));
        assertFalse(new File(Globales.pathAppMobile, "demo_r_d3dens.txt").exists());
        TableActivity ranking = start(TableActivity.class, "demo_r_d3dens");
        assertFalse(((View) ranking.findViewById(R.id.btgraph).getParent()).isShown());
        assertTrue(((View) ranking.findViewById(R.id.bttable).getParent()).isShown());
    }
}

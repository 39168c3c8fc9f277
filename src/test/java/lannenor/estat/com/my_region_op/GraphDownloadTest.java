/*
 * Tests the downloads: the graph screen's single file, and the update that fetches all six
 * indicators. They run against the shared service, a service missing one dataset, and a socket
 * server that cuts each reply short. Waiting relies on the progress dialog, which awaitProgress
 * polls while idling the main looper. The tests check that failed or cut downloads leave no file
 * and that the graph falls back to an empty dataset.
 */
package lannenor.estat.com.my_region_op;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import webservice.StatisticsWebService;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GraphDownloadTest extends AppTest {

    /**
     * The same six codes that MainActivity.insert_indicators seeds.
     */
    static final String[] INDICATORS = {"demo_r_d2jan", "demo_r_d3dens", "nama_10r_2gdp", "demo_r_frate2", "demo_r_mlifexp", "lfst_r_lfu3rt"};

    /** Waits for the background download to dismiss its progress dialog. */
    static void awaitProgress() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // The wait is at most 500 × 20 ms, which is 10 seconds. The looper is idled each round so
        // that results posted from the background can dismiss the dialog.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(progress.isShowing());
    }

    static void awaitDownload() throws InterruptedException {
        awaitProgress();
        for (String indicator : INDICATORS) {
            // A missing file has length 0, so this also fails when the file does not exist.
            assertTrue(indicator, new File(Globales.pathAppMobile, indicator + ".txt").length() > 0);
        }
    }

    /** A server, which the app is pointed at, that starts every answer and breaks the connection off in its middle. */
    static ServerSocket cutOff() throws IOException {
        // Port 0 picks a free port, and binding to loopback keeps the server local.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line before answering.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                    // This announces a 9-byte chunk, {"value": (9 characters), and then the socket
                    // closes at the end of the try without a terminating chunk, so the client gets
                    // a truncated body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\n{\"value\":\r\n".getBytes());
                } catch (IOException e) {
                    // Once the server is closed, accept throws, which ends the thread.
                    return;
                }
            }
        }).start();
        // The URL keeps the LANGUAGE and INDICATOR placeholders that the service URL has.
        Globales.url_webservice = "http://127.0.0.1:" + server.getLocalPort() + "/json/LANGUAGE/INDICATOR";
        return server;
    }

    static void update() {
        // Clicking textViewUpdate on the alert starts the full download.
        Robolectric.buildActivity(AlertUpdateActivity.class).setup().get().findViewById(R.id.textViewUpdate).performClick();
    }

    @Test
    public void graphOfTheChosenRegions() {
        // Two regions give two series over 2014 and 2015, and the page must have no dynamic marker
        // left unreplaced.
        homeWith("FR10", "DE21");
        GraphActivity graph = start(GraphActivity.class, "demo_r_d3dens");
        assertTrue(new File(Globales.pathAppMobile, "graphtmp.txt").exists());
        String page = page(graph.findViewById(R.id.webView1));
        assertTrue(page.contains("var dataset = [[{y:1002.7,x:2014},{y:1004.1,x:2015}],[{y:253.1,x:2014},{y:256.8,x:2015}]];"));
        assertTrue(page.contains("color_hash = {0:[\"France :Ile de France\",\"#1F5AA7\"],1:[\"Germany  :Oberbayern\",\"#E9421D\"]};"));
        assertTrue(page.contains("<font color=\"red\">Oberbayern</font>"));
        assertFalse(page.contains("/*DYNAMIC"));
    }

    @Test
    public void graphWhenItsDownloadFails() throws Exception {
        homeWith("FR10");
        // the service does not know the dataset
        Globales.url_webservice = service.url().replace("INDICATOR", "unknown");
        assertTrue(page(start(GraphActivity.class, "demo_r_d3dens").findViewById(R.id.webView1)).contains("var dataset = [[]];"));
        // the connection breaks off: no half file is read as the data
        ServerSocket server = cutOff();
        GraphActivity graph = start(GraphActivity.class, "demo_r_d3dens");
        // The server is closed only after start returns, so the graph download has already met the
        // cut reply.
        server.close();
        assertFalse(new File(Globales.pathAppMobile, "graphtmp.txt").exists());
        assertTrue(page(graph.findViewById(R.id.webView1)).contains("var dataset = [[]];"));
    }

    @Test
    public void aFailedDownloadKeepsNoFileAndTheOthersGoOn() throws Exception {
        home();
        // the service lacks the first indicator's dataset
        File folder = Files.createTempDirectory("service").toFile();
        for (String indicator : INDICATORS) {
            if (!indicator.equals("demo_r_d2jan")) {
                Files.copy(new File("src/main/assets", indicator + ".txt").toPath(), new File(folder, indicator + ".txt").toPath());
            }
        }
        StatisticsWebService partial = new StatisticsWebService(folder);
        Globales.url_webservice = partial.url();
        update();
        awaitProgress();
        partial.stop();
        // The missing dataset leaves no file, while a later indicator is still downloaded.
        assertFalse(new File(Globales.pathAppMobile, "demo_r_d2jan.txt").exists());
        assertTrue(new File(Globales.pathAppMobile, "lfst_r_lfu3rt.txt").length() > 0);

        // every connection breaks off: no half file stays
        ServerSocket server = cutOff();
        update();
        awaitProgress();
        server.close();
        for (String indicator : INDICATORS) {
            assertFalse(indicator, new File(Globales.pathAppMobile, indicator + ".txt").exists());
        }
    }

    @Test
    public void languageChangeDownloadsEveryIndicator() throws Exception {
        home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.buttonFrancais).performClick();
        // The French button asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("fr", Globales.langue);
        assertEquals("Fermer", text(settings, R.id.textViewClose));
        DatabaseHelper db = new DatabaseHelper(settings);
        // The single settings row now stores fr, with the regions still empty.
        assertEquals("1#fr####1", db.getAllSettings().get(0));
        db.close();
        awaitDownload();
    }

    @Test
    public void updateAlertDownloadsEveryIndicator() throws Exception {
        home();
        update();
        awaitDownload();
    }

    @Test
    public void noNetworkShowsTheProblem() {
        home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the update report the problem instead of downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        update();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Network problem"));
        assertFalse(new File(Globales.pathAppMobile, "demo_r_d3dens.txt").exists());
        TableActivity ranking = start(TableActivity.class, "demo_r_d3dens");
        // Without downloaded data, the ranking screen hides the graph button's container and keeps
        // the table button's.
        assertFalse(((View) ranking.findViewById(R.id.btgraph).getParent()).isShown());
        assertTrue(((View) ranking.findViewById(R.id.bttable).getParent()).isShown());
    }
}

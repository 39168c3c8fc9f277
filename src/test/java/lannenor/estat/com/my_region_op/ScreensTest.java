package lannenor.estat.com.my_region_op;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.cysaza.funclite.Preconditions;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import lannenor.estat.com.my_region.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ScreensTest extends AppTest {

    @Test
    public void infosInTheChosenLanguage() {
        home();
        Globales.langue = "fr";
        InfosActivity infos = start(InfosActivity.class, "lfst_r_lfu3rt");
        // The French title joins the shortened label with the unit and the last year, here
        // "%-2015".
        assertEquals("Taux de chômage (%-2015)", text(infos, R.id.textViewTitreInfos));
        String about = text(infos, R.id.txtviewLegendeAbout);
        assertTrue(about.startsWith("Chômeurs en pourcentage de la population active de 15 à 74 ans."));
        // The about text ends with the dataset's address for the chosen language.
        assertTrue(about.endsWith("show.do?dataset=lfst_r_lfu3rt&lang=fr"));
        // the source is a link to the dataset
        Spanned shown = (Spanned) ((TextView) infos.findViewById(R.id.txtviewLegendeAbout)).getText();
        // Exactly one URLSpan must cover the whole text.
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://appsso.eurostat.ec.europa.eu/nui/show.do?dataset=lfst_r_lfu3rt&lang=fr", links[0].getURL());
    }

    @Test
    public void settings() throws Exception {
        home();
        Globales.langue = "de";
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The current language's button is blue and the others are black.
        assertEquals(Color.BLUE, ((ColorDrawable) settings.findViewById(R.id.buttonDeutch).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) settings.findViewById(R.id.buttonEnglish).getBackground()).getColor());
        assertEquals("Schließen", text(settings, R.id.textViewClose));
        // Without a downloaded file, a fixed date and time are shown.
        assertEquals("2016-01-01", text(settings, R.id.textViewDate));
        assertEquals("12:00", text(settings, R.id.textViewHeure));

        View info = settings.findViewById(R.id.textInfo);
        // The X toggles the info text between invisible and visible.
        settings.findViewById(R.id.imgLegendeX).performClick();
        assertEquals(View.INVISIBLE, info.getVisibility());
        settings.findViewById(R.id.imgLegendeX).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        View apps = settings.findViewById(R.id.textInfoOurapps);
        // The apps text starts gone and appears on a tap.
        assertEquals(View.GONE, apps.getVisibility());
        settings.findViewById(R.id.imgOurApps).performClick();
        assertEquals(View.VISIBLE, apps.getVisibility());

        settings.findViewById(R.id.textViewCopyRight).performClick();
        // startedClass gives the class name of the activity the screen started.
        assertEquals(Copyright.class.getName(), startedClass(settings));

        // a downloaded demo_r_d2jan.txt: its date, and its labels once Settings closes
        File downloaded = new File(Globales.pathAppMobile, "demo_r_d2jan.txt");
        String data = new String(Files.readAllBytes(new File("src/main/assets/demo_r_d2jan.txt").toPath()), "UTF-8");
        // Renaming Île de France in the copy makes the reload done on closing visible in the
        // label.
        Files.write(downloaded.toPath(), data.replace("Île de France", "Paris region").getBytes("UTF-8"));
        // GregorianCalendar months count from 0, so the 2 here shows as 03 in the date field.
        downloaded.setLastModified(new GregorianCalendar(2016, 2, 5, 14, 27).getTimeInMillis());
        // A new Settings screen takes its date and time fields from the file's modification time.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2016-03-05", text(settings, R.id.textViewDate));
        assertEquals("14:27", text(settings, R.id.textViewHeure));
        settings.findViewById(R.id.textViewClose).performClick();
        assertTrue(settings.isFinishing());
        DatabaseHelper db = new DatabaseHelper(settings);
        // Closing Settings loaded the edited label for FR10 into the database.
        assertEquals("Paris region", db.get_geo_label_name("FR10"));
        db.close();
    }

    @Test
    public void creditsOfTheKnownRegions() {
        home();
        Copyright credits = Robolectric.buildActivity(Copyright.class).setup().get();
        ListView list = credits.findViewById(R.id.listViewCopyright);
        // Thirteen credits are listed, with Berlin first.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("Berlin", text(row(list, 0), R.id.TextViewZone1));
        assertEquals("Author 47/Shutterstock.com", text(row(list, 0), R.id.TextViewZone2));
        DatabaseHelper db = new DatabaseHelper(credits);
        // Building the screen a second time must not seed the credits twice.
        int seeded = db.getAllCopyright().size();
        Robolectric.buildActivity(Copyright.class).setup();
        assertEquals(seeded, db.getAllCopyright().size());
        db.close();
        credits.findViewById(R.id.Settings).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void updateAlertShowAndCancel() {
        home();
        AlertUpdateActivity alert = Robolectric.buildActivity(AlertUpdateActivity.class).setup().get();
        alert.findViewById(R.id.textViewShow).performClick();
        assertTrue(alert.isFinishing());
        DatabaseHelper db = new DatabaseHelper(alert);
        // Show sets the update-check setting to 0.
        assertEquals(0, db.get_update_checkdata_settings());
        db.close();
        alert = Robolectric.buildActivity(AlertUpdateActivity.class).setup().get();
        // Cancel only has to close the screen; the setting is not checked after it.
        alert.findViewById(R.id.textViewCancel).performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void preconditions() {
        String value = "x";
        // checkNotNull returns the very object it was given.
        assertSame(value, Preconditions.checkNotNull(value));
        try {
            Preconditions.checkNotNull(null);
            fail();
        } catch (IllegalArgumentException e) {
            // A null without a message gives "input was null".
            assertEquals("input was null", e.getMessage());
        }
        try {
            // Messages are formatted with %s and %d placeholders, and %% gives one percent sign.
            Preconditions.checkNotNull(null, "%s is missing, 100%%", "code");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("code is missing, 100%", e.getMessage());
        }
        // A true condition throws nothing, even with a placeholder left unfilled.
        Preconditions.checkArgument(true, "unused %s");
        try {
            Preconditions.checkArgument(false, "region %d of %d", 4, 3);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("region 4 of 3", e.getMessage());
        }
    }
}

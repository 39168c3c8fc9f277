/*
 * Builds a request URL for the web service from an indicator and up to three region codes.
 * generate_url fills the shared Globales.url_webservice template, adds the indicator's link from
 * the database and a ten-period limit, then appends the geo parameters that getCountry reads from
 * the database for each region; generate_url_for_country only trims the trailing separator
 * getCountry leaves.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;

import java.util.ArrayList;

public class Url {
    private Activity context;
    private DatabaseHelper databaseHelper;

    public Url(Activity context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
    }

    /**
     * Each country argument must be non-null; a blank one adds nothing, and the second and third
     * are joined with '&'. The language is always "en" here, whatever Globales.langue holds.
     */
    public String generate_url(String codeIndicator, String country1, String country2, String country3, String libellebisIndicator) {
        String countryS1, countryS2, countryS3;
        countryS1 = "";
        countryS2 = "";
        countryS3 = "";
        if (country1.trim().equals("") == false) {
            countryS1 = generate_url_for_country(country1);
        }
        if (country2.trim().equals("") == false) {
            countryS2 = "&" + generate_url_for_country(country2);
        }
        if (country3.trim().equals("") == false) {
            countryS3 = "&" + generate_url_for_country(country3);
        }

        return Globales.url_webservice.replace("LANGUAGE", "en").replace("INDICATOR", codeIndicator)
                + databaseHelper.get_link_from_code_indicator(libellebisIndicator) + "&lastTimePeriod=10&"
                + countryS1 + countryS2 + countryS3;

    }

    //------------------------------------------------------------
    // Generate geo parameters for a region code, without the trailing '&'
    //------------------------------------------------------------
    public String generate_url_for_country(String codeReg) {
        String country = getCountry(codeReg);
        // Drops the last character, the '&' getCountry ends with; if getCountry returns an empty
        // string, substring(0, -1) throws.
        return (country.substring(0, country.length() - 1));
    }
    //------------------------------------------------------------

    //--------------------------------------------------------------------
    // Create a suitable by Eurostat for user selected NUTS URL
    //--------------------------------------------------------------------
    public String getCountry(String codeRegion) {
        String country = "";
        try {
            ArrayList liste = databaseHelper.getRegionsfromGeo(codeRegion, 0);

            // Index 0 of the list is skipped; each later row adds its second '#' field, so rows
            // giving BE1 and BE2 yield "geo=BE1&geo=BE2&".
            for (int i = 1; i <= liste.size() - 1; i++) {
                String[] tabStr = liste.get(i).toString().split("#");
                country = country + "geo=" + tabStr[1] + "&";
            }

        } catch (Exception e) {
            // Any failure, including a row with fewer than two fields, surfaces as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        return country;
    }
    //--------------------------------------------------------------------
}

/*
 * Renders list rows whose item maps hold a "zone3" label and highlights any row whose label
 * matches one of three comparison countries. getView takes a recycled row or inflates a new one,
 * then looks up the three country labels through the shared DatabaseHelper. It paints all five row
 * cells with the matching country's color, or resets them, and then hands the view to
 * SimpleAdapter to bind the from/to data.
 */
package lannenor.estat.com.my_region_op;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lannenor.estat.com.my_region.R;

public class MySimpleAdapter extends SimpleAdapter {


    private LayoutInflater mInflater;
    /**
     * Supplied by the caller and queried for each row; this class never closes it.
     */
    private DatabaseHelper databaseHelper;
    public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,int resource, String[] from, int[] to, DatabaseHelper databaseHelper) {
        super(context, data, resource, from, to);
        mInflater = LayoutInflater.from(context);
        this.databaseHelper = databaseHelper;

    }

    @Override
    public Object getItem(int position) {
        // Only delegates, returning the Map at position from the data list.
        return super.getItem(position);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent){
        View thisView;

        // A null convertView means no recycled row is available, so one is inflated with no
        // parent, which drops the root's layout_* attributes.
        if (convertView == null){
            thisView = mInflater.inflate(R.layout.list_item_top_regions,null);
        }else{
            thisView = convertView;
        }


        TextView latabzoneRang = (TextView)thisView.findViewById(R.id.TextViewZone1);// Rang
        ImageView image = (ImageView)thisView.findViewById(R.id.TextViewZone2);// image Drapeau
        TextView zoneVille = (TextView)thisView.findViewById(R.id.TextViewZone3);// Ville
        TextView latabzonePays = (TextView)thisView.findViewById(R.id.TextViewZone4);// Pays
        ImageView imageFleche = (ImageView)thisView.findViewById(R.id.TextViewZone5);// Fleche droite

        // The row's label is the item Map's "zone3" entry.
        String pays = String.valueOf(((Map) this.getItem(position)).get("zone3"));

        // Three label lookups run each time a row is drawn; the country codes and colors come from
        // Globales.
        String label_country1 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry1);

        String label_country2 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry2);

        String label_country3 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry3);

        boolean there_is_color = false;

        // The row label is trimmed before a case-insensitive compare, so " France" and "FRANCE"
        // both match "France", and a null label from the database never matches. If two codes
        // share a label, later blocks override earlier ones, so country3's color wins.
        // Color.parseColor throws IllegalArgumentException on a malformed color string.
        if(pays.trim().equalsIgnoreCase(label_country1)){
            latabzoneRang.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
            latabzoneRang.setTextColor(Color.WHITE);
            image.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
            zoneVille.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
            zoneVille.setTextColor(Color.WHITE);
            latabzonePays.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
            latabzonePays.setTextColor(Color.WHITE);
            imageFleche.setBackgroundColor(Color.parseColor(Globales.couleurCountry1));
            there_is_color = true;
        }

        if(pays.trim().equalsIgnoreCase(label_country2)){
            latabzoneRang.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
            latabzoneRang.setTextColor(Color.WHITE);
            image.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
            zoneVille.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
            zoneVille.setTextColor(Color.WHITE);
            latabzonePays.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
            latabzonePays.setTextColor(Color.WHITE);
            imageFleche.setBackgroundColor(Color.parseColor(Globales.couleurCountry2));
            there_is_color = true;
        }

        if(pays.trim().equalsIgnoreCase(label_country3)){
            latabzoneRang.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
            latabzoneRang.setTextColor(Color.WHITE);
            image.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
            zoneVille.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
            zoneVille.setTextColor(Color.WHITE);
            latabzonePays.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
            latabzonePays.setTextColor(Color.WHITE);
            imageFleche.setBackgroundColor(Color.parseColor(Globales.couleurCountry3));
            there_is_color = true;
        }

        // Recycled views keep the colors of the row they last showed, so an unmatched row must be
        // reset here or it would keep another country's highlight.
        if(there_is_color == false){
            latabzoneRang.setBackgroundColor(Color.TRANSPARENT);
            latabzoneRang.setTextColor(Color.BLACK);
            image.setBackgroundColor(Color.TRANSPARENT);
            zoneVille.setBackgroundColor(Color.TRANSPARENT);
            zoneVille.setTextColor(Color.BLACK);
            latabzonePays.setBackgroundColor(Color.TRANSPARENT);
            latabzonePays.setTextColor(Color.BLACK);
            imageFleche.setBackgroundColor(Color.TRANSPARENT);
        }

        // thisView is passed as convertView, so SimpleAdapter reuses it and only binds texts and
        // images into it, keeping the colors set above.
        return super.getView(position, thisView, parent);
    }
}

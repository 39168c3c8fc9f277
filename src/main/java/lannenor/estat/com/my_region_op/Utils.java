/*
 * Shortens indicator labels in English, French or German by cutting the text just before its NUTS
 * phrase.
 */
package lannenor.estat.com.my_region_op;

public class Utils {

    //--------------------------------------------------------------------
    // Fonction  Enlèvement des (Nuts 2)
    // Chaque motif est cherché dans le texte d'origine; le dernier trouvé l'emporte
    //--------------------------------------------------------------------
    public String retaille_libelle(String text) {
        String result = text;
        // indexOf > 0 ignores a phrase at position 0. Example: "Population by NUTS 2 regions"
        // matches only "by NUTS 2" and becomes "Population ", with the trailing space kept.
        if (text.indexOf("and NUTS 2") > 0) {
            result = text.substring(0, text.indexOf("and NUTS"));
        }
        if (text.indexOf("by NUTS 2") > 0) {
            result = text.substring(0, text.indexOf("by NUTS"));
        }
        if (text.indexOf("et région NUTS") > 0) {
            result = text.substring(0, text.indexOf("et région NUTS"));
        }
        if (text.indexOf("par région NUTS") > 0) {
            result = text.substring(0, text.indexOf("par région NUTS"));
        }
        if (text.indexOf("und NUTS") > 0) {
            result = text.substring(0, text.indexOf("und NUTS"));
        }
        if (text.indexOf("nach NUTS") > 0) {
            result = text.substring(0, text.indexOf("nach NUTS"));
        }
        return result;
    }
    //--------------------------------------------------------------------
}

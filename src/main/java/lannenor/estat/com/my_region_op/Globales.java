package lannenor.estat.com.my_region_op;

/**
 * Every field here is static, so all activities share one copy. The instance getters and setters
 * below read and write those same shared values.
 */
public class Globales {


    /**
     * classe Globales
     *
     * contient tous les paramètres globaux de l'application
     *
     *
     */

    public static String langue ;
    public static String memoLangue;
    static boolean firstRunApp = true; // first time run application
    static String couleurCountry1 = "#1F5AA7"; //bleu
    static String couleurCountry2 = "#E9421D"; //rouge
    static String couleurCountry3 = "#149F9D"; //vert

    public static  String memoCodeIndicatorCountry1;
    public static  String memoCodeIndicatorCountry2;
    public static  String memoCodeIndicatorCountry3;

    /**
     * GraphActivity appends "/graphtmp.txt" to this path and also looks for demo_r_d3dens.txt in
     * it. It must be set before those run, and it should not end with a slash.
     */
    public static String pathAppMobile; //path for app on pad/phone

    public static int cpt_tableActivity;// design button DEBUT-FIN ok/nok for TableActivity

    public Globales()
    {

    }
    public String getLangue()
    {
        return langue;
    }
    public void setLangue(String langue)
    {
        // Writing through this sets the static field, so the new language applies to every caller,
        // not just this instance.
        this.langue = langue;
    }
    public  String getmemoLangue()
    {
        return memoLangue;
    }
    public  void setmemoLangue(String memoLangue)
    {
        this.memoLangue = memoLangue;
    }
    public String getcodeIndicatorCountry1()
    {
        return codeIndicatorCountry1;
    }
    public void setcodeIndicatorCountry1(String codeIndicatorCountry1)
    {
        this.codeIndicatorCountry1 = codeIndicatorCountry1;
    }
    public String getcodeIndicatorCountry2()
    {
        return codeIndicatorCountry2;
    }
    public void setcodeIndicatorCountry2(String codeIndicatorCountry2)
    {
        this.codeIndicatorCountry2 = codeIndicatorCountry2;
    }
    public String getcodeIndicatorCountry3()
    {
        return codeIndicatorCountry3;
    }
    public void setcodeIndicatorCountry3(String codeIndicatorCountry3)
    {
        this.codeIndicatorCountry3 = codeIndicatorCountry3;
    }
    public String getmemoCodeIndicatorCountry1()
    {
        return memoCodeIndicatorCountry1;
    }
    public void setmemoCodeIndicatorCountry1(String memoCodeIndicatorCountry1)
    {
        this.memoCodeIndicatorCountry1 = memoCodeIndicatorCountry1;
    }
    public String getmemoCodeIndicatorCountry2()
    {
        return memoCodeIndicatorCountry2;
    }
    public void setmemoCodeIndicatorCountry2(String memoCodeIndicatorCountry2)
    {
        this.memoCodeIndicatorCountry2 = memoCodeIndicatorCountry2;
    }
    public String getmemoCodeIndicatorCountry3()
    {
        return memoCodeIndicatorCountry3;
    }
    public void setmemoCodeIndicatorCountry3(String memoCodeIndicatorCountry3)
    {
        this.memoCodeIndicatorCountry3 = memoCodeIndicatorCountry3;
    }
    public String getfileJsonOut()
    {
        return fileJsonOut;
    }
    public void setfileJsonOut(String fileJsonOut)
    {
        this.fileJsonOut = fileJsonOut;
    }
    public String getgLaunchActivityRegion()
    {
        return gLaunchActivityRegion;
    }
    /**
     * Keep this value non-null. GraphActivity.onResume trims it, and any non-blank value makes
     * that activity close as soon as it resumes.
     */
    public void setgLaunchActivityRegion(String gLaunchActivityRegion)
    {
        this.gLaunchActivityRegion = gLaunchActivityRegion;
    }
    static String url_webservice = "https://ec.europa.eu/eurostat/wdds/rest/data/v2.1/json/LANGUAGE/INDICATOR"; // url to download, a run may point it elsewhere
    static final String url_facebook = "https://fr-fr.facebook.com/";// url for facebook
    static final String url_twitter = "https://twitter.com/login"; //url for twitter
    static final String url_googleplus = "https://accounts.google.com/ServiceLogin?service=oz&passive=1209600&continue=https://plus.google.com/up/search?gpsrc%3Dgplp0#identifier"; //url for GooglePlus
    public static boolean savelogs = true; //save logs parameter

    //Geoloc case
    static String gpsCodeRegionPositionActual = "";
    static double latitude;
    static double longitude;

    // renseigné lors du clic sur un region sur "RegionsActivity"
    // qui permet d'identifier la nouvelle region demandée et ses informations associées
    public static String codeIndicatorCountry1;
    /**
     * The same rules apply to all three codes. A blank code marks an unused slot. GraphActivity
     * calls trim() on them, so they must not be null, and a non-blank code needs at least two
     * characters because its first two are read as the country code.
     */
    public static String codeIndicatorCountry2;
    public static String codeIndicatorCountry3;

    // String d'appel "RegionsActivity"
    // qui permet d'identifier le pays dont il faut afficher le libelle de l'indicateur et la table,le graph ou l'info associées
    //au retour de "RegionsActivity"
    public static String gLaunchActivityRegion = "";

    // fichier json file
    public static String fileJsonOut;





}

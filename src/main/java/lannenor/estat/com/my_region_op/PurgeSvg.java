package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Purge de stockage svg
 */
public class PurgeSvg {

    //emplacement du sdcard
    File emplacement = Environment.getExternalStorageDirectory();

    //emplacement du sdcard en chaine de caractere
    String emplacement_sdcard = emplacement.toString() + "/";

    private Activity context;

    /**
     * The Activity is kept to reach its private directories.
     */
    public PurgeSvg(Activity context){
        this.context = context;
    }

    /**
     * getDir creates the app-private directory if it does not exist yet.
     */
    public void getFilesInContext(){

        // Get a handler that can be used to get internal storage
        File internalStorage = context.getDir("src", Context.MODE_PRIVATE);

        for (String name: internalStorage.getAbsoluteFile().list()) {

        }

    }

    public void supprime_old_svg(){


    }
}

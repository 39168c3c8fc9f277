package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import lannenor.estat.com.my_region.R;

/**
 * Full-screen splash that opens MainActivity and then finishes, so Back does not return here.
 */
public class LoadingActivity extends Activity {

    private static int SPLASH_TIME_OUT = 3000;

    //création du widget
    ImageView imageView;

    // compteur du splash, arrêté si l'écran est quitté avant la fin
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // contenu
        setContentView(R.layout.activity_loading );


        //recuperation du widget dans le XML
        imageView = (ImageView) findViewById(R.id.imageView);

        // Runs 2000 ms in total, with ticks every 1000 ms that are ignored.
        timer = new CountDownTimer(2000, 1000)//initialise la durée du compteur
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                Intent loadingtomainactivity = new Intent(getBaseContext(),MainActivity.class);
                startActivity(loadingtomainactivity);
                finish();
            }
        }.start(); //fin du compteur

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }







}

/*
 * Shows a title-less screen whose WebView loads a fixed developer page URL once, when the activity
 * is created; onClick only satisfies the listener interface and does nothing.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import lannenor.estat.com.my_region.R;

public class WebCeActivity extends Activity implements View.OnClickListener {
    WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//supprimer le titre de la fenetre

        setContentView(R.layout.activity_web_ce);
        webView1 =  (WebView) findViewById(R.id.web_ce);
        webView1.loadUrl("https://play.google.com/store/apps/developer?id=Eurostat&hl=en");
    }
    @Override
    public void onClick(View v) {

    }
}

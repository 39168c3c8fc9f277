/*
 * Shows the activity_facebook layout with no state, listeners or other lifecycle handling.
 */
package lannenor.estat.com.my_region_op;

import android.app.Activity;
import android.os.Bundle;

import lannenor.estat.com.my_region.R;

public class FacebookActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		
		
		
		
	}
	
	

}

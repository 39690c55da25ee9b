/*
 * Shows the activity_main layout and starts MainActivity when its back button is clicked.
 */
package garlaro.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PayActivity extends Activity {

	private Button back ;
	private String propId = null ;
	private boolean mIsAniming = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// PayActivity is not finished here; it only launches MainActivity.
				Intent in = new Intent(PayActivity.this, MainActivity.class);
				PayActivity.this.startActivity(in);
			}
		});
	}
	
	
}

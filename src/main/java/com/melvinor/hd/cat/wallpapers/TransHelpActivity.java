/*
 * Shows the help layout locked to portrait and closes it when its button is tapped;
 * SetWallPaperActivity opens it on first launch and from its help menu item.
 */
package com.melvinor.hd.cat.wallpapers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

public class TransHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.layout_help);

		AppCompatButton bt = findViewById(R.id.btn_help);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}

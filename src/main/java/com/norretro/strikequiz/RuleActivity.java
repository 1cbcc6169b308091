/*
 * Shows the strike rules screen, whose button opens MainActivity, and fixes the scroll area's
 * height each time the screen resumes.
 */
package com.norretro.strikequiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

public class RuleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_strike);
		Button strike = (Button) findViewById(R.id.Button06);
		strike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts MainActivity; this screen is not finished, so it stays beneath
				// it.
				Intent i = new Intent(RuleActivity.this,
						MainActivity.class);
				RuleActivity.this.startActivity(i);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		ScrollView viewFindPos = (ScrollView) findViewById(R.id.scrollView1);
		// The value is in pixels and is applied again on every resume.
		viewFindPos.getLayoutParams().height = 600;
	}
}

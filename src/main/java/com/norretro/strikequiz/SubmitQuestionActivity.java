package com.norretro.strikequiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A form that sends a question of the user's own to the question server: et_q1 is the question,
 * et_q2 its right answer and et_q3 to et_q5 three wrong ones.
 */
public class SubmitQuestionActivity extends Activity {

	private static final int[] FIELD_IDS = { R.id.et_name, R.id.et_q1, R.id.et_q2, R.id.et_q3, R.id.et_q4,
			R.id.et_q5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_question);

		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] values = new String[FIELD_IDS.length];
				for (int i = 0; i < FIELD_IDS.length; i++) {
					values[i] = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
					if (values[i].isEmpty()) {
						Toast.makeText(SubmitQuestionActivity.this, "Please fill in every field.", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// send it off the main thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							WebserviceUtil.apiSubmitQuestion(values[0], values[1], values[2], values[3], values[4], values[5]);
							showResult("Your question was sent. Thank you!", true);
						} catch (WebserviceFailedException e) {
							showResult("The question server did not answer. Please try again.", false);
						}
					}
				}).start();
			}
		});

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showResult(final String message, final boolean close) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SubmitQuestionActivity.this, message, Toast.LENGTH_SHORT).show();
				if (close) {
					finish();
				}
			}
		});
	}
}

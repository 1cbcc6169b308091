/*
 * Home screen that wires the rule, submit and start buttons and loads game data on a worker
 * thread. That thread builds the shared StartActivity.game and enables the start button only once
 * isGameReady is true, then sets loadedGame, which the start handler checks. Coming back to the
 * screen disables the button until data is ready again.
 */
package com.norretro.strikequiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {

	public static boolean isRecursionEnable = false;

	Button start;
	boolean loadedGame = false; 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ConstantAds.loadInterstitialAd(this);
		ConstantAds.loadAd((RelativeLayout) findViewById(R.id.mainTop), this, "bottom");
		// rules
		Button rule = (Button) findViewById(R.id.rule);
		rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, RuleActivity.class);
				startActivity(i);
			}
		});

		// submit a question
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SubmitQuestionActivity.class);
				startActivity(i);
			}
		});
		
		start = (Button) findViewById(R.id.Button06);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until the loader thread has set loadedGame.
				if (loadedGame) {
					Intent i = new Intent(MainActivity.this, StartActivity.class);
					startActivity(i);
				}
			}
		});
		
		// load the game data once when the activity is created
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Views may only be changed on the main thread, so button updates are posted
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						// disable button
						start.setEnabled(false);
						
						start.setText("LOADING...");
					}
				});
				
				// load data
				StartActivity.game = new GameBusiness();
				// loadData calls the web service and builds all twelve frames, so it runs here and
				// not on the UI thread.
				StartActivity.game.loadData();
				// without the server no game is built, and the button stays disabled
				if (!StartActivity.game.isGameReady()) {
					return;
				}
				
				runOnUiThread(new Runnable() {
					public void run() {
						// enable button
						start.setEnabled(true);
						
						start.setText("START STRIKE");
					}
				});
				
				loadedGame = true;
			}

		}).start();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// wait for the game data again when coming back to this screen
		if (loadedGame) {
			// Cleared first, so a tap during reload is ignored and a later onResume does not start
			// a second waiting thread.
			loadedGame = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							// disable button
							start.setEnabled(false);
							
							start.setText("LOADING...");
						}
					});
					
					// wait until the game data is ready
					while (!StartActivity.game.isGameReady()) {}

					runOnUiThread(new Runnable() {
						public void run() {
							// enable button
							start.setEnabled(true);
							
							start.setText("START STRIKE");
						}
					});
					
					loadedGame = true;
				}
				
			}).start();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// The interstitial requested in onCreate is shown when this activity is destroyed.
		ConstantAds.displayInterstitial();
	}
}

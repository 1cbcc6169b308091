/*
 * Stores three integers in the app's private SharedPreferences file: the sum of finished-game
 * scores, the count of finished games and the highest score. Each read defaults to 0 when its key
 * is absent. Every getter and setter opens the same file by name, so the values outlive the
 * process and every caller shares them.
 */
package com.norretro.strikequiz;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalBundleData {
	private static final String PREFS_NAME = "strike_quiz";
	/**
	 * Keys are prefixed with the file name, and changing a key leaves values already saved under
	 * the old one unread.
	 */
	private static final String LOCAL_DATA_SCORE_SUM = PREFS_NAME+"_score_sum";
	private static final String LOCAL_DATA_GAME_NUMBER = PREFS_NAME+"_game_number";
	private static final String LOCAL_DATA_HIGHEST_SCORE = PREFS_NAME+"_highest_score";

	public static int getScoreSum(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(LOCAL_DATA_SCORE_SUM, 0);
	}
	
	public static void setScoreSum(Context ctx, int sum){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LOCAL_DATA_SCORE_SUM, sum);
		// commit() writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}
	
	public static int getNumberOfGame(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(LOCAL_DATA_GAME_NUMBER, 0);
	}
	
	public static void setNumberOfGame(Context ctx, int number){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LOCAL_DATA_GAME_NUMBER, number);
		editor.commit();
	}
	
	public static int getHighestScore(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(LOCAL_DATA_HIGHEST_SCORE, 0);
	}
	
	public static void setHighestScore(Context ctx, int number){
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LOCAL_DATA_HIGHEST_SCORE, number);
		editor.commit();
	}
}

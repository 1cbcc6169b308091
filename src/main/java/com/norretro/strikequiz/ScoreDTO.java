package com.norretro.strikequiz;

public class ScoreDTO {

	public static final String STRIKE_ANSWER = "X", SPARE_ANSWER = "/",
			EMPTY_ANSWER = "";
	
	public int first = 0, second = 0, third = 0, total = 0, memoryTotal = 0;
	public String firstShow = "", secondShow = "", thirdShow = "", totalShow = "";

	/**
	 * Is strike or not
	 * @return {@code true} if score like: 10 - - 
	 */
	public boolean isStrike(){
		return first == GameBusiness.QUESTION_NUMBER;
	}
	
	/**
	 * Is full score or not
	 * @return {@code true} if score like: 5 - 5 - , 0 - 10 - , 10 - 0 - 
	 */
	public boolean isFullScore(){
		// A strike with second still 0 also matches here, so test isStrike first to tell them
		// apart.
		return first+second == GameBusiness.QUESTION_NUMBER;
	}
}

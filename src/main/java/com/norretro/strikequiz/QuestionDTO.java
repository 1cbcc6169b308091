/*
 * Holds one question, its four answers, the correct choice and both user picks.
 */
package com.norretro.strikequiz;

public class QuestionDTO {

	public String question, answer1, answer2, answer3, answer4;
	public int correctAnswer;
	public String questionImage;
	public int userAnsweredFirst;
	public int userAnsweredSecond;
	
}

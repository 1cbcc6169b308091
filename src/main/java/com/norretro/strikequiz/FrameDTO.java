package com.norretro.strikequiz;

import java.util.ArrayList;
import java.util.List;

/**
 * The score object must be set before userChosen is called, because answers increment it in place.
 */
public class FrameDTO {
	
	
	/*
	 * A frame has a first round over all questions and a second round over the wrongly answered ones.
	 */
	
	private List<QuestionDTO> questions;
	private ScoreDTO score;
	
	private boolean endFirstRound = false; // set when the first round is over and the second round starts
	private int round = 1; // 1-first round, 2-second round
	private int currentQuestionIndex = -1; // used by first round, -1: need to increase when first question (refer to questions)
	private int currentWrongQuestionIndex = -1;// used by second round, refer to wrongQuestions
	
	// It is UNSAFE to check game is end for a frame since there is NO TIMER to determine end of game.
	// The end of game is set from outside.
	private boolean endFrameOfGame = false; 
	
	
	// Used by SECOND ROUND - need for data transfer: first round (input), second round(output)
	private List<QuestionDTO> wrongQuestions = new ArrayList<QuestionDTO>();
	
	
	public boolean isEndFrameOfGame() {
		return endFrameOfGame;
	}

	public int getRemainingQuestionNumber() {
		return wrongQuestions.size();
	}
	public void setEndFrameOfGame(boolean end){
		this.endFrameOfGame = end;
	}

	public int getCurrentQuestionIndex(){
		// The second-round position counts on from the first round. With 10 questions, 3 wrong and
		// currentWrongQuestionIndex 0, this is 10 - 3 + 0 + 1 = 8.
		return isFirstRound()? (currentQuestionIndex + 1):(questions.size() - wrongQuestions.size() + currentWrongQuestionIndex + 1);
	}

	public void setQuestionList(List<QuestionDTO> questionList){
		this.questions = questionList;
	}
	
	public ScoreDTO getScore() {
		return score;
	}
	
	public void setScore(ScoreDTO scoreDTO){
		this.score = scoreDTO;
	}
	
	public QuestionDTO getCurrentQuestion(){
		QuestionDTO question; 
		if(isFirstRound()){
			question = questions.get(currentQuestionIndex);
		}else{
			question = wrongQuestions.get(currentWrongQuestionIndex);
		}
		
		return question;
	}
	
	public boolean userChosen(int userAnswered){
		boolean result = false;
		if(currentQuestionIndex < questions.size()){
			if(isFirstRound()){
				// -1 means nextQuestion has not run yet, so an answer now counts for the first
				// question.
				if(currentQuestionIndex == -1){
					currentQuestionIndex = 0;
				}
				QuestionDTO question = questions.get(currentQuestionIndex);
				question.userAnsweredFirst = userAnswered;
				if(userAnswered == question.correctAnswer){
					score.first++;
					score.total++;
					result = true;
				}else {
					// Each wrong first-round answer is queued, in answer order, for the second
					// round.
					wrongQuestions.add(question);
				}
			}else{
				QuestionDTO question = wrongQuestions.get(currentWrongQuestionIndex);
				question.userAnsweredSecond = userAnswered;
				
				// A wrong second-round answer is not queued again; it simply scores nothing.
				if(userAnswered == question.correctAnswer){
					score.second++;
					score.total++;
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * This can be invoked before nextQuestion() or after nextQuestion() during first round.
	 * If it is invoked before nextQuestion() it helps to know whether there is a second round check during second round.
	 * If it is invoked after nextQuestion() it helps to know whether there are any question in second round during first round.
	 * It is UNSAFE to check game is end for a frame since there is NO TIMER to determine end of game.
	 * @return true if there is another question in this frame
	 */
	public boolean hasMoreQuestion(){
		boolean has = false;
		
		if(!isEndFrameOfGame()){
			if(isFirstRound()){
				if((currentQuestionIndex +1) < questions.size()){
					has = true;
				}else if(!wrongQuestions.isEmpty()){
					has = true;
					endFirstRound = true;
					nextRound();
				}
			}else{
				// Equivalent to currentWrongQuestionIndex + 1 < wrongQuestions.size().
				if(((questions.size() -wrongQuestions.size() + currentWrongQuestionIndex + 1)) < questions.size()){
					has = true;
				}
			}
		}
		
		return has; 
	}
	
	public QuestionDTO nextQuestion() {
		if (isFirstRound()) {
			currentQuestionIndex++;
		} else {
			// Clears the round-change flag when the first second-round question is taken.
			// isEndFirstRound is therefore true only between the switch and that question.
			endFirstRound = false;
			currentWrongQuestionIndex++;
		}

		return getCurrentQuestion();
	}
	
	public void nextRound(){
		round++;
	}
	
	public boolean isEndFirstRound(){
		return endFirstRound;
	}
	
	public boolean isFirstRound(){
		return round == 1;
	}
	
	public boolean isSecondRound(){
		return round == 2;
	}
	
}

package com.norretro.strikequiz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores the quiz like bowling. Correct answers in a frame's first round are the first ball and
 * those in its second round are the second ball, so 10 in the first round shows "X" and 10 over
 * both rounds shows "/".
 */
public class GameBusiness {

	public final static int FRAME_NUMBER = 10;
	public final static int QUESTION_NUMBER = 10;
	public final static int COUNT_DOWN_TIME = 100;

	// List<FrameDTO> is a sequence of all shown frames
	private List<FrameDTO> frames;
	// Same as above
	private List<ScoreDTO> scores;

	// Use generated index as duplicated check in this game.
	private List<Integer> shownQuestionIndexList = new ArrayList<Integer>();

	/**
	 * Upper bound for random question indexes. It stays 0 when the count request fails.
	 */
	private int totalServerQuestionNumber;
	
	// save score highest many back to local device
	private int scoreHighest = 0;
	
	// save score sum many back to local device. This is help to calculate average score when gameover
	private int sumOfGameoverScores = 0;
	
	// save game number many back to local device. This is help to calculate average score when gameover
	private int numberOfGameover = 0;
	
	/**
	 * Zero-based index into frames and scores, and -1 before the first question.
	 * getCurrentFrameIndex reports it one-based.
	 */
	private int currentFrameIndex;

	/*
	 * The follow coordinations on the list: 
	 * 1. Calculate strike score: needed when user answers question on the current round or there are several strike before a full score or several full scores
	 * 2. Calculate full score: needed when user answers question on the current round or there are full score before a full score
	 */
	private int markScoreStrikeCalculated;
	/**
	 * -1 means no bonus is pending. Otherwise this holds the earliest frame whose spare or strike
	 * bonus is still to be added.
	 */
	private int markScoreFullCalculated;

	private boolean endRound;

	/*
	 * 10 normal frames with 12 score records are enough to cover all
	 * kinds of bonus frames after a strike.
	 */

	private boolean dataLoaded;
	private List<FrameDTO> readyFrames;
	private List<ScoreDTO> readyScores;

	/**
	 * Moves the preloaded lists into play and clears them. isGameReady stays false until loadData
	 * runs again.
	 */
	private void initGame() {
		currentFrameIndex = -1;
		markScoreStrikeCalculated = -1;
		markScoreFullCalculated = -1;

		scores = readyScores;
		frames = readyFrames;

		readyScores = null;
		readyFrames = null;

		dataLoaded = false;
	}

	public void loadData() {
		totalServerQuestionNumber = getTotalServerQuestionNumber();
		// Without the count no index can be drawn, so no game is built and isGameReady stays false.
		if (totalServerQuestionNumber == 0) {
			return;
		}
		shownQuestionIndexList.clear();
		readyScores = new ArrayList<ScoreDTO>();
		readyFrames = new ArrayList<FrameDTO>();

		for (int number = 0; number < 12; number++) {
			FrameDTO frame = initFrame();
			ScoreDTO score = initScore();

			// The same score object is shared by the frame and the scores list, so updates through
			// either are seen by both.
			frame.setScore(score);

			readyScores.add(score);
			readyFrames.add(frame);
		}

		// Set last, so isGameReady turns true only after all 12 frames are built.
		dataLoaded = true;
	}

	public boolean isGameReady() {
		return dataLoaded;
	}

	public List<ScoreDTO> getScores() {
		return scores;
	}

	public int getCurrentFrameIndex() {
		return currentFrameIndex + 1;
	}

	public int getScoreTotal() {
		// The running total of the tenth frame, at index 9, is taken as the game score.
		return scores.get(9).total;
	}
	
	public int getScoreNewHighest(Context ctx){
		int totalScore = getScoreTotal();
		if(totalScore > scoreHighest) {
			scoreHighest = totalScore;
			LocalBundleData.setHighestScore(ctx, scoreHighest);
		}
		return scoreHighest;
	}
	
	public int getScoreAverage(){
		// Integer division, e.g. a sum of 250 over 3 games gives 83. numberOfGameover must be
		// above zero.
		return sumOfGameoverScores / numberOfGameover;
	}
	private ScoreDTO initScore() {
		return new ScoreDTO();
	}
	
	public void storeGameoverScores(Context ctx){
		// Both counters are written through, so loadScores in a later session includes this game.
		sumOfGameoverScores += getScoreTotal();
		numberOfGameover++;
		LocalBundleData.setScoreSum(ctx, sumOfGameoverScores);
		LocalBundleData.setNumberOfGame(ctx, numberOfGameover);
	}

	private FrameDTO initFrame() {
		FrameDTO frame = new FrameDTO();

		List<Integer> indexList = new ArrayList<Integer>();

		for (int number = 0; number < QUESTION_NUMBER; number++) {
			int index = randomizeQuestionIndexWithoutDuplicate(indexList);
			indexList.add(index);
		}
		// Without a successful fetch, the frame gets a null list and its indexes are not recorded.
		frame.setQuestionList(getQuestions(indexList));

		return frame;
	}

	public void startGame() {
		initGame();
		if (hasMoreQuestion()) {
			nextQuestion();
		}
	}
	
	/**
	 * As we known all game frame and question number are same, we can just load local data once.
	 * @param ctx
	 */
	public void loadScores(Context ctx){
		sumOfGameoverScores = LocalBundleData.getScoreSum(ctx);
		numberOfGameover = LocalBundleData.getNumberOfGame(ctx);
		scoreHighest = LocalBundleData.getHighestScore(ctx);
	}

	public boolean isEndRound() {
		return endRound;
	}

	// return true: correct; false: incorrect
	public boolean userChosen(int userAnswered) {
		FrameDTO frame = getCurrentFrame();

		return frame.userChosen(userAnswered);
	}

	private int getTotalServerQuestionNumber() {
		int questionNumber = 0;

		try {
			questionNumber = WebserviceUtil.apiGetQuestionNumber();
		} catch (WebserviceFailedException e) {
			// TODO: should come out some message here.
		}

		return questionNumber;
	}

	public FrameDTO getCurrentFrame() {
		return frames.get(currentFrameIndex);
	}

	/*
	 * Frames 11 and 12 are bonus frames, only played after a strike or a
	 * full score in the 10th frame.
	 */
	public boolean hasMoreFrame() {
		boolean has = false;

		// Frame 11 (index 10) follows a full tenth frame. Frame 12 follows only strikes in both
		// frames 10 and 11.
		if (currentFrameIndex == -1) {
			has = true;
		} else if (currentFrameIndex < FRAME_NUMBER) {
			has = true;
			if (currentFrameIndex == 9) {
				if ((!scores.get(9).isFullScore())) {
					has = false;
				}
			}
		} else if (currentFrameIndex == FRAME_NUMBER) {
			if ((scores.get(9).isStrike() && scores.get(10).isStrike())) {
				has = true;
			}
		}

		return has;
	}

	/*
	 * Frames 11 and 12 are bonus frames, only played after a strike or a
	 * full score in the 10th frame.
	 */
	public boolean hasMoreQuestion() {
		boolean has = false;

		// DO NOT CHANGE THE SEQUENCE OF IF AND ELSE, OR THE LOGIC IS FALSE!
		if (currentFrameIndex == -1) {
			has = true;
		} else if (currentFrameIndex < FRAME_NUMBER) {
			has = true;
			if (currentFrameIndex == 9) {
				FrameDTO frame = getCurrentFrame();
				// frame.hasMoreQuestion may switch the tenth frame into its second round.
				if ((!frame.hasMoreQuestion()) && (!scores.get(9).isFullScore())) {
					has = false;
				}
			}
		} else if (currentFrameIndex == FRAME_NUMBER) {
			// After a strike in frame ten, frame eleven is played through both rounds, and a
			// strike there opens frame twelve.
			if (scores.get(9).isStrike()) {
				FrameDTO frame = getCurrentFrame();
				if (frame.hasMoreQuestion()) {
					has = true;
				} else {
					if (frame.getScore().isStrike()) {
						// strikes in frames 10 and 11
						has = true;
					}
				}
			} else if (scores.get(9).isFullScore()) {
				FrameDTO frame = getCurrentFrame();
				// After a full score in frame ten, only the first round of frame eleven is played.
				if (frame.hasMoreQuestion() && frame.isFirstRound()) {
					// full score in frame 10
					has = true;
				}
			}
		} else if (currentFrameIndex == 11) {
			// has more frame means there are both two strike of round 10 and
			// round 11, so round 12 is a must.
			if (scores.get(9).isStrike() && scores.get(10).isStrike()) {
				FrameDTO frame = getCurrentFrame();
				if (frame.hasMoreQuestion() && frame.isFirstRound()) {
					has = true;
				}
			}
		}

		return has;
	}

	public void increaseCurrentFrameIndex() {
		currentFrameIndex += 1;
	}

	public QuestionDTO nextFrame() {
		endRound = true;
		currentFrameIndex++;

		FrameDTO frame = getCurrentFrame();

		return frame.nextQuestion();
	}

	public QuestionDTO nextQuestion() {
		endRound = false;

		// The first call after initGame moves from -1 to frame 0.
		if (currentFrameIndex == -1) {
			currentFrameIndex++;

		}

		FrameDTO frame = getCurrentFrame();

		QuestionDTO dto;
		if (frame.hasMoreQuestion()) {
			// On a round switch inside a frame, endRound tells the caller, and secondShow is
			// blanked before the second round begins.
			if (frame.isEndFirstRound()) {
				endRound = true;

				// not show any number
				frame.getScore().secondShow = ScoreDTO.EMPTY_ANSWER;
			}

			dto = frame.nextQuestion();
		} else {
			// The frame is exhausted, so play moves to the next frame's first question. The caller
			// must have checked hasMoreQuestion first.
			endRound = true;
			currentFrameIndex++;

			dto = getCurrentFrame().nextQuestion();
		}

		return dto;
	}
	
	public void calculateCurrentFrameScore(){
		ScoreDTO currentScore = scores.get(currentFrameIndex);
		ScoreDTO previousScore = scores.get(currentFrameIndex - 1);
		
		currentScore.total = previousScore.total;
		
	}

	public void calculateFullScore() {
		// Adds the next frame's first-round count as the bonus. Example: spare total 10 and a next
		// first of 7 give 17 here and 24 on the next frame.
		if (currentFrameIndex > 0 && markScoreFullCalculated != -1) {
			ScoreDTO currentScore = scores.get(markScoreFullCalculated);
			ScoreDTO checkScore = scores.get(markScoreFullCalculated + 1);

			currentScore.total += checkScore.first;
			currentScore.totalShow = String.valueOf(currentScore.total);
			
			checkScore.total = currentScore.total + checkScore.first;

			markScoreFullCalculated = -1;
		}
	}

	public void calculateStrikeScoreAll() {
		if (currentFrameIndex > 0 && markScoreStrikeCalculated != -1) {
			if (!isStrike()) {
				// The last frame was not a strike, so every pending strike from the mark onward is
				// finalised with what is known.
				for (int indexFirst = markScoreStrikeCalculated; indexFirst < currentFrameIndex; indexFirst++) {
					this.calculateOneStrike(indexFirst, false);
				}

				// reset the hint, if DOESNOT have two latestcontinuous strikes
				ScoreDTO latestScore = scores.get(currentFrameIndex - 1);
				// A spare ending the chain keeps its total hidden until its own bonus is added.
				if (latestScore.first + latestScore.second == QUESTION_NUMBER) {
					latestScore.totalShow = "";
				}

				markScoreStrikeCalculated = -1;
			} else if ((currentFrameIndex - markScoreStrikeCalculated) >= 3) {
				// at least 3 strike, then calculate start position one by one
				calculateOneStrike(markScoreStrikeCalculated, false);

				markScoreStrikeCalculated++;
			}
		}
	}

	public void calculateStrikeScorePartial() {
		// With two frames since the mark, the oldest strike uses the one complete following frame
		// plus the current frame's first-round count.
		if (currentFrameIndex > 0 && markScoreStrikeCalculated != -1 && (currentFrameIndex - markScoreStrikeCalculated) >= 2) {
			
			calculateOneStrike(markScoreStrikeCalculated, true);

			markScoreStrikeCalculated++;
		}
	}

	/*
	 * This calculation is to be invoked when user is done with current HIT AND
	 * current HIT is Strike.
	 */
	public void calculateOneStrike(int indexFirst, boolean firstRound) {
		// update current one
		ScoreDTO currentUpdateScore = scores.get(indexFirst);
		ScoreDTO checkScore;

		int indexSecond;
		int number = 0;
		// Adds at most two following frames, and only frames before the current one. Example: a
		// total of 10, followed by frames of 10 and 7+2, becomes 29.
		for (indexSecond = indexFirst + 1; (indexSecond < currentFrameIndex) && number < 2; indexSecond++) {
			checkScore = scores.get(indexSecond);
			currentUpdateScore.total += (checkScore.first + checkScore.second);
			number++;
		}
		
		if(firstRound){
			currentUpdateScore.total += getCurrentFrame().getScore().first;
		}

		currentUpdateScore.totalShow = String.valueOf(currentUpdateScore.total);

		// carry the updated total over to the next frame, if there is one
		if (scores.size() > (indexFirst + 1)) {
			ScoreDTO nextScore = scores.get(indexFirst + 1);
			nextScore.total = currentUpdateScore.total + nextScore.first + nextScore.second;
		}
	}

	public void correctGUIFirstScoreStrike() {
		// These GUI helpers act on the frame just finished (index - 1); correctGUIFirstScoreNormal
		// acts on the current one.
		scores.get(currentFrameIndex - 1).firstShow = ScoreDTO.STRIKE_ANSWER;
	}

	public void correctGUIFirstScoreNormal() {
		ScoreDTO score = scores.get(currentFrameIndex);
		score.firstShow = String.valueOf(score.first);
	}

	public void correctGUISecondScore() {
		ScoreDTO score = scores.get(currentFrameIndex - 1);

		if ((score.first + score.second) == QUESTION_NUMBER) {
			score.secondShow = ScoreDTO.SPARE_ANSWER;
		} else {
			score.secondShow = String.valueOf(score.second);
		}
	}

	private List<QuestionDTO> getQuestions(List<Integer> questionIndexes) {
		List<QuestionDTO> questions = null;

		try {
			questions = WebserviceUtil.apiGetQuestions(questionIndexes);
			shownQuestionIndexList.addAll(questionIndexes);
		} catch (WebserviceFailedException e) {
			// TODO: need to show a message to user
		}

		return questions;
	}

	/*
	 * Picks a random question index that has not been fetched before in this
	 * game, nor drawn already for the frame being built.
	 */
	private int randomizeQuestionIndexWithoutDuplicate(List<Integer> frameIndexList) {
		int index;
		do {
			// Each game draws 120 distinct indexes over 12 frames, so the server count must exceed
			// that for this loop to end.
			index = AppUtil.randomizeNumber(totalServerQuestionNumber);
		} while (shownQuestionIndexList.contains(index) || frameIndexList.contains(index));

		return index;
	}

	public boolean isStrike() {
		boolean isStrike = false;
		if (currentFrameIndex > 0) {
			// Refers to the frame just finished, not the current one.
			if (scores.get(currentFrameIndex - 1).first == QUESTION_NUMBER) {
				isStrike = true;
			} else {
				isStrike = false;
			}
		}
		return isStrike;
	}

	public boolean isSpare() {
		boolean isSpare = false;
		if (currentFrameIndex > 0) {
			int first = scores.get(currentFrameIndex - 1).first;
			if (scores.get(currentFrameIndex - 1).second + first == QUESTION_NUMBER) {
				isSpare = true;
			} else {
				isSpare = false;
			}
		}
		return isSpare;
	}

	public void updateTotalShow() {
		ScoreDTO score = scores.get(currentFrameIndex - 1);

		// Open frames show their total at once. A strike or spare keeps its total hidden, and only
		// the earliest pending one is marked.
		if ((score.first + score.second) != QUESTION_NUMBER) {
			score.totalShow = String.valueOf(score.total);
		} else {
			if (score.first == QUESTION_NUMBER) {
				// strike
				if (markScoreStrikeCalculated == -1) {
					markScoreStrikeCalculated = (currentFrameIndex - 1);
				}
			} else {
				// spare
				// fullscore;
				if (markScoreFullCalculated == -1) {
					markScoreFullCalculated = (currentFrameIndex - 1);
				}
			}
		}
	}

}

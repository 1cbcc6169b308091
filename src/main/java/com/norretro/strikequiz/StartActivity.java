package com.norretro.strikequiz;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The game screen. It plays the game that MainActivity preloaded into {@link #game} and preloads
 * the next one while this one is played.
 */
public class StartActivity extends Activity {

	public static GameBusiness game;

	private static final int[] ANSWER_IDS = { R.id.answera, R.id.answerb, R.id.answerc, R.id.answerd };
	private static final int[] BALL_IDS = { R.id.frame1round1, R.id.frame1round2, R.id.frame2round1,
			R.id.frame2round2, R.id.frame3round1, R.id.frame3round2, R.id.frame4round1, R.id.frame4round2,
			R.id.frame5round1, R.id.frame5round2, R.id.frame6round1, R.id.frame6round2, R.id.frame7round1,
			R.id.frame7round2, R.id.frame8round1, R.id.frame8round2, R.id.frame9round1, R.id.frame9round2,
			R.id.frame10round1, R.id.frame10round2, R.id.frame10round3 };
	private static final int[] TOTAL_IDS = { R.id.total1, R.id.total2, R.id.total3, R.id.total4, R.id.total5,
			R.id.total6, R.id.total7, R.id.total8, R.id.total9, R.id.total10 };

	private CountDownTimer countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_game);

		for (int i = 0; i < ANSWER_IDS.length; i++) {
			final int userAnswered = i + 1;
			findViewById(ANSWER_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(userAnswered);
				}
			});
		}
		findViewById(R.id.buttonContinueThisFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.EndFirstRound).setVisibility(View.GONE);
			}
		});
		// after a strike or the end of a frame, the next frame's countdown starts
		View.OnClickListener nextFrame = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.Strike).setVisibility(View.GONE);
				findViewById(R.id.EndFrame).setVisibility(View.GONE);
				startCountDown();
			}
		};
		findViewById(R.id.Button01).setOnClickListener(nextFrame);
		findViewById(R.id.Button02).setOnClickListener(nextFrame);
		findViewById(R.id.Button03).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		game.loadScores(this);
		game.startGame();
		showQuestion();
		startCountDown();

		// preload the next game, which MainActivity waits for when it comes back
		new Thread(new Runnable() {
			@Override
			public void run() {
				game.loadData();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDown.cancel();
	}

	private void startCountDown() {
		countDown = new CountDownTimer(GameBusiness.COUNT_DOWN_TIME * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText(R.id.texttimenumber, "Time " + (millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				setText(R.id.texttimenumber, "Time 0");
				endFrameOnTime();
			}
		}.start();
	}

	private void answer(int userAnswered) {
		boolean right = game.userChosen(userAnswered);
		findViewById(R.id.rightAnswerLayout).setVisibility(right ? View.VISIBLE : View.GONE);
		findViewById(R.id.wrongAnswerLayout).setVisibility(right ? View.GONE : View.VISIBLE);

		if (!game.hasMoreQuestion()) {
			gameOver();
			return;
		}
		int frameNumber = game.getCurrentFrameIndex();
		game.nextQuestion();
		if (game.getCurrentFrameIndex() != frameNumber) {
			endFrame();
		} else if (game.isEndRound()) {
			endFirstRound();
		}
		showQuestion();
	}

	private void endFrameOnTime() {
		findViewById(R.id.EndFirstRound).setVisibility(View.GONE);
		game.getCurrentFrame().setEndFrameOfGame(true);
		if (game.hasMoreFrame()) {
			// a frame that ends in its first round shows what it got there
			game.correctGUIFirstScoreNormal();
			game.nextFrame();
			endFrame();
			showQuestion();
		} else {
			gameOver();
		}
	}

	private void endFirstRound() {
		game.correctGUIFirstScoreNormal();
		game.calculateFullScore();
		game.calculateStrikeScorePartial();

		FrameDTO frame = game.getCurrentFrame();
		setText(R.id.tvCorrectRemainAnswerMessage, "Right in the first round: " + frame.getScore().first);
		setText(R.id.tvWrongRemainAnswerMessage, "Answer the " + frame.getRemainingQuestionNumber()
				+ " wrong ones again");
		findViewById(R.id.EndFirstRound).setVisibility(View.VISIBLE);
	}

	/**
	 * Scores the frame just finished, which is the one before the current frame index.
	 */
	private void scoreFinishedFrame() {
		game.calculateFullScore();
		game.calculateStrikeScoreAll();
		game.updateTotalShow();
		if (game.isStrike()) {
			game.correctGUIFirstScoreStrike();
		} else {
			game.correctGUISecondScore();
		}
	}

	private void endFrame() {
		countDown.cancel();
		scoreFinishedFrame();
		game.calculateCurrentFrameScore();

		if (game.isStrike()) {
			findViewById(R.id.Strike).setVisibility(View.VISIBLE);
		} else {
			// getCurrentFrameIndex counts from 1, so the frame just finished is at index - 2
			ScoreDTO score = game.getScores().get(game.getCurrentFrameIndex() - 2);
			setText(R.id.spare_text, game.isSpare() ? "SPARE!" : "Frame score: " + (score.first + score.second));
			findViewById(R.id.EndFrame).setVisibility(View.VISIBLE);
		}
	}

	private void gameOver() {
		countDown.cancel();
		game.correctGUIFirstScoreNormal();
		game.increaseCurrentFrameIndex();
		scoreFinishedFrame();
		showScores();

		game.storeGameoverScores(this);
		setText(R.id.overtext, "Your score: " + game.getScoreTotal());
		setText(R.id.textView3, "Highest: " + game.getScoreNewHighest(this));
		setText(R.id.textView4, "Average: " + game.getScoreAverage());
		findViewById(R.id.GameOver).setVisibility(View.VISIBLE);
	}

	private void showQuestion() {
		FrameDTO frame = game.getCurrentFrame();
		QuestionDTO question = frame.getCurrentQuestion();
		setText(R.id.textframepoint, "Frame " + game.getCurrentFrameIndex());
		setText(R.id.textquestion, "Question " + frame.getCurrentQuestionIndex());
		setText(R.id.textcorrectnumber, "Right " + (frame.getScore().first + frame.getScore().second));
		setText(R.id.textcontentquestion, question.question);
		setText(R.id.answera, question.answer1);
		setText(R.id.answerb, question.answer2);
		setText(R.id.answerc, question.answer3);
		setText(R.id.answerd, question.answer4);
		showScores();
	}

	private void showScores() {
		List<ScoreDTO> scores = game.getScores();
		// the tenth frame's boxes also show the balls of bonus frames 11 and 12
		ScoreDTO tenth = scores.get(9), eleventh = scores.get(10);
		if (tenth.isStrike()) {
			tenth.secondShow = eleventh.firstShow;
			tenth.thirdShow = eleventh.isStrike() ? scores.get(11).firstShow : eleventh.secondShow;
		} else if (tenth.isFullScore()) {
			tenth.thirdShow = eleventh.firstShow;
		}
		for (int frame = 0; frame < TOTAL_IDS.length; frame++) {
			ScoreDTO score = scores.get(frame);
			setText(BALL_IDS[frame * 2], score.firstShow);
			setText(BALL_IDS[frame * 2 + 1], score.secondShow);
			setText(TOTAL_IDS[frame], score.totalShow);
		}
		setText(R.id.frame10round3, tenth.thirdShow);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}

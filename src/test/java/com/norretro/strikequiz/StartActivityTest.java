package com.norretro.strikequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends QuestionServerTest {

	private static final int[] ANSWER_IDS = { R.id.answera, R.id.answerb, R.id.answerc, R.id.answerd };

	private StartActivity screen;

	@Test
	public void perfectGameFromTheMenuScores300AndTheMenuLoadsTheNextGame() throws Exception {
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		Button start = menu.get().findViewById(R.id.Button06);
		waitUntil(() -> start.isEnabled());
		start.performClick();
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop();
		screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();

		assertEquals("Frame 1", text(R.id.textframepoint));
		assertEquals("Question 1", text(R.id.textquestion));
		assertEquals("Time 100", text(R.id.texttimenumber));
		for (int frame = 1; frame <= 12; frame++) {
			playFrame(10, 0);
		}
		for (int frame = 1; frame <= 9; frame++) {
			assertEquals("X", text(ball(frame, 1)));
			assertEquals("", text(ball(frame, 2)));
			assertEquals(String.valueOf(30 * frame), text(total(frame)));
		}
		assertEquals("XXX300", text(R.id.frame10round1) + text(R.id.frame10round2) + text(R.id.frame10round3) + text(R.id.total10));
		assertGameOver(300, 300, 300);

		screen.findViewById(R.id.Button03).performClick();
		assertTrue(screen.isFinishing());
		menu.restart().start().resume();
		waitUntil(() -> start.isEnabled() && "START STRIKE".equals(start.getText().toString()));
	}

	@Test
	public void everyAnswerWrongScoresZero() throws Exception {
		startGame();
		for (int frame = 1; frame <= 10; frame++) {
			playFrame(0, 0);
		}
		for (int frame = 1; frame <= 10; frame++) {
			assertEquals("00", text(ball(frame, 1)) + text(ball(frame, 2)));
			assertEquals("0", text(total(frame)));
		}
		assertEquals("", text(R.id.frame10round3));
		assertGameOver(0, 0, 0);
	}

	@Test
	public void openFramesSparesAndStrikeChains() throws Exception {
		startGame();
		playFrame(7, 2);
		assertFrame(1, "7", "2", "9");
		assertEquals("Frame score: 9", text(R.id.spare_text));

		// a spare's total waits for the next frame's first round
		playFrame(7, 3);
		assertFrame(2, "7", "/", "");
		assertEquals("SPARE!", text(R.id.spare_text));
		playFrame(5, 0, false);
		assertEquals("Right in the first round: 5", text(R.id.tvCorrectRemainAnswerMessage));
		assertEquals("Answer the 5 wrong ones again", text(R.id.tvWrongRemainAnswerMessage));
		assertFrame(2, "7", "/", "24");
		assertEquals("5", text(ball(3, 1)));
		assertEquals("", text(ball(3, 2)));
		playFrame(-1, 1);
		assertFrame(3, "5", "1", "30");

		// strike, strike, strike, then 4 and 6, then 3 and 3
		playFrame(10, 0, false);
		assertTrue(tapIfShown(R.id.Strike, R.id.Button01));
		assertFrame(4, "X", "", "");
		playFrame(10, 0);
		playFrame(10, 0);
		assertFrame(4, "X", "", "60");
		assertFrame(5, "X", "", "");
		playFrame(4, 6);
		assertFrame(5, "X", "", "84");
		assertFrame(6, "X", "", "104");
		assertFrame(7, "4", "/", "");
		playFrame(3, 3);
		assertFrame(7, "4", "/", "117");
		assertFrame(8, "3", "3", "123");
	}

	@Test
	public void bonusFramesAfterASpareOrAStrikeInTheTenth() throws Exception {
		startGame();
		for (int frame = 1; frame <= 9; frame++) {
			playFrame(0, 1);
		}
		playFrame(6, 4);
		assertEquals("Frame 11", text(R.id.textframepoint));
		// after a spare only the first round of frame 11 is played
		playFrame(8, 0);
		assertEquals("6/8", text(R.id.frame10round1) + text(R.id.frame10round2) + text(R.id.frame10round3));
		assertEquals("27", text(total(10)));
		assertGameOver(27, 27, 27);

		startGame();
		for (int frame = 1; frame <= 9; frame++) {
			playFrame(0, 0);
		}
		playFrame(10, 0);
		// after a strike frame 11 is played through both rounds
		playFrame(7, 2);
		assertEquals("X72", text(R.id.frame10round1) + text(R.id.frame10round2) + text(R.id.frame10round3));
		assertEquals("19", text(total(10)));
		assertGameOver(19, 27, 23);
	}

	@Test
	public void aFrameEndsWhenItsCountdownRunsOut() throws Exception {
		startGame();
		playFrame(10, 0);
		for (int i = 0; i < 3; i++) {
			answer(true);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GameBusiness.COUNT_DOWN_TIME - 1));
		assertEquals("Frame 2", text(R.id.textframepoint));
		assertEquals("Time 1", text(R.id.texttimenumber));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Time 0", text(R.id.texttimenumber));
		assertEquals("Frame 3", text(R.id.textframepoint));
		assertFrame(1, "X", "", "13");
		assertFrame(2, "3", "0", "16");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.EndFrame).getVisibility());
	}

	private void startGame() throws Exception {
		StartActivity.game = new GameBusiness();
		StartActivity.game.loadData();
		screen = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private void answer(boolean right) {
		int correct = StartActivity.game.getCurrentFrame().getCurrentQuestion().correctAnswer;
		screen.findViewById(ANSWER_IDS[(right ? correct : correct % 4 + 1) - 1]).performClick();
	}

	private void playFrame(int first, int second) {
		playFrame(first, second, true);
	}

	/**
	 * Answers `first` of the first round's 10 questions right (none when -1, to go on in a second
	 * round), then `second` of the second round's right, and taps on at the frame's end.
	 */
	private void playFrame(int first, int second, boolean toTheEnd) {
		for (int i = 0; i < 10 && first >= 0; i++) {
			answer(i < first);
		}
		if (!toTheEnd) {
			return;
		}
		if (tapIfShown(R.id.EndFirstRound, R.id.buttonContinueThisFrame)) {
			int wrong = StartActivity.game.getCurrentFrame().getRemainingQuestionNumber();
			for (int i = 0; i < wrong; i++) {
				answer(i < second);
			}
		}
		if (!tapIfShown(R.id.Strike, R.id.Button01)) {
			tapIfShown(R.id.EndFrame, R.id.Button02);
		}
	}

	private boolean tapIfShown(int overlayId, int buttonId) {
		boolean shown = screen.findViewById(overlayId).getVisibility() == View.VISIBLE;
		if (shown) {
			screen.findViewById(buttonId).performClick();
			assertEquals(View.GONE, screen.findViewById(overlayId).getVisibility());
		}
		return shown;
	}

	private void assertFrame(int frame, String first, String second, String total) {
		assertEquals(first, text(ball(frame, 1)));
		assertEquals(second, text(ball(frame, 2)));
		assertEquals(total, text(total(frame)));
	}

	private void assertGameOver(int score, int highest, int average) {
		assertEquals(View.VISIBLE, screen.findViewById(R.id.GameOver).getVisibility());
		assertEquals("Your score: " + score, text(R.id.overtext));
		assertEquals("Highest: " + highest, text(R.id.textView3));
		assertEquals("Average: " + average, text(R.id.textView4));
	}

	private int ball(int frame, int round) {
		return screen.getResources().getIdentifier("frame" + frame + "round" + round, "id", screen.getPackageName());
	}

	private int total(int frame) {
		return screen.getResources().getIdentifier("total" + frame, "id", screen.getPackageName());
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

package com.norretro.strikequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends QuestionServerTest {

	@Test
	public void startButtonWaitsForTheGameFromTheServer() throws Exception {
		MainActivity menu;
		Button start;
		// the server answers nothing while the test holds it
		synchronized (server) {
			menu = Robolectric.buildActivity(MainActivity.class).setup().get();
			start = menu.findViewById(R.id.Button06);
			waitUntil(() -> "LOADING...".equals(start.getText().toString()));
			assertFalse(start.isEnabled());
			start.performClick();
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
		waitUntil(() -> "START STRIKE".equals(start.getText().toString()));
		assertTrue(start.isEnabled());
		assertTrue(StartActivity.game.isGameReady());

		start.performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		StartActivity.game.startGame();
		assertEquals(12, StartActivity.game.getScores().size());
		assertTrue(StartActivity.game.getCurrentFrame().getCurrentQuestion().question.startsWith("What is"));
	}

	@Test
	public void gamesLoadedOnOneInstanceAskTenDifferentQuestionsAFrameAndNeverRunOut() throws Exception {
		GameBusiness game = new GameBusiness();
		List<String> repeats = new ArrayList<>();
		// 11 games need more than the server's 1200 questions
		Thread games = new Thread(() -> {
			for (int number = 0; number < 11; number++) {
				game.loadData();
				game.startGame();
				for (int frame = 0; frame < 12; frame++) {
					Set<String> questions = new HashSet<>();
					questions.add(game.getCurrentFrame().getCurrentQuestion().question);
					for (int question = 1; question < 10; question++) {
						questions.add(game.getCurrentFrame().nextQuestion().question);
					}
					if (questions.size() < 10) {
						repeats.add("game " + number + " frame " + frame);
					}
					if (frame < 11) {
						game.nextFrame();
					}
				}
			}
		});
		games.setDaemon(true);
		games.start();
		games.join(60000);
		assertFalse(games.isAlive());
		assertEquals(new ArrayList<String>(), repeats);
	}

	@Test
	public void ruleButtonShowsTheRulesAndLeadsBackToTheMenu() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.rule).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), intent.getComponent().getClassName());

		RuleActivity rules = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
		ScrollView scroll = rules.findViewById(R.id.scrollView1);
		String text = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(text.contains("10 frames of 10 questions"));
		assertTrue(text.contains("Strike (X)"));
		assertTrue(text.contains("Spare (/)"));
		assertTrue(text.contains("frame 12"));
		assertTrue(text.contains("100 seconds"));

		rules.findViewById(R.id.Button06).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyCallFailsWithNoServerOrABadStatus() throws Exception {
		pointAtNoServer();
		try {
			WebserviceUtil.apiGetQuestionNumber();
			fail();
		} catch (WebserviceFailedException expected) {
		}
		try {
			WebserviceUtil.apiGetQuestions(Arrays.asList(1, 2));
			fail();
		} catch (WebserviceFailedException expected) {
		}
		GameBusiness game = new GameBusiness();
		game.loadData();
		assertFalse(game.isGameReady());
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).create().get();
		Button start = menu.findViewById(R.id.Button06);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(start.isEnabled());
		start.performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		pointAtServer();
		try {
			WebserviceUtil.apiGetQuestions(Arrays.asList(1, 99999));
			fail();
		} catch (WebserviceFailedException expected) {
			assertTrue(expected.getMessage().contains("HTTP 400"));
		}
	}
}

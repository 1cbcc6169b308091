package com.norretro.strikequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitQuestionActivityTest extends QuestionServerTest {

	private static final int[] FIELD_IDS = { R.id.et_name, R.id.et_q1, R.id.et_q2, R.id.et_q3, R.id.et_q4,
			R.id.et_q5 };

	@Test
	public void submittedQuestionsAreServedAtTheNewIndexes() throws Exception {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.submit).performClick();
		assertEquals(SubmitQuestionActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		int count = WebserviceUtil.apiGetQuestionNumber();

		submit("Ann", "Capital of \"France\"?", "Paris", "Rome", "Oslo", "Bern");
		submit("Bob", "Largest planet?", "Jupiter", "Mars", "Venus", "Earth");
		assertEquals(count + 2, WebserviceUtil.apiGetQuestionNumber());

		List<QuestionDTO> questions = WebserviceUtil.apiGetQuestions(Arrays.asList(count + 1, count));
		assertEquals("Largest planet?", questions.get(0).question);
		assertEquals("Jupiter", answer(questions.get(0), questions.get(0).correctAnswer));
		assertEquals("Capital of \"France\"?", questions.get(1).question);
		assertEquals("Paris", answer(questions.get(1), questions.get(1).correctAnswer));
	}

	@Test
	public void theFormStaysWhenNothingIsSentAndCancelClosesIt() throws Exception {
		int count = WebserviceUtil.apiGetQuestionNumber();
		SubmitQuestionActivity form = fill("Ann", "Capital of France?", "Paris", "", "Oslo", "Bern");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		pointAtNoServer();
		((EditText) form.findViewById(R.id.et_q3)).setText("Rome");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("The question server did not answer"));
		assertFalse(form.isFinishing());
		assertEquals("Rome", ((EditText) form.findViewById(R.id.et_q3)).getText().toString());
		pointAtServer();
		assertEquals(count, WebserviceUtil.apiGetQuestionNumber());

		form.findViewById(R.id.btn_cancel).performClick();
		assertTrue(form.isFinishing());
	}

	private SubmitQuestionActivity fill(String... values) {
		SubmitQuestionActivity form = Robolectric.buildActivity(SubmitQuestionActivity.class).setup().get();
		for (int i = 0; i < FIELD_IDS.length; i++) {
			((EditText) form.findViewById(FIELD_IDS[i])).setText(values[i]);
		}
		return form;
	}

	private void submit(String... values) throws Exception {
		SubmitQuestionActivity form = fill(values);
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> form.isFinishing());
		assertEquals("Your question was sent. Thank you!", ShadowToast.getTextOfLatestToast());
	}

	private static String answer(QuestionDTO question, int number) {
		return new String[] { question.answer1, question.answer2, question.answer3, question.answer4 }[number - 1];
	}
}

package com.norretro.strikequiz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the question server: GET /count, GET /questions?indexes=3,7 and POST /submit.
 */
public class WebserviceUtil {

	/**
	 * The question server's address. It points at this machine, where the stand-in server in
	 * stubs/ listens on port 8088 by default.
	 */
	public static String serverUrl = "http://localhost:8088";

	public static int apiGetQuestionNumber() throws WebserviceFailedException {
		try {
			return new JSONObject(request("GET", "/count", null)).getInt("count");
		} catch (JSONException e) {
			throw new WebserviceFailedException("Bad question count", e);
		}
	}

	/**
	 * @return the questions in the order of the indexes asked
	 */
	public static List<QuestionDTO> apiGetQuestions(List<Integer> indexes) throws WebserviceFailedException {
		try {
			JSONArray array = new JSONArray(request("GET", "/questions?indexes="
					+ AppUtil.mergeIndexesForWebservice(indexes), null));
			List<QuestionDTO> questions = new ArrayList<QuestionDTO>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				QuestionDTO question = new QuestionDTO();
				question.question = item.getString("question");
				question.answer1 = item.getString("answer1");
				question.answer2 = item.getString("answer2");
				question.answer3 = item.getString("answer3");
				question.answer4 = item.getString("answer4");
				question.correctAnswer = item.getInt("correctAnswer");
				questions.add(question);
			}
			return questions;
		} catch (JSONException e) {
			throw new WebserviceFailedException("Bad questions", e);
		}
	}

	/**
	 * Sends a question of the user's own, with its right answer and three wrong ones.
	 */
	public static void apiSubmitQuestion(String name, String question, String rightAnswer,
			String wrongAnswer1, String wrongAnswer2, String wrongAnswer3) throws WebserviceFailedException {
		try {
			String body = "name=" + URLEncoder.encode(name, "UTF-8")
					+ "&question=" + URLEncoder.encode(question, "UTF-8")
					+ "&answer=" + URLEncoder.encode(rightAnswer, "UTF-8")
					+ "&wrong1=" + URLEncoder.encode(wrongAnswer1, "UTF-8")
					+ "&wrong2=" + URLEncoder.encode(wrongAnswer2, "UTF-8")
					+ "&wrong3=" + URLEncoder.encode(wrongAnswer3, "UTF-8");
			request("POST", "/submit", body);
		} catch (IOException e) {
			throw new WebserviceFailedException("Could not encode the question", e);
		}
	}

	private static String request(String method, String path, String formBody) throws WebserviceFailedException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(method);
			if (formBody != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(formBody.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WebserviceFailedException("HTTP " + status + " for " + path, null);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new WebserviceFailedException("No answer from " + serverUrl, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

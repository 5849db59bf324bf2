/*
 * Drives the exam screen through Flow as a candidate would, entering course Test_4 from the
 * launcher with regn. r42 and name Asha. The assertions quote that course's six questions and its
 * countdown. The tests cover moving between questions, scoring on submit, quitting, running out of
 * time, a failed score write, recreation and a course with no questions. Each test starts its own
 * exam; the score file on external storage and the MyPrefs attempt count are checked where a test
 * depends on them.
 */
package com.example.offlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

	/**
	 * Reads the line that lists the unanswered question numbers; each number is followed by a
	 * comma and a space, the last one included.
	 */
	private static String unanswered(Assessment exam) {
		return Flow.text(exam, R.id.txtUnanswered);
	}

	@Test
	public void examOpensOnTheFirstQuestionWithTheCountdown() throws Exception {
		Assessment exam = Flow.startExam("r42", "Asha");
		assertEquals("Total Questions: 6\nQuestion: 1", Flow.text(exam, R.id.textViewQH));
		assertEquals("A train covers 180 km in 3 hours. What is its speed?", Flow.text(exam, R.id.txtForgotPasswd));
		assertEquals("50 km/h", Flow.text(exam, R.id.radio0));
		assertEquals("60 km/h", Flow.text(exam, R.id.radio1));
		assertEquals("70 km/h", Flow.text(exam, R.id.radio2));
		assertEquals("90 km/h", Flow.text(exam, R.id.radio3));
		assertEquals("Unanswered Question(s): 1, 2, 3, 4, 5, 6, ", unanswered(exam));
		String countdown = Flow.text(exam, R.id.countdown);
		assertTrue(countdown, countdown.startsWith("Test_4: Aptitude"));
		// the first tick shows 00:59:59; a slow machine may have run a second one
		assertTrue(countdown, countdown.matches("(?s).*\nRegn\\. No\\.: R42  ASHA\nTime remained: 00:59:5[89]"));
		// Waits past two ticks and runs the posted updates, so the clock must have moved. The last
		// eight characters are HH:MM:SS at a fixed width, so string order is time order: 00:59:57
		// sorts before 00:59:59.
		Thread.sleep(2100);
		Flow.idle();
		String later = Flow.text(exam, R.id.countdown);
		assertTrue(later, later.substring(later.length() - 8).compareTo(countdown.substring(countdown.length() - 8)) < 0);
	}

	@Test
	public void answeringFollowsNextPreviousClearAndTheSpinner() {
		Assessment exam = Flow.startExam("r42", "Asha");
		Flow.choose(exam, R.id.radio1);
		Flow.click(exam, R.id.btnNext);
		assertEquals("Total Questions: 6\nQuestion: 2", Flow.text(exam, R.id.textViewQH));
		// -1 means no option is checked: moving on to question 2 clears the group, and going back
		// restores question 1's saved choice.
		assertEquals(-1, ((RadioGroup) exam.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("Unanswered Question(s): 2, 3, 4, 5, 6, ", unanswered(exam));
		Flow.click(exam, R.id.btnPrev);
		assertEquals("Total Questions: 6\nQuestion: 1", Flow.text(exam, R.id.textViewQH));
		assertEquals(R.id.radio1, ((RadioGroup) exam.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		Flow.click(exam, R.id.btnClear);
		assertEquals(-1, ((RadioGroup) exam.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		((Spinner) exam.findViewById(R.id.spinner1)).setSelection(3);
		Flow.idle();
		assertEquals("Total Questions: 6\nQuestion: 4", Flow.text(exam, R.id.textViewQH));
		assertEquals("All roses are flowers. Some flowers fade quickly. Which follows?", Flow.text(exam, R.id.txtForgotPasswd));
		assertEquals("Unanswered Question(s): 1, 2, 3, 4, 5, 6, ", unanswered(exam));
	}

	@Test
	public void submitScoresTheAnswersAndOpensTheResult() throws Exception {
		Assessment exam = Flow.startExam("r42", "Asha");
		// Questions 1, 2, 4 and 5 get a choice, giving 4 attended, 2 correct and 2 incorrect.
		// Question 5 is never left with Next, so submit must read the choice still on screen.
		Flow.choose(exam, R.id.radio1); // 1: right
		Flow.click(exam, R.id.btnNext);
		Flow.choose(exam, R.id.radio0); // 2: wrong
		Flow.click(exam, R.id.btnNext);
		Flow.click(exam, R.id.btnNext); // 3: skipped
		Flow.choose(exam, R.id.radio3); // 4: right
		Flow.click(exam, R.id.btnNext);
		Flow.choose(exam, R.id.radio0); // 5: wrong, on screen at submit; 6: unattended
		Flow.click(exam, R.id.btnEndTest);
		assertEquals("Submit test?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Test is Successful!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The score file is named from the course code and the upper-cased regn. number, and the
		// attempt counter under the course code goes from 0 to 1.
		File score = new File(Environment.getExternalStorageDirectory(), "Test_4_R42_Score.txt");
		String written = new String(Files.readAllBytes(score.toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("Student Name: ASHA") && written.contains("Questions attended: 4")
				&& written.contains("Answered correct: 2"));
		assertEquals(1, exam.getSharedPreferences("MyPrefs", 0).getInt("Test_4", 0));
		DisplayResult result = Flow.follow(exam, DisplayResult.class);
		// Question 3 was shown but left blank, so it reads Skipped; question 6 was never shown, so
		// it reads Unattended.
		Flow.click(result, R.id.btnNext);
		String shown = Flow.text(result, R.id.textView2);
		assertTrue(shown, shown.contains("\nNo. of Attempt: 1\nTotal Questions: 6\nAnswered: 4\nCorrect: 2\nIncorrect: 2\nScored: 1.5/6\n"));
		assertTrue(shown, shown.contains("Question 2) Two coins are tossed. What is the probability of getting two heads?\nYour answer: 1/2\nCorrect answer: 1/4"));
		assertTrue(shown, shown.contains("Question 3) Find the next number: 2, 6, 12, 20, 30, ?\nYour answer: Skipped"));
		assertTrue(shown, shown.contains("Question 6) Choose the correctly spelt word.\nYour answer: Unattended\nCorrect answer: Accommodate"));
	}

	@Test
	public void backAsksThenReturnsToTheLauncherWithTheCandidate() {
		Assessment exam = Flow.startExam("r42", "Asha");
		// Back asks first; only Yes returns to the launcher, which receives the regn. number
		// upper-cased along with the course code.
		exam.onBackPressed();
		Flow.idle();
		assertEquals("Quit test?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		TakeTestActivity launcher = Flow.follow(exam, TakeTestActivity.class);
		assertEquals("R42", launcher.regNo);
		assertEquals("Test_4", launcher.courseCode);
		assertTrue(exam.isFinishing());
	}

	@Test
	public void timeOverStopsNavigationAndAsksToSubmit() {
		Assessment exam = Flow.startExam("r42", "Asha");
		// Setting the remaining time to one second lets a single doWork tick reach zero, which
		// disables navigation and raises the submit dialog.
		exam.endHour = 0;
		exam.endMinute = 0;
		exam.endSecond = 1;
		exam.doWork();
		Flow.idle();
		assertEquals("Test time over!", ShadowToast.getTextOfLatestToast());
		assertFalse(exam.findViewById(R.id.btnNext).isEnabled());
		assertFalse(exam.findViewById(R.id.btnPrev).isEnabled());
		assertEquals("Submit test?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// No leaves the submit dialog on screen, so once time is over the exam cannot go on.
		Flow.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void failedUploadAsksAgainAndKeepsTheExam() {
		Assessment exam = Flow.startExam("r42", "Asha");
		Flow.choose(exam, R.id.radio1);
		File score = new File(Environment.getExternalStorageDirectory(), "Test_4_R42_Score.txt");
		// A directory at the score file's path makes the write fail. The exam then shows problem,
		// keeps its dialog, starts no result screen and leaves the attempt count at 0.
		score.mkdirs(); // the score file cannot be written
		Flow.click(exam, R.id.btnEndTest);
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("problem", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(null, shadowOf(exam).getNextStartedActivity());
		assertEquals(0, exam.getSharedPreferences("MyPrefs", 0).getInt("Test_4", 0));
		Flow.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		String countdown = Flow.text(exam, R.id.countdown);
		// After No, one more doWork tick must change the countdown text, which shows the exam is
		// still running.
		exam.doWork();
		Flow.idle();
		assertFalse(countdown.equals(Flow.text(exam, R.id.countdown)));

		// With the directory gone, the same exam submits, and the answer given before the failure
		// still counts as correct.
		score.delete();
		Flow.click(exam, R.id.btnEndTest);
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Test is Successful!", ShadowToast.getTextOfLatestToast());
		DisplayResult result = Flow.follow(exam, DisplayResult.class);
		Flow.click(result, R.id.btnNext);
		assertTrue(Flow.text(result, R.id.textView2).contains("\nCorrect: 1\n"));
	}

	@Test
	public void recreatingTheExamStopsTheOldCountdown() throws Exception {
		Assessment exam = Flow.startExam("r42", "Asha");
		// Keeps the first instance's countdown thread, which must end within the three-second join
		// after recreate.
		Thread countdown = exam.myThread;
		exam.recreate();
		Flow.idle();
		countdown.join(3000);
		assertFalse(countdown.isAlive());
	}

	@Test
	public void courseWithoutQuestionsAsksToRetry() {
		// Test_9 has no questions. The launcher is built straight from an intent carrying the
		// course code and module, and Yes on the Retry! dialog returns to the launcher with the
		// same code.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TakeTestActivity.class);
		intent.putExtra("courseCode", "Test_9");
		intent.putExtra("module", "Test");
		TakeTestActivity launcher = Robolectric.buildActivity(TakeTestActivity.class, intent).setup().get();
		Flow.enterCandidate(launcher, "r42", "Asha");
		launcher.findViewById(R.id.btnStart).performClick();
		Assessment exam = Flow.follow(launcher, Assessment.class);
		assertEquals("Retry!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Test_9", Flow.follow(exam, TakeTestActivity.class).courseCode);
	}
}

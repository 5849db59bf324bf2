/*
 * Checks the result screen that submitting an exam opens, building it directly from the intent the
 * exam started so it can be rebuilt or recreated freely. One test recreates the screen and reads
 * the right-answer count. The other runs share, logout, the exit button and About, all from the
 * same intent.
 */
package com.example.offlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DisplayResultTest {

	/** The intent of the result screen that submitting this exam on its current question starts. */
	private static Intent resultIntent(Assessment exam) {
		Flow.click(exam, R.id.btnEndTest);
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return shadowOf(exam).getNextStartedActivity();
	}

	private static Intent afterMenu(Intent intent, int itemId, boolean confirm) {
		// Each call builds a fresh result screen, so a menu action in one call never affects the
		// next. confirm is for items that ask Close app? first.
		DisplayResult result = Robolectric.buildActivity(DisplayResult.class, intent).setup().get();
		Flow.menu(result, itemId);
		if (confirm) {
			assertEquals("Close app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		}
		return shadowOf(result).getNextStartedActivity();
	}

	private static void assertExit(Intent intent) {
		assertEquals(TakeTestActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("EXIT", false));
		// An exit goes to the launcher with EXIT set and FLAG_ACTIVITY_CLEAR_TOP, and a launcher
		// built from that intent finishes at once.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(Robolectric.buildActivity(TakeTestActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void recreatedResultCountsTheRightAnswers() {
		Assessment exam = Flow.startExam("r42", "Asha");
		Flow.choose(exam, R.id.radio1);
		ActivityController<DisplayResult> controller = Robolectric.buildActivity(DisplayResult.class,
				resultIntent(exam)).setup();
		Flow.click(controller.get(), R.id.btnNext);
		final List<String> calls = new ArrayList<String>();
		// Records the old instance's lifecycle calls to prove that recreate really stopped and
		// destroyed it before the new instance is read.
		controller.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) { calls.add("stopped"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) { calls.add("destroyed"); }
		});
		controller.recreate();
		assertEquals(Arrays.asList("stopped", "destroyed"), calls);
		String shown = Flow.text(controller.get(), R.id.textView2);
		// The summary ends with the right-answer count: 1 here, for the second option of question
		// 1.
		assertTrue(shown, shown.endsWith("Answered 1 correct(s)!"));
	}

	@Test
	public void shareLogoutQuitAndAboutLeaveTheResult() {
		// Nothing is answered before submit, so the shared text shows zeros and Scored: 0.0/6.
		Intent intent = resultIntent(Flow.startExam("r42", "Asha"));

		Intent chooser = afterMenu(intent, R.id.share, false);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nTotal Questions: 6\nAnswered: 0\nCorrect: 0\nIncorrect: 0\nScored: 0.0/6"));

		assertExit(afterMenu(intent, R.id.logout, true));

		DisplayResult result = Robolectric.buildActivity(DisplayResult.class, intent).setup().get();
		// button2 exits like logout, but without a confirming dialog.
		Flow.click(result, R.id.button2);
		assertExit(shadowOf(result).getNextStartedActivity());

		Intent about = afterMenu(intent, R.id.about, false);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// About receives the course folder name.
		assertEquals("offlinetest folder", about.getStringExtra("courseFolder"));
	}
}

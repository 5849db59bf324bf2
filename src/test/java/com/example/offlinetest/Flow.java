/*
 * Helpers that move through the app's screens on Robolectric's main looper. They launch the app,
 * answer the candidate dialogs, click buttons, menu items and dialog buttons, and build the
 * activity that an intent started. Each action that posts work is followed by idle, so the next
 * assertion sees its result.
 */
package com.example.offlinetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers that walk the app as a user does. */
class Flow {
	/**
	 * The test key the launcher accepts; TakeTestActivityTest shows that another value is refused.
	 */
	static final String KEY = "mbk12t";

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the manifest's launcher activity. */
	static TakeTestActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.offlinetest");
		return (TakeTestActivity) Robolectric.buildActivity(TakeTestActivity.class, launch).setup().get();
	}

	/** Types text into the showing input dialog whose field has this hint, and taps Ok. */
	static void answer(String hint, String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches newest first among the dialogs still showing and matches on the field's hint,
		// so a dialog is found by what it asks rather than by its position.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			if (d.isShowing() && d instanceof AlertDialog) {
				EditText input = (EditText) ((ShadowAlertDialog) shadowOf(d)).getView();
				if (input != null && hint.equals(input.getHint().toString())) {
					input.setText(text);
					((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					idle();
					return;
				}
			}
		}
		throw new AssertionError("no dialog asks for " + hint);
	}

	/** Taps the launcher's button and gives the key, regn. number and name. */
	static void enterCandidate(TakeTestActivity activity, String regNo, String name) {
		activity.findViewById(R.id.btnStart).performClick();
		idle();
		// Given in the order name, regn. number, key; each field is found by its hint, not by its
		// position.
		answer("Name", name);
		answer("Regn. Number", regNo);
		answer("Test Key", KEY);
	}

	/** Clicks the given button of the latest dialog. */
	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Builds the activity that the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A null or different next intent fails the test and reports what was actually started.
		if (next == null || !next.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
		// setup drives create, start and resume, and idle then runs anything those steps posted.
		T activity = Robolectric.buildActivity(cls, next).setup().get();
		idle();
		return activity;
	}

	/** From the launcher, through the three dialogs and Start Test, into the exam. */
	static Assessment startExam(String regNo, String name) {
		TakeTestActivity launcher = launch();
		enterCandidate(launcher, regNo, name);
		// This is the second click: after the three answers the same button reads Start Test and
		// starts the exam.
		launcher.findViewById(R.id.btnStart).performClick();
		return follow(launcher, Assessment.class);
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the given item of the activity's options menu. */
	static void menu(Activity activity, int itemId) {
		// The menu is built on a fresh RoboMenu through the activity's own onCreateOptionsMenu
		// before the item is clicked.
		activity.onCreateOptionsMenu(new RoboMenu(activity));
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	/** Checks the given option of the exam's question on screen. */
	static void choose(Assessment exam, int radioId) {
		((RadioGroup) exam.findViewById(R.id.radioGroup1)).check(radioId);
	}

	static void click(Activity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		idle();
	}
}

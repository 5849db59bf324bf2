/*
 * Checks the launcher's candidate dialogs and its logout item, starting each test from the
 * manifest's launch intent.
 */
package com.example.offlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeTestActivityTest {

	@Test
	public void candidateInformationNeedsTheKeyRegnAndName() {
		TakeTestActivity activity = Flow.launch();
		assertEquals("Candidature Information", Flow.text(activity, R.id.btnStart));
		Flow.click(activity, R.id.btnStart);
		// A wrong key shows Invalid Key!, and the key dialog is asked again.
		Flow.answer("Test Key", "wrong");
		assertEquals("Invalid Key!", ShadowToast.getTextOfLatestToast());
		Flow.answer("Test Key", Flow.KEY);
		Flow.answer("Regn. Number", "r42");
		// The button label changes to Start Test only once the name is given, and the greeting
		// shows the name upper-cased.
		assertEquals("Candidature Information", Flow.text(activity, R.id.btnStart));
		Flow.answer("Name", "Asha");
		assertEquals("Start Test", Flow.text(activity, R.id.btnStart));
		assertTrue(Flow.text(activity, R.id.txtInfo).endsWith("ASHA,\nTake Test. Good luck!"));
	}

	@Test
	public void logoutAsksThenClosesTheApp() {
		TakeTestActivity activity = Flow.launch();
		// Logout asks Close app?, and Yes finishes the launcher.
		Flow.menu(activity, R.id.logout);
		assertEquals("Close app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Flow.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}

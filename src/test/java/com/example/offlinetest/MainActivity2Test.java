package com.example.offlinetest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Base64;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

	/** From the launcher's menu, About. */
	private static AboutActivity about() {
		TakeTestActivity launcher = Flow.launch();
		Flow.menu(launcher, R.id.about);
		return Flow.follow(launcher, AboutActivity.class);
	}

	/** The intent that About's Close starts. */
	private static Intent coursePageIntent() {
		AboutActivity about = about();
		Flow.click(about, R.id.closeAbt);
		return shadowOf(about).getNextStartedActivity();
	}

	private static List<String> titles(MainActivity2 page) {
		ListView list = (ListView) page.findViewById(R.id.listView1);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(list.getAdapter().getItem(i).toString());
		return titles;
	}

	@Test
	public void aboutShowsTheCreditsAndHandsTheCourseToTheCoursePage() {
		AboutActivity about = about();
		assertTrue(Flow.text(about, R.id.developer).contains("This app has been developed by:"));
		about.onBackPressed();
		Intent back = shadowOf(about).getNextStartedActivity();
		Intent close = coursePageIntent();
		for (Intent intent : new Intent[] { back, close }) {
			assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
			assertEquals("Test_4", intent.getStringExtra("courseCode"));
			assertEquals("offlinetest folder", intent.getStringExtra("courseFolder"));
			assertTrue(intent.getStringExtra("courseDesc").startsWith("Aptitude"));
		}
	}

	@Test
	public void coursePageTicksAndStartsTheExam() throws Exception {
		MainActivity2 page = Robolectric.buildActivity(MainActivity2.class, coursePageIntent()).setup().get();
		Thread.sleep(1200);
		Flow.idle();
		assertEquals("Subject: Mobile Online Test", Flow.text(page, R.id.courseName));
		String today = Flow.text(page, R.id.today);
		assertFalse(today.isEmpty());
		Thread.sleep(2200);
		Flow.idle();
		assertNotEquals(today, Flow.text(page, R.id.today));

		Flow.click(page, R.id.assessment);
		TakeTestActivity launcher = Flow.follow(page, TakeTestActivity.class);
		Flow.enterCandidate(launcher, "r7", "Ravi");
		launcher.findViewById(R.id.btnStart).performClick();
		Assessment exam = Flow.follow(launcher, Assessment.class);
		assertEquals("Total Questions: 6\nQuestion: 1", Flow.text(exam, R.id.textViewQH));
	}

	@Test
	public void documentsAreListedByModuleAndOpened() throws Exception {
		ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class, coursePageIntent()).setup();
		MainActivity2 page = controller.get();
		Flow.click(page, R.id.note);
		Flow.click(page, R.id.button2);
		assertEquals(java.util.Arrays.asList("Time and Distance", "Probability"), titles(page));
		Flow.click(page, R.id.btnNext);
		assertEquals(4, titles(page).size());
		Flow.click(page, R.id.ppt);
		Flow.click(page, R.id.btnEndTest);
		assertEquals(java.util.Arrays.asList("Logical Reasoning"), titles(page));
		Flow.click(page, R.id.solved);
		Flow.click(page, R.id.button4);
		assertEquals(java.util.Arrays.asList("English Solved Bank"), titles(page));

		Flow.click(page, R.id.note);
		Flow.click(page, R.id.button2);
		ListView list = (ListView) page.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(0); // no such folder
		assertEquals("No such path", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(page).getNextStartedActivity());

		File ext = Environment.getExternalStorageDirectory();
		byte[] original = "a course document \u0000\u00ff".getBytes("ISO-8859-1");
		File folder = new File(ext, "Library/offlinetest folder/1_NOTES/FILES/probability");
		folder.mkdirs();
		Files.write(new File(folder, "probability.docx").toPath(), Base64.encode(original, Base64.DEFAULT));
		shadowOf(list).performItemClick(1);
		Flow.idle();
		Intent view = shadowOf(page).getNextStartedActivity();
		File config = new File(ext, "configfile");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
		assertEquals("file://" + config.getPath(), view.getData().toString());
		assertArrayEquals(original, Files.readAllBytes(config.toPath()));
		controller.pause().stop().restart().start().resume();
		assertFalse(config.exists());
	}

	@Test
	public void compileStartsTheCompilerAppWhenPresentAndOnline() {
		MainActivity2 page = Robolectric.buildActivity(MainActivity2.class, coursePageIntent()).setup().get();
		Flow.click(page, R.id.compile);
		assertEquals("Unable to start Compiler", ShadowToast.getTextOfLatestToast());

		// Robolectric's package manager stands in for the outside compiler app.
		ComponentName compiler = new ComponentName("com.motionapps.onlinecompiler", "com.motionapps.onlinecompiler.Main");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(compiler);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(compiler, launcher);
		Flow.click(page, R.id.compile);
		assertEquals(compiler, shadowOf(page).getNextStartedActivity().getComponent());

		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Flow.click(page, R.id.compile);
		assertEquals("Network connection unavailable", ShadowToast.getTextOfLatestToast());
	}
}

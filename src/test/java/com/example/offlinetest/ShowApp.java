/*
 * Prints the launcher activity's title, a tree of its content views and its options menu items to
 * standard output, all within one Robolectric test.
 */
package com.example.offlinetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The start command (see README): runs the manifest's launcher activity under Robolectric and
 * prints what its screen shows. Surefire's default patterns skip this class.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

	@Test
	public void show() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launch intent rather than a fixed name, so
		// the output follows whichever launcher the manifest names.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + cls.getSimpleName() + ": " + activity.getTitle());
		// Starts at android.R.id.content, which leaves out the window decoration.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
		RoboMenu menu = new RoboMenu(activity);
		// The menu's items are only listed; none is clicked.
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println("menu: " + activity.getResources().getResourceEntryName(item.getItemId()) + " \"" + item.getTitle() + "\"");
		}
	}

	private static void print(View view, String indent) {
		// Views whose id is not above 0 print no #name. Only TextViews and their subclasses,
		// buttons included, print their text.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		// Each level of nesting adds two spaces of indent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

/*
 * Shows the outcome of a finished test and lets the user leave, share it or open the about screen.
 * onCreate reads the course, scores, counts and the question, correct-answer and user-answer
 * arrays from the intent, then builds a per-question review and a full summary. The next button
 * copies that summary into a text view. The attempt number is read from the "MyPrefs" preferences
 * under the course code. Quit, back and the confirmed logout each start TakeTestActivity with
 * CLEAR_TOP and an EXIT extra and then finish, while the share item mails the summary text.
 */
package com.example.offlinetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class DisplayResult extends Activity {

	Button quit, displayResult;
	TextView examComplete, resultDisplay;
	String name, regNo, courseCode, courseDesc, courseFolder;
	double newMark;
	int counter, mark, correct, incorrect, totalQues, attempt;
	List arrlist;
	/**
	 * These 100-slot arrays are replaced by the intent's arrays in onCreate, so their size does
	 * not limit the review.
	 */
	String questions[] = new String[100];
	String answers[] = new String[100];
	String userAnswers[] = new String[100];
	StringBuilder sb, result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_result);

		Bundle bun = getIntent().getExtras();
		courseCode = bun.getString("courseCode");
		courseDesc = bun.getString("courseDesc");
		courseFolder = bun.getString("courseFolder");
		regNo = bun.getString("regNo");
		name = bun.getString("name");
		correct = bun.getInt("correct");
		incorrect = bun.getInt("incorrect");
		// newMark is a double, so the score prints with a decimal point, for example 2.0/3.
		newMark = bun.getDouble("totalMarks");
		answers = bun.getStringArray("answers");
		userAnswers = bun.getStringArray("userAnswers");
		questions = bun.getStringArray("questions");
		counter = bun.getInt("totalAttended");
		totalQues = bun.getInt("totalQues");
		
		displayResult = (Button) findViewById(R.id.btnNext);
		quit = (Button) findViewById(R.id.button2);
		examComplete = (TextView) findViewById(R.id.txtForgotPasswd);
		resultDisplay = (TextView) findViewById(R.id.textView2);
		
		SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		// An attempt count of 1 is shown when no value is stored for this course code.
		attempt = settings.getInt(courseCode, 1);
		
		sb = new StringBuilder();
		result = new StringBuilder();
		
		// Questions are read from index 1 up to totalQues inclusive, so slot 0 is skipped and each
		// array needs at least totalQues + 1 entries; with totalQues 3 the loop reads indices 1, 2
		// and 3, and a shorter array makes it throw.
		for(int i = 1; i <= totalQues; i++)
		{
			sb.append("\n\nQuestion " + (i) + ") " + questions[i] + "\nYour answer: " + userAnswers[i] + "\nCorrect answer: " + answers[i]);
		}
		
		// result keeps the summary text for sendEmail; the next button builds the same text again
		// for the screen.
		result.append(courseCode + ": " + courseDesc + "\n" +
				"\nSCORE:\n" +
				"\nNo. of Attempt: " + attempt +
				"\nTotal Questions: " + totalQues +
				"\nAnswered: " + counter +
				"\nCorrect: " + correct +
				"\nIncorrect: "+ incorrect + 
				"\nScored: " + newMark + "/" + totalQues +
				"\n\nREVIEW:" +
				sb.toString());
		
		quit.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(getApplicationContext(), TakeTestActivity.class);
				// CLEAR_TOP removes activities stacked above an existing TakeTestActivity, and the
				// EXIT extra is passed for that activity to read.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
				finish();
			}
		});
		
		displayResult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				resultDisplay.setText(courseCode + ": " + courseDesc + "\n" +
						"\nSCORE:\n" +
						"\nNo. of Attempt: " + attempt +
						"\nTotal Questions: " + totalQues +
						"\nAnswered: " + counter +
						"\nCorrect: " + correct +
						"\nIncorrect: "+ incorrect + 
						"\nScored: " + newMark + "/" + totalQues +
						"\n\nREVIEW:" +
						sb.toString());
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The arrays, incorrect and newMark are not saved; onCreate reads them again from the
		// intent. correct is saved under "mark", which the restored summary reads.
		outState.putString("courseCode", courseCode);
		outState.putString("courseDesc", courseDesc);
		outState.putString("courseFolder", courseFolder);
		outState.putString("regNo", regNo);
		outState.putString("name", name);
		outState.putInt("counter", counter);
		outState.putInt("mark", correct);
		outState.putInt("totalQues", totalQues);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		courseCode = savedInstanceState.getString("courseCode");
		courseDesc = savedInstanceState.getString("courseDesc");
		courseFolder = savedInstanceState.getString("courseFolder");
		regNo = savedInstanceState.getString("regNo");
		name = savedInstanceState.getString("name");
		counter = savedInstanceState.getInt("counter");
		// mark is only set here, from the value saved as correct, and is used only in the shorter
		// summary below.
		mark = savedInstanceState.getInt("mark");
		totalQues = savedInstanceState.getInt("totalQues");

		// This runs after onCreate, so after recreation the text view shows this shorter summary
		// until the next button replaces it with the full one.
		resultDisplay.setText(courseCode + " Score:\n\n" + "\nTotal Questions: "
				+ totalQues + "\n" + "Answered " + counter + " question(s)\n"
				+ "Answered " + mark + " correct(s)!");
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(getApplicationContext(),
				TakeTestActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			System.out.println("Called at app end");
			String packageName = getApplicationContext().getPackageName();
			String DB_PATH = String.format("//data//data//%s//databases//",
					packageName);
			File file = new File(DB_PATH + "Test");
			// deleteOnExit only registers the path for removal when the virtual machine ends
			// normally; nothing is removed during this call, and the same holds for the
			// external-storage path below.
			file.deleteOnExit();

			System.out.println("Deleted internal db");
			
			file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "Test");
			file.deleteOnExit();
			
			System.out.println("Deleted sdcard db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean wasHandled = true;
		// Share, logout and about return true; any other item returns what the superclass reports
		// for it.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.share:
			sendEmail();
			break;

		case R.id.logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The activity is finished only when Yes is chosen; No just dismisses the dialog.
			builder.setMessage("Close app?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(
											getApplicationContext(),
											TakeTestActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("EXIT", true);
									startActivity(intent);
									finish();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog d = builder.create(); // Create an alert dialog object
												// through builder
			d.setTitle("Confirm Logout");
			d.show(); // Display the alert dialog on interface
			break;

		case R.id.about:
			// The course extras go to AboutActivity, which hands them on to MainActivity2.
			Intent ii = new Intent(getApplicationContext(), AboutActivity.class);
			ii.putExtra("courseCode", courseCode);
			ii.putExtra("courseDesc", courseDesc);
			ii.putExtra("courseFolder", courseFolder);
			startActivity(ii);
			// This activity is finished, so leaving the about screen goes to MainActivity2 rather
			// than back here.
			finish();
			break;

		default:
			wasHandled = super.onOptionsItemSelected(item);
		}

		return wasHandled;
	}

	private void sendEmail() {
		String TO[] = { "" };
		String CC[] = { "" };

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Test Result");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,	result.toString());

		try {
			// The activity finishes once the chooser is started; if no app can handle it,
			// ActivityNotFoundException leaves this screen open and shows a toast instead.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(DisplayResult.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}

}

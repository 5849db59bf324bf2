/*
 * Runs a timed multiple-choice test on one screen. It copies the bundled SQLite database from
 * assets into the app's databases folder, opens it, and reads every question of the course table
 * for the chosen module. It shows one question at a time with four radio options. The next,
 * previous and spinner controls all end up in the next and prev click handlers. These store the
 * checked option's text in userAnswers at the current index, load the new row and restore its
 * check. A background thread counts down from one hour through doWork and getReminingTime and
 * forces submit at zero, while submit scores, uploads for the "Test" module and opens
 * DisplayResult.
 */
package com.example.offlinetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Assessment extends Activity {
	/**
	 * Serves both as the asset file name and as the file name the copy gets under the app's
	 * databases directory.
	 */
	private static final String DB_NAME = "Test";
	Button next, prev, submit, unanswer;
	TextView countdown, txtUnanswered;
	TextView questionBlank, questionHeader;
	RadioGroup radioGroup;
	RadioButton rb, option1, option2, option3, option4;
	SQLiteDatabase myQuery;
	Cursor resultSet;
	private SQLiteDatabase database;
	ExternalDbOpenHelper dbOpenHelper;
	String courseCode, courseFolder, courseDesc, regNo, name, module;
	int totalQues;
	Spinner spinner1;
	ArrayAdapter<String> spinnerArrayAdapter;
	Calendar calendar;
	private static final String TAG_SUCCESS = "success";
	private JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;
	private String url_download_question;
	private static String url_upload_result;

	private static final int duration = 60;
	int secCtr;
	AsyncTask<String, Integer, String> success2;
	/**
	 * rndCounter is the question number put into the row queries, and every handler sets it to
	 * counter first; the end fields hold the time left and are lowered once per tick by
	 * getReminingTime.
	 */
	int rndCounter, endHour, endMinute, endSecond;
	/**
	 * counter is the 1-based number of the question on screen; counterFinal goes up with forward
	 * moves and is only logged at submit.
	 */
	int counter = 1, falseClick = 0, counterFinal = 1;
	int index = 0;
	String url;
	List arrlist;
	/**
	 * Question-indexed arrays use slots 1 to totalQues and leave slot 0 empty, so at most 99 rows
	 * fit; a 100th row throws inside the load loop and ends in tryAgain.
	 */
	String[] userAnswers = new String[100];
	String[] answers = new String[100];
	String[] questions = new String[100];
	/**
	 * Marks an index whose stored answer could not be compared, so counterFinal is raised only
	 * once for it.
	 */
	boolean[] attended = new boolean[100];
	/**
	 * Indexed from 0, so question n lives at n - 1; true means the question shows in the
	 * unanswered list.
	 */
	boolean[] unansArray = new boolean[100];
	Thread myThread = null;
	/**
	 * testOver stops the countdown text from updating, and when it is already true at thread start
	 * the countdown loop never runs.
	 */
	boolean success, testOver;
	Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment);

		// Permits disk and network work on the main thread, so the asset copy, the database opens
		// and the submit upload are not rejected by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		url_upload_result = url + "/upload_result.php";
		url_download_question = url + "/download_ques.php";

		// Takes the first address parsed from assets/server.xml; with an empty list get(0) throws,
		// the catch only prints, and url stays as it was.
		try {
			ArrayList<ServAddr> myList = funURL();
			url = myList.get(0).getUrl();
			accessWebService();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		txtUnanswered = (TextView) findViewById(R.id.txtUnanswered);
		unanswer = (Button) findViewById(R.id.btnClear);
		next = (Button) findViewById(R.id.btnNext);
		prev = (Button) findViewById(R.id.btnPrev);
		prev.setEnabled(false);
		countdown = (TextView) findViewById(R.id.countdown);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		questionHeader = (TextView) findViewById(R.id.textViewQH);
		questionBlank = (TextView) findViewById(R.id.txtForgotPasswd);
		option1 = (RadioButton) findViewById(R.id.radio0);
		option2 = (RadioButton) findViewById(R.id.radio1);
		option3 = (RadioButton) findViewById(R.id.radio2);
		option4 = (RadioButton) findViewById(R.id.radio3);
		submit = (Button) findViewById(R.id.btnEndTest);

		// When the intent has no extras, getExtras returns null and getString throws, so the
		// defaults are used; an extras bundle that lacks a key gives null without any exception.
		try {
			Bundle bun = getIntent().getExtras();
			courseCode = bun.getString("courseCode");
			courseFolder = bun.getString("courseFolder");
			courseDesc = bun.getString("courseDesc");
			module = bun.getString("module");
		} catch (Exception e) {
			courseCode = "offlinetest";
			courseFolder = "offlinetest folder";
			courseDesc = "offlinetest desc";
			module = "Test";
		}

		// regNo and name stay null when they are not supplied.
		try {
			Bundle bun = getIntent().getExtras();
			regNo = bun.getString("regNo");
			name = bun.getString("name");
		} catch (Exception e) {
		}
		System.out.println(courseCode + " " + courseDesc + " " + courseFolder
				+ " " + module + " " + regNo + " " + name);

		// The asset is copied over the database file on every creation, so each run starts from
		// the bundled content and drops earlier changes.
		try {

			// Open your local db as the input stream
			String packageName = this.getApplicationContext().getPackageName();
			String DB_PATH = String.format("//data//data//%s//databases//",
					packageName);
			System.out.println("Package name: " + DB_PATH);

			InputStream myInput = getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.close();
			myInput.close();

			// This first open and close only checks the database; a SQLException is printed, and
			// the second open below runs regardless.
			try {
				dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
				database = dbOpenHelper.openDataBase();
				database.close();
				dbOpenHelper.close();
			} catch (SQLException e) {
				e.printStackTrace();

			}

			dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);

			myQuery = dbOpenHelper.openDataBase();

			// The clock is set to 1:00:00 only when the database opened; otherwise the end fields
			// keep their default of zero.
			if (myQuery != null) {
				endHour = 1;
				endMinute = endSecond = 0;

			}
			// The countdown thread starts before any question is loaded, so it ticks even while
			// loading fails and tryAgain is shown.
			calendar = Calendar.getInstance();
			testOver = false;
			runnable = new CountDownRunner();
			myThread = new Thread(runnable);
			myThread.start();

			// Fills slots from 1 upward in cursor order, marking each answer "Unattended" and
			// unanswered; the table name is concatenated into the SQL while module is bound as a
			// parameter.
			try {
				if (myQuery != null) {
					resultSet = myQuery.rawQuery("SELECT  * FROM " + courseCode
							+ " WHERE module = ?", new String[] { module });
					totalQues = resultSet.getCount();
					int i = 1;
					resultSet.moveToFirst();
					while (resultSet.isAfterLast() == false) {
						questions[i] = resultSet.getString(resultSet
								.getColumnIndex("question"));
						answers[i] = resultSet.getString(resultSet
								.getColumnIndex("answer"));
						userAnswers[i] = "Unattended";
						unansArray[i - 1] = true;
						resultSet.moveToNext();
						i++;
					}
					// i ends one past the last filled slot, so three rows print 4.
					System.out.println("Resultset contained " + i);
					resultSet.close();
				}

				arrlist = new ArrayList();

				for (int i = 1; i <= totalQues; i++) {
					arrlist.add(i);
				}
				System.out.println("Before shuffle: " + arrlist);
				Collections.shuffle(arrlist);
				System.out.println("After shuffle: " + arrlist);
				// Must follow the count, because the spinner builds one entry per question from
				// totalQues.
				addListenerOnSpinnerItemSelection();
				// Loads the row whose question_number column is 1, so questions are found by that
				// column and not by cursor order.
				rndCounter = counter;
				resultSet = myQuery.rawQuery("SELECT  * FROM " + courseCode
						+ " WHERE question_number= " + rndCounter
						+ " AND module = ?", new String[] { module });
				resultSet.moveToFirst();
				questionHeader.setText("Total Questions: " + totalQues
						+ "\nQuestion: " + counter);
				questionBlank.setText(resultSet.getString(resultSet
						.getColumnIndex("question")));
				option1.setText(resultSet.getString(resultSet
						.getColumnIndex("option1")));
				option2.setText(resultSet.getString(resultSet
						.getColumnIndex("option2")));
				option3.setText(resultSet.getString(resultSet
						.getColumnIndex("option3")));
				option4.setText(resultSet.getString(resultSet
						.getColumnIndex("option4")));
				answers[counter] = resultSet.getString(resultSet
						.getColumnIndex("answer"));
				questions[counter] = resultSet.getString(resultSet
						.getColumnIndex("question"));
				resultSet.close();

				System.out.println("Reached here");

			} catch (Exception e) {
				System.out.println("Inner DB problem");
				if (resultSet != null)
					resultSet.close();
				tryAgain();
			}
		} catch (Exception e) {
			System.out.println("Outer DB problem");
			e.printStackTrace();
			if (resultSet != null)
				resultSet.close();
			tryAgain();
		}

		// Clears the radios and puts the question back in the unanswered list; userAnswers is only
		// rewritten on the next move, when the empty group records "Skipped".
		unanswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					radioGroup.clearCheck();
					unansArray[counter - 1] = true;
				} catch (Exception e) {
				}

			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// get selected radio button from radioGroup
					int selectedId = radioGroup.getCheckedRadioButtonId();
					// find the radio button by returned id
					rb = (RadioButton) findViewById(selectedId);
					System.out.println("begin");

					System.out.println("end");

					try {
						// A selected option's text is stored as the answer and removes the
						// question from the unanswered list; a missing selection leaves the
						// unanswered flag unchanged.
						userAnswers[counter] = rb.getText().toString();
						unansArray[counter - 1] = false;
					} catch (Exception e) {
						userAnswers[counter] = "Skipped";
					}
					counter++;
					counterFinal++;

					rndCounter = counter;

					// next is disabled on the last question and prev on the first; with one
					// question both end up disabled.
					if (counter == totalQues) {
						next.setEnabled(false);
						if (counter == 1)
							prev.setEnabled(false);
						else
							prev.setEnabled(true);
					} else {
						next.setEnabled(true);
						if (counter == 1)
							prev.setEnabled(false);
						else
							prev.setEnabled(true);
					}

					// rndCounter was just set to counter, so both branches fetch the same row.
					if (module.equalsIgnoreCase("Test"))
						resultSet = myQuery
								.rawQuery("SELECT  * FROM " + courseCode
										+ " WHERE question_number= "
										+ rndCounter + " AND module = ?",
										new String[] { module });
					else
						resultSet = myQuery
								.rawQuery("SELECT  * FROM " + courseCode
										+ " WHERE question_number= " + counter
										+ " AND module = ?",
										new String[] { module });
					resultSet.moveToFirst();
					questionHeader.setText("Total Questions: " + totalQues
							+ "\nQuestion: " + counter);
					questionBlank.setText(resultSet.getString(resultSet
							.getColumnIndex("question")));
					option1.setText(resultSet.getString(resultSet
							.getColumnIndex("option1")));
					option2.setText(resultSet.getString(resultSet
							.getColumnIndex("option2")));
					option3.setText(resultSet.getString(resultSet
							.getColumnIndex("option3")));
					option4.setText(resultSet.getString(resultSet
							.getColumnIndex("option4")));
					answers[counter] = resultSet.getString(resultSet
							.getColumnIndex("answer"));
					questions[counter] = resultSet.getString(resultSet
							.getColumnIndex("question"));

					// Restores the stored choice by matching its text, ignoring case, against the
					// four options; a question not yet visited still holds "Unattended", so the
					// group is cleared.
					try {
						if (userAnswers[counter].equalsIgnoreCase(resultSet
								.getString(resultSet
										.getColumnIndex("option1")))) {
							option1.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option2")))) {
							option2.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option3")))) {
							option3.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option4")))) {
							option4.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase("Skipped")) {
							radioGroup.clearCheck();
						} else if (userAnswers[counter]
								.equalsIgnoreCase("Unattended")) {
							radioGroup.clearCheck();
						}
					} catch (Exception e) {
						radioGroup.clearCheck();
						if (!attended[counter]) {
							counterFinal++;
							attended[counter] = true;
						}
					}
					resultSet.close();
				} catch (Exception e) {
					Toast.makeText(Assessment.this, "Choose your answer",
							Toast.LENGTH_SHORT).show();
					resultSet.close();
				}

				// Refreshes the unanswered list after each move, whether or not the move
				// succeeded.
				updateUnanswered();

			}
		});

		// Mirrors the next handler one question back, but leaves counterFinal unchanged.
		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// get selected radio button from radioGroup
					int selectedId = radioGroup.getCheckedRadioButtonId();
					// find the radio button by returned id
					rb = (RadioButton) findViewById(selectedId);
					try {
						userAnswers[counter] = rb.getText().toString();
						unansArray[counter - 1] = false;
					} catch (Exception e) {
						userAnswers[counter] = "Skipped";
					}
					counter--;

					rndCounter = counter;

					// Same button rule as moving forward: prev is disabled on question 1 and next
					// on the last question.
					if (counter == 1) {
						prev.setEnabled(false);
						if (counter == totalQues) {
							next.setEnabled(false);
						} else {
							next.setEnabled(true);
						}
					} else {
						prev.setEnabled(true);
						if (counter == totalQues) {
							next.setEnabled(false);
						} else {
							next.setEnabled(true);
						}
					}

					if (module.equalsIgnoreCase("Test"))
						resultSet = myQuery
								.rawQuery("SELECT  * FROM " + courseCode
										+ " WHERE question_number= "
										+ rndCounter + " AND module = ?",
										new String[] { module });
					else
						resultSet = myQuery
								.rawQuery("SELECT  * FROM " + courseCode
										+ " WHERE question_number= " + counter
										+ " AND module = ?",
										new String[] { module });

					resultSet.moveToFirst();
					questionHeader.setText("Total Questions: " + totalQues
							+ "\nQuestion: " + counter);
					questionBlank.setText(resultSet.getString(resultSet
							.getColumnIndex("question")));
					option1.setText(resultSet.getString(resultSet
							.getColumnIndex("option1")));
					option2.setText(resultSet.getString(resultSet
							.getColumnIndex("option2")));
					option3.setText(resultSet.getString(resultSet
							.getColumnIndex("option3")));
					option4.setText(resultSet.getString(resultSet
							.getColumnIndex("option4")));
					answers[counter] = resultSet.getString(resultSet
							.getColumnIndex("answer"));
					questions[counter] = resultSet.getString(resultSet
							.getColumnIndex("question"));

					System.out.println(userAnswers[counter]
							+ " AND "
							+ resultSet.getString(resultSet
									.getColumnIndex("option1")));

					// Same text match as in the next handler; on a null stored answer only
					// attended is set.
					try {
						if (userAnswers[counter].equalsIgnoreCase(resultSet
								.getString(resultSet
										.getColumnIndex("option1")))) {
							option1.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option2")))) {
							option2.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option3")))) {
							option3.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase(resultSet.getString(resultSet
										.getColumnIndex("option4")))) {
							option4.setChecked(true);
						} else if (userAnswers[counter]
								.equalsIgnoreCase("Skipped")) {
							radioGroup.clearCheck();
						} else if (userAnswers[counter]
								.equalsIgnoreCase("Unattended")) {
							radioGroup.clearCheck();
						}
					} catch (Exception e) {
						radioGroup.clearCheck();
						if (!attended[counter])
							attended[counter] = true;
					}
					resultSet.close();
				} catch (Exception e) {
					Toast.makeText(Assessment.this, "Choose your answer",
							Toast.LENGTH_SHORT).show();
					resultSet.close();
				}
				updateUnanswered();
			}
		});

		// Asks for confirmation first: Yes scores and finishes, while No cancels and so runs the
		// cancel listener below.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Assessment.this);
				alertDialog.setTitle("Test");
				alertDialog.setMessage("Submit test?");

				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

				alertDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Stops countdown display updates while the submission is
								// processed.
								testOver = true;
								try {
									// Reloads the current row so the answer and question of the
									// question on screen are set before scoring.
									if (module.equalsIgnoreCase("Test"))
										resultSet = myQuery
												.rawQuery(
														"SELECT  * FROM "
																+ courseCode
																+ " WHERE question_number= "
																+ rndCounter
																+ " AND module = ?",
														new String[] { module });
									else
										resultSet = myQuery
												.rawQuery(
														"SELECT  * FROM "
																+ courseCode
																+ " WHERE question_number= "
																+ counter
																+ " AND module = ?",
														new String[] { module });

									resultSet.moveToFirst();
									answers[counter] = resultSet
											.getString(resultSet
													.getColumnIndex("answer"));
									questions[counter] = resultSet
											.getString(resultSet
													.getColumnIndex("question"));

									// Records the last question's choice, which no move has stored
									// yet; with nothing checked rb is null and it becomes
									// "Skipped".
									int selectedId = radioGroup
											.getCheckedRadioButtonId();

									rb = (RadioButton) findViewById(selectedId);

									try {
										if (rb.isChecked())
											userAnswers[counter] = rb.getText()
													.toString();
									} catch (Exception e) {
										userAnswers[counter] = "Skipped";
									}
									// Example: four questions with two matches, one "Skipped" and
									// one other option give mark 2, wrongAns 1 and newMark 2 -
									// 0.25 = 1.75.
									int mark = 0, wrongAns = 0;
									double newMark = 0;
									Log.d("Logging: ", "Total questions attended " + counterFinal);
									int ctr = 1;
									try {
										// Indices 1 to totalQues are scored. Answers are
										// compared trimmed and without regard to case. "Skipped"
										// and "Unattended" count neither as right nor as wrong.
										while (ctr <= totalQues) {

											if (answers[ctr].trim()
													.equalsIgnoreCase(
															userAnswers[ctr]
																	.trim()))
												mark++;
											else if ("Skipped"
													.equalsIgnoreCase(userAnswers[ctr]
															.trim()))
												;
											else if ("Unattended"
													.equalsIgnoreCase(userAnswers[ctr]
															.trim()))
												;
											else
												wrongAns++;
											ctr++;
										}
										// Each wrong answer costs a quarter mark; a null entry
										// throws earlier, and the empty catch keeps the counts
										// reached up to that index.
										newMark = mark - (wrongAns * 0.25);
										System.out.println(mark + " " + wrongAns
												+ " " + newMark);
									} catch (Exception e) {
									}
									// The database is closed before uploading; the retry branch
									// below reopens it before clicking submit again.
									resultSet.close();
									myQuery.close();
									System.out.println("No problem 3");

									// Only the "Test" module sends results; mark + wrongAns is
									// passed as the number of questions attempted.
									if (module.equalsIgnoreCase("Test")) {
										ArrayList<ServAddr> myList = funURL();
										url = myList.get(0).getUrl();
										String result = new Server().upload(
												regNo, name, courseCode,
												totalQues, mark + wrongAns, mark,
												url);
										Toast.makeText(Assessment.this, result,
												Toast.LENGTH_LONG).show();
										testOver = true;
										// Any reply other than the success text opens the database
										// again and clicks submit again, which reopens the
										// confirmation dialog; the result waits for a success.
										if (!result
												.equalsIgnoreCase("Test is Successful!")
												|| result
														.equalsIgnoreCase("problem")) {
											myQuery = dbOpenHelper.openDataBase();
											submit.performClick();
											return;
										}
									}

									// Keeps a per-course count in MyPrefs keyed by courseCode,
									// starting at 0 and raised by one after each finished
									// submission.
									SharedPreferences settings = getSharedPreferences(
											"MyPrefs", Context.MODE_PRIVATE);
									int id_no = settings
											.getInt(courseCode, 0);
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putInt(courseCode, id_no + 1);
									editor.commit();

									// Hands the scores and the three question-indexed arrays to
									// DisplayResult, then finish removes this screen from the back
									// stack.
									Intent i = new Intent(
											getApplicationContext(),
											DisplayResult.class);
									i.putExtra("totalMarks", newMark);
									i.putExtra("correct", mark);
									i.putExtra("incorrect", wrongAns);
									i.putExtra("totalAttended", mark + wrongAns);
									i.putExtra("totalQues", totalQues);
									i.putExtra("courseCode", courseCode);
									i.putExtra("courseDesc", courseDesc);
									i.putExtra("courseFolder", courseFolder);
									i.putExtra("regNo", regNo);
									i.putExtra("name", name);
									i.putExtra("answers", answers);
									i.putExtra("userAnswers", userAnswers);
									i.putExtra("questions", questions);
									startActivity(i);
									finish();

								} catch (Exception e) {
									Toast.makeText(Assessment.this,
											"Choose your answer",
											Toast.LENGTH_SHORT).show();
									if (resultSet != null)
										resultSet.close();
									System.out.println("Problem here");

								}
							}
						});

				alertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				// Once the time is over the dialog opens again, so the test cannot go on;
				// before that the countdown, stopped by a failed submit, runs again.
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (endHour == 0 && endMinute == 0 && endSecond == 0)
							submit.performClick();
						else
							testOver = false;
					}
				});

				alertDialog.show();

			}
		});
		// Right after loading, every loaded question is listed as unanswered.
		updateUnanswered();
	}

	/**
	 * Starts JsonReadTask with url, which shows the "Preparing Test..." progress dialog.
	 */
	public void accessWebService() {
		JsonReadTask task = new JsonReadTask();
		// passes values for the urls string array
		task.execute(new String[] { url });
	}

	/**
	 * doInBackground returns null, so onPostExecute gets null; it starts a thread that sleeps ten
	 * times for 180 ms and dismisses the dialog at once without waiting for that thread.
	 */
	private class JsonReadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("Pre");
			pDialog = new ProgressDialog(Assessment.this);
			pDialog.setMessage("Preparing Test...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(String... params) {
			// Nothing is fetched in the background.
			return null;
		}

		@Override
		// takes the results of doInBackground() and implements into UI
		protected void onPostExecute(String result1) {
			System.out.println("Post");
			try {

				// jumpTime goes from 0 to 100 in steps of 10, about 1.8 seconds in total.
				Thread t = new Thread() {

					public void run() {
						int jumpTime = 0;
						while (jumpTime < 100) {
							try {
								sleep(180);
								jumpTime += 10;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
				t.start();
			} catch (Exception e) {
				Toast.makeText(Assessment.this, "Error during download",
						Toast.LENGTH_SHORT).show();
				System.out.println("Error during download");
				e.printStackTrace();
			}
			pDialog.dismiss();
		}
	}

	/**
	 * Shows a dialog whose Ok reopens TakeTestActivity with the same course and user extras and
	 * finishes this screen.
	 */
	private void tryAgain() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Assessment.this);
		alertDialog.setTitle("Retry!");
		alertDialog.setMessage("Tap Start Test again.");

		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getApplicationContext(),
								TakeTestActivity.class);
						i.putExtra("courseCode", courseCode);
						i.putExtra("courseFolder", courseFolder);
						i.putExtra("courseDesc", courseDesc);
						i.putExtra("module", module);
						i.putExtra("regNo", regNo);
						i.putExtra("name", name);
						startActivity(i);
						finish();
					}
				});

		alertDialog.show();
	}

	/**
	 * Parses assets/server.xml: each course start tag creates a ServAddr, the most recent text
	 * becomes its url when the url tag closes, and the course end tag adds it; for example, one
	 * course with one url gives a one-item list.
	 */
	private ArrayList<ServAddr> funURL() {
		ArrayList<ServAddr> myList = new ArrayList<ServAddr>();
		try {
			XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = xppf.newPullParser();
			InputStream in = getAssets().open("server.xml");
			xpp.setInput(in, null);
			int event;
			String text = null;
			ServAddr course = null;

			event = xpp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, but it is only used in the tag cases.
				String name = xpp.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("course")) {
						course = new ServAddr();
					}
					break;
				// Whitespace between tags also overwrites text, so the url must be taken at its
				// own end tag before another text event arrives.
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equalsIgnoreCase("course"))
						myList.add(course);
					if (name.equalsIgnoreCase("url"))
						course.setUrl(text);
					break;
				}

				event = xpp.next();
			}
			in.close();
		} catch (Exception e) {
			System.out.println("Problem in parsing");
			Log.d("CUTM", e.getMessage().toString());
		}
		return myList;
	}

	/**
	 * Posts an empty parameter list to url through JSONParser and logs when the reply's "success"
	 * value is 1, showing "Sending..." meanwhile.
	 */
	class CreateNewEntry extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Assessment.this);
			pDialog.setMessage("Sending...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);

			try {
				if (json.getInt(TAG_SUCCESS) == 1) {
					Log.d("sent", "sent");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
		}
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Quitting returns to TakeTestActivity without scoring or counting an attempt; testOver stops
	 * the countdown text.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Assessment.this);
		alertDialog.setTitle("Test");
		alertDialog.setMessage("Quit test?");

		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						testOver = true;
						Intent i = new Intent(getApplicationContext(),
								TakeTestActivity.class);
						i.putExtra("courseCode", courseCode);
						i.putExtra("courseFolder", courseFolder);
						i.putExtra("courseDesc", courseDesc);
						i.putExtra("module", module);
						i.putExtra("regNo", regNo);
						i.putExtra("name", name);
						startActivity(i);
						finish();
					}
				});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	/**
	 * Keeps next disabled if the screen returns while on the last question.
	 */
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");

		if (counter == totalQues) {
			next.setEnabled(false);
		}
	}

	/**
	 * Closes any open cursor when the screen is no longer visible.
	 */
	protected void onStop() {
		super.onStop();
		System.out.println("onStop");
		if (resultSet != null) {
			resultSet.close();
		}
	}

	/**
	 * Interrupting the thread ends the countdown loop, because CountDownRunner sets the flag again
	 * when its sleep is interrupted.
	 */
	protected void onDestroy() {
		super.onDestroy();
		dbOpenHelper.close();
		System.out.println("onDestroy");
		if (myThread != null)
			myThread.interrupt();
		myThread = null;
		if (myQuery != null)
			myQuery.close();
	}

	/**
	 * Saves the position, the answers and the time left, so a rotation keeps the test state.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("counter", counter);
		outState.putInt("counterFinal", counterFinal);
		outState.putInt("rndCounter", rndCounter);
		outState.putString("courseCode", courseCode);
		outState.putString("courseDesc", courseDesc);
		outState.putString("courseFolder", courseFolder);
		outState.putString("module", module);
		outState.putStringArray("answers", answers);
		outState.putStringArray("questions", questions);
		outState.putStringArray("userAnswers", userAnswers);
		outState.putBooleanArray("attended", attended);
		outState.putBooleanArray("unansArray", unansArray);
		outState.putBoolean("success", success);

		outState.putString("regNo", regNo);
		outState.putString("name", name);
		outState.putInt("endHour", endHour);
		outState.putInt("endMinute", endMinute);
		outState.putInt("endSecond", endSecond);
		outState.putInt("secCtr", secCtr);
		outState.putBoolean("testOver", testOver);
		outState.putString("url", url);
	}

	/**
	 * onCreate has run again before this point, copying the database and setting the clock to
	 * 1:00:00; the saved end fields then overwrite that, so the countdown goes on from where it
	 * was. totalQues is not saved and comes from onCreate's reload.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int selectedId = radioGroup.getCheckedRadioButtonId();
		// find the radio button by returned id
		rb = (RadioButton) findViewById(selectedId);

		counter = savedInstanceState.getInt("counter");
		counterFinal = savedInstanceState.getInt("counterFinal");
		rndCounter = savedInstanceState.getInt("rndCounter");
		courseCode = savedInstanceState.getString("courseCode");
		courseDesc = savedInstanceState.getString("courseDesc");
		courseFolder = savedInstanceState.getString("courseFolder");
		module = savedInstanceState.getString("module");
		answers = savedInstanceState.getStringArray("answers");
		questions = savedInstanceState.getStringArray("questions");
		userAnswers = savedInstanceState.getStringArray("userAnswers");
		attended = savedInstanceState.getBooleanArray("attended");
		unansArray = savedInstanceState.getBooleanArray("unansArray");
		updateUnanswered();
		success = savedInstanceState.getBoolean("success");

		regNo = savedInstanceState.getString("regNo");
		name = savedInstanceState.getString("name");
		endHour = savedInstanceState.getInt("endHour");
		endMinute = savedInstanceState.getInt("endMinute");
		endSecond = savedInstanceState.getInt("endSecond");
		secCtr = savedInstanceState.getInt("secCtr");
		testOver = savedInstanceState.getBoolean("testOver");
		url = savedInstanceState.getString("url");
		System.out.println("onRestore");

		// Same button rule as the navigation handlers, applied to the restored counter.
		if (counter == totalQues) {
			next.setEnabled(false);
			if (counter == 1)
				prev.setEnabled(false);
			else
				prev.setEnabled(true);
		} else {
			next.setEnabled(true);
			if (counter == 1)
				prev.setEnabled(false);
			else
				prev.setEnabled(true);
		}
		// Reloads the restored question into the views; failure only shows a toast.
		try {
			resultSet = myQuery.rawQuery("SELECT  * FROM " + courseCode
					+ " WHERE question_number= " + rndCounter
					+ " AND module = ?", new String[] { module });
			resultSet.moveToFirst();
			questionHeader.setText("Total Questions: " + totalQues
					+ "\nQuestion: " + counter);
			questionBlank.setText(resultSet.getString(resultSet
					.getColumnIndex("question")));
			option1.setText(resultSet.getString(resultSet
					.getColumnIndex("option1")));
			option2.setText(resultSet.getString(resultSet
					.getColumnIndex("option2")));
			option3.setText(resultSet.getString(resultSet
					.getColumnIndex("option3")));
			option4.setText(resultSet.getString(resultSet
					.getColumnIndex("option4")));
			answers[counter] = resultSet.getString(resultSet
					.getColumnIndex("answer"));
			questions[counter] = resultSet.getString(resultSet
					.getColumnIndex("question"));
			resultSet.close();

		} catch (Exception e) {
			Toast.makeText(Assessment.this, "outer db problem",
					Toast.LENGTH_SHORT).show();
			if (resultSet != null)
				resultSet.close();
		}
	}

	/**
	 * Ticks about once per second until the thread is interrupted; exceptions other than
	 * interruption are ignored so the loop goes on.
	 */
	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			if (!testOver) {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						doWork();
						Thread.sleep(1000); // Pause of 1 Second
					} catch (InterruptedException ie) {
						Thread.currentThread().interrupt();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Posts the update to the UI thread, since the views may only be changed there; nothing
	 * happens once testOver is set.
	 */
	public void doWork() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (!testOver) {
					try {
						countdown = (TextView) findViewById(R.id.countdown);

						String remTime = getReminingTime();

						countdown.setText(courseCode + ": " + courseDesc + "\n"
								+ "Regn. No.: " + regNo + "  " + name
								+ "\nTime remained: " + remTime);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Lowers the time by one second per call; for example, 1:00:00 becomes second -1, then 59,
	 * minute -1, then 59 and hour 0, giving 00:59:59.
	 */
	private String getReminingTime() {
		calendar = Calendar.getInstance();

		endSecond = (endSecond - 1) % 60;
		if (endSecond == -1) {
			endSecond = 59;
			endMinute--;
		}
		if (endMinute == -1 && endHour != 0) {
			endMinute = 59;
			endHour--;
		}
		// endSecond is never above 59, so the text turns red for the whole last minute; at 0:00:00
		// the test ends and submit is clicked.
		if (endHour == 0 && endMinute == 0 && endSecond <= 59) {
			countdown.setTextColor(Color.RED);

			if (endHour == 0 && endMinute == 0 && endSecond == 0) {
				Toast.makeText(Assessment.this, "Test time over!",
						Toast.LENGTH_LONG).show();
				testOver = true;
				next.setEnabled(false);
				prev.setEnabled(false);
				submit.performClick();
				countdown.setVisibility(View.INVISIBLE);
			}
		}
		String time = String.format("%02d:%02d:%02d", endHour, endMinute,
				endSecond);
		return time;
	}

	/**
	 * Formats the device's current wall-clock time as hours, minutes and seconds with two digits
	 * each.
	 */
	private String getCurrentTimeString() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		String time = String.format("%02d:%02d:%02d", hour, minute, second);
		return time;
	}

	/**
	 * Entries are labeled "1" to totalQues, so position p stands for question p + 1, and a jump
	 * reuses the next and prev handlers one step at a time.
	 */
	public void addListenerOnSpinnerItemSelection() {
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		System.out.println("Reached in spinner");

		// array list for spinner adapter
		String[] sm = new String[totalQues];

		for (int i = 1; i <= totalQues; i++) {
			sm[i - 1] = String.valueOf(i);
		}

		// Creating adapter for spinner
		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sm);
		// Drop down layout style - list view with radio button
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner1.setAdapter(spinnerArrayAdapter);

		System.out.println("Reached out spinner");

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Example forward: counter 2 and position 4 click next three times to reach
				// question 5, and each click's counterFinal increment is undone. Example back:
				// counter 5 and position 1 click prev three times to reach question 2.
				if (counter <= position + 1) {
					for (int i = counter; i <= position; i++) {
						next.performClick();
						counterFinal--;
					}
					// Selecting the question already on screen makes no clicks but still adds 2.
					counterFinal += 2;
				} else {
					for (int i = counter - 1; i > position; i--) {
						prev.performClick();
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Lists every question whose flag is set, each followed by ", "; for example, flags for
	 * questions 1 and 3 show "Unanswered Question(s): 1, 3, ".
	 */
	private void updateUnanswered() {
		StringBuilder unans = new StringBuilder();
		for (int i = 1; i <= totalQues; i++)
			if (unansArray[i - 1])
				unans.append(i + ", ");

		txtUnanswered.setText("Unanswered Question(s): " + unans.toString());
	}
}

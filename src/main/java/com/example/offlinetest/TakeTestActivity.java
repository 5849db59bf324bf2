/*
 * Acts as a gate before a test. It reads course details from the launching Intent, shows
 * instructions, and collects a test key, a registration number and a name through dialogs before
 * handing them to Assessment. The Start button calls startTest, which opens whichever dialogs are
 * still needed. Each dialog's Ok stores its value and calls checkInfo, which changes the button
 * label once all three values are valid, so a later tap launches the test. Course and candidate
 * fields are kept across recreation through the saved-instance hooks, and the options menu offers
 * closing the screen or opening an about screen.
 */
package com.example.offlinetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakeTestActivity extends Activity{
	
	private static final String DB_NAME = "Test";
	TextView info;
	/**
	 * name and key start as "" rather than null, so checkInfo can pass key to verifyKey without a
	 * null check; regNo starts as null.
	 */
	String regNo, name = "", key="", courseCode, courseFolder, courseDesc, module, infoMessage, TestKey="mbk12t";
	Button start;	
	private SQLiteDatabase database;
	SQLiteDatabase myQuery;	
	RadioGroup radioGroup;
	RadioButton option1, option2, option3, option4, rb;
	private File file;	
	Cursor resultSet;
	private boolean success;
	Spinner spinner1;
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.take_test);
         
         // deploy folder
         String PACKAGE_NAME = getPackageName();
         // Builds the app's private databases path from the package name; File collapses the
         // doubled slashes into single separators.
         String DB_PATH = String.format("//data//data//%s//databases//",PACKAGE_NAME);		           
         System.out.println(DB_PATH);
         
         File f = new File(DB_PATH);
         
         //check if directory exists
         try{
             if (!f.exists()) {f.mkdirs();}	//create if not
         }
         
         catch (Exception e) 
         { 
             	e.printStackTrace();
         }
      
         // permitAll lifts the StrictMode limits on this thread, so disk and network calls made on
         // the UI thread do not trigger a StrictMode violation.
         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
         StrictMode.setThreadPolicy(policy);
         
     	// An EXIT extra asks the activity to finish, but onCreate still runs through to its end.
     	if(getIntent().getBooleanExtra("EXIT", false)) 
        {
            finish();	
        }
         
         try {
        	 	//initialize test page variables
        	 	
        	 	Bundle bun = getIntent().getExtras();
        	 	// When the Intent has no extras, bun is null and the first getString throws, so
        	 	// the catch fills in a default course; regNo then stays null and name stays "".
        	 	courseCode = bun.getString("courseCode");
        	 	courseFolder = bun.getString("courseFolder");
        	 	courseDesc = bun.getString("courseDesc");
        	 	module = bun.getString("module");
        	 	regNo = bun.getString("regNo");
        	 	name = bun.getString("name");
			
			} catch (Exception e) {
				courseCode = "Test_4";
        	 	courseFolder = "offlinetest folder";
        	 	courseDesc = "Aptitude - Time and Distance, Probability;Reasoning - Number series and syllogism;English - Random Topics";
        	 	module = "Test";
			}
         
         info = (TextView) findViewById(R.id.txtInfo);
         infoMessage = "i) You may Answer / Skip / Change / Unanswer the answered\n"
				+ "ii) Navigate using Next/Previous\n"
				+ "iii) You may \"End Test\" being at any question. Total attended will get evaluated\n"
				+ "(* Make sure it notifies \"Test is Successful!\")\n"
				+ "iv) Tap \"Display Result\" to View Score and Answer Key\n"
				+ "v) Menu has option to e-mail the Result\n\n\n";
         info.setText(infoMessage);
         // Sets the Start button label, so a screen opened with valid candidate data and a valid
         // key shows "Start Test" straight away.
         checkInfo();		// checking for setting title of button
    }
	
    /**
     * Copies the asset named DB_NAME to the external-storage root in 1024-byte chunks, replacing
     * any file already there. success turns true only after the whole asset is written; every
     * exception is printed and swallowed, so success is the only record of the outcome.
     */
    private void copyFromAssetToMem() {
	   	 try {
		   
		   	  file = new File (Environment.getExternalStorageDirectory().getPath() + "/" + DB_NAME);
		   	  
		   	  FileOutputStream fos = new FileOutputStream(file);
		   	  
		   	  //from asset
		   	  InputStream is = getAssets().open(DB_NAME);
		   	  
		   	  byte[] buffer = new byte[1024];
		   	  int length = 0;
		   	  int counter = 0; 
		   	  
		   	  while ((length=is.read(buffer))>0)
		   	  {
		   		  fos.write(buffer, 0, length);
		   		  counter+=length; 
		   	  }
		   	  success=true;
		   	  fos.close();
	   	  }
	   	 
	     catch (IOException e)
	     {
	    	 System.out.println("IO Error");
	    	 e.printStackTrace();
	     }
	   	 
	   	 catch (Exception e)
	   	 {
	   		System.out.println("Generic Error");
	   		e.printStackTrace(); 
	   	 }
	    
   }
    
	/**
	 * The Start button label reflects the state: "Start Test" once regNo and name are non-blank
	 * and the key matches, otherwise "Candidature Information". Each successful pass appends the
	 * greeting to infoMessage.
	 */
	private void checkInfo() {
		if (regNo != null && !regNo.trim().equalsIgnoreCase("") && name != null && !name.trim().equalsIgnoreCase("") && verifyKey(key)) {
			infoMessage += name + ",\n" + "Take Test." + " Good luck!";
			info.setText(infoMessage);
			start = (Button) findViewById(R.id.btnStart);
			start.setText("Start Test");
		} else {
			start = (Button) findViewById(R.id.btnStart);
			start.setText("Candidature Information");
		}
	}
	
	/**
	 * On Ok, a key that does not match shows a toast and reopens this dialog, so the prompt
	 * repeats until a match or Cancel. The input is trimmed and compared without regard to case.
	 */
	private void readKey() {
		if (isNetworkAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Test Input");
			alert.setMessage("\nKey Information");
			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			input.setHint("Test Key");
			alert.setView(input);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					key = input.getText().toString().trim();
					if(!verifyKey(key)) {
						Toast.makeText(TakeTestActivity.this, "Invalid Key!", Toast.LENGTH_LONG).show();
						readKey(); // repeat request for Key information
					} else
						checkInfo(); // check if Student information is
										// available
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});

			alert.show();
		} else {
			Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();
		}
	}

	
	private void readRegn() {
		if (isNetworkAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Test Input");
			alert.setMessage("\nCandidate Information");
			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			input.setHint("Regn. Number");
			alert.setView(input);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// The value is upper-cased but not trimmed; a whitespace-only entry still
					// counts as blank in checkInfo.
					regNo = input.getText().toString().toUpperCase();
		
					checkInfo();	// check if Key information is available
					
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});

			alert.show();
		} else {
			Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void readName() {
		if (isNetworkAvailable()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Test Input");
			alert.setMessage("\nCandidate Information");
			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			input.setHint("Name");
			alert.setView(input);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					name = input.getText().toString().toUpperCase();
					checkInfo(); // check if Student information is
										// available
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});

			alert.show();
		} else {
			Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * show returns at once, so a tap with every value missing opens up to three dialogs together,
	 * and the launch check below sees only values entered before this tap. Once all the dialogs
	 * are answered, a second tap launches the test.
	 */
	public void startTest(View v) {
		try {
			// if key not available
			if (key == null || key.trim().equalsIgnoreCase("") || !verifyKey(key)) {
				// ask for the test key
				readKey();
			}
			
			if (regNo == null || regNo.trim().equalsIgnoreCase(""))
				// try get Regn. Number info
				readRegn();
			
			if (name == null || name.trim().equalsIgnoreCase(""))
				// try get Name info
				readName();
	
			// if Name, Regn. Number info already available...take test
			if (regNo != null && !regNo.trim().equalsIgnoreCase("") && name != null && !name.trim().equalsIgnoreCase("") && key != null && !key.trim().equalsIgnoreCase("") && verifyKey(key)) {
				
				// Passes the course details and candidate data to Assessment, then finishes this
				// screen so that Back from the test does not return here.
				Intent intent1 = new Intent(this, Assessment.class);
				intent1.putExtra("courseCode", courseCode);
				intent1.putExtra("courseDesc", courseDesc);
				intent1.putExtra("courseFolder", courseFolder);
				intent1.putExtra("module", module);
				intent1.putExtra("regNo", regNo);
				intent1.putExtra("name", name);
				startActivity(intent1);
				finish();
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * The match ignores case. key2 must not be null; key is never null because it starts as "" and
	 * is only assigned from trimmed dialog input.
	 */
	private boolean verifyKey(String key2) {
		return key2.equalsIgnoreCase(TestKey);
	}

	/**
	 * The active-network lookup has no effect on the result: the method returns true in every
	 * case, so the dialogs that call it always open.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    	// test for connection    
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isConnected()) {
	    }
	    return true;
	}

	/**
	 * key is not saved, so after recreation it is back to "" and the key dialog is requested
	 * again.
	 */
	protected void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	  outState.putString("courseCode", courseCode);
	  outState.putString("courseDesc", courseDesc);
	  outState.putString("courseFolder", courseFolder);
	  outState.putString("module", module);
	  outState.putString("regNo", regNo);
	  outState.putString("name", name);
	  outState.putString("infoMessage", infoMessage);
	}
	
	/**
	 * Runs after onCreate, so these values replace the ones onCreate read from the Intent.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		  super.onRestoreInstanceState(savedInstanceState);
		  courseCode =  savedInstanceState.getString("courseCode");
		  courseDesc = savedInstanceState.getString("courseDesc");
		  courseFolder = savedInstanceState.getString("courseFolder");
		  module = savedInstanceState.getString("module");
		  regNo = savedInstanceState.getString("regNo");
		  name = savedInstanceState.getString("name");
		  infoMessage = savedInstanceState.getString("infoMessage");		 
	}
	
	@Override
	public void onBackPressed()
	{
		// The default back handling already finishes this activity; the finish calls that follow
		// repeat that request.
		super.onBackPressed();
		
		try{
	           finish();

		}

		catch(Exception e)
		{
			e.printStackTrace();
		}

		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {

	         getMenuInflater().inflate(R.menu.main, menu);

	         return true;

	   }
	
	@Override

	   public boolean onOptionsItemSelected(MenuItem item) {

	              // The result from super is ignored here: handled items return true at the end,
	              // and other items return super's value from the default branch.
	              super.onOptionsItemSelected(item);
	              AlertDialog.Builder builder;
	              Intent ii;
	              switch (item.getItemId()) 
	              {
	                    case R.id.logout:
	                    {
	                    	builder = new AlertDialog.Builder(this);
	        				builder.setMessage("Close app?")
	        				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int id) {
	        					// Yes finishes only this activity; No just dismisses the dialog.
	        					TakeTestActivity.this.finish();	//exit app
	        				}
	        				})
	        				.setNegativeButton("No", new DialogInterface.OnClickListener() {
	        				public void onClick(DialogInterface dialog, int id) {
	        					dialog.cancel();
	        				}
	        				});
	        				AlertDialog d = builder.create();
	        				d.setTitle("Confirm Logout");
	        				d.show();
	                        
	                        break;

	                    }
	                    case R.id.about:
	                    {
	                    	// Only the course details go to AboutActivity, not the candidate
	                    	// fields; this screen then finishes, so leaving About does not come
	                    	// back to it.
	                    	ii = new Intent(getApplicationContext(), AboutActivity.class);
	    					ii.putExtra("courseCode", courseCode);
	    					ii.putExtra("courseDesc", courseDesc);
	    					ii.putExtra("courseFolder", courseFolder);
	                    	startActivity(ii);
	                    	finish();
	                        break;

	                    }
	                    default:

	                    return super.onOptionsItemSelected(item);

	              }

	              return true;

	   }
}

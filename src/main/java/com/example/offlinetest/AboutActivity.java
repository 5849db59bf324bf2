/*
 * Shows a fixed credits text and sends the user back to MainActivity2 when the close button or the
 * back key is used. The course code, description and folder arrive as intent extras in onCreate
 * and are kept in fields. They survive recreation through the saved-state bundle and are put
 * unchanged on the intent that starts MainActivity2, so that screen gets back the same course.
 */
package com.example.offlinetest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends Activity 
{

	String courseCode;
	String courseDesc;
	String courseFolder;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// getExtras returns null when the launching intent carries no extras, so this activity
		// must be started with them or the next line throws.
		Bundle bun = getIntent().getExtras();
		courseCode = bun.getString("courseCode");
		courseDesc = bun.getString("courseDesc");
		courseFolder = bun.getString("courseFolder");
				
		String team = "\nThis app has been developed by:\n\n" +
					"Mr. Alex Sample,\n" +
					"Asst. Professor in CSE\n\n" +
				
					"Support Team:\n\n" +
					"Mr. Chris Example and Team - Trainers\n\n" +
				
					"Thorough inspiration by:\n\n" +
					"Prof. J. Doe,\n" + 
					"Vice-President, Northfield Institute";
	
		TextView developer = (TextView)findViewById(R.id.developer);
		developer.setText(team);
		
		Button closeAbt = (Button)findViewById(R.id.closeAbt);
		closeAbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
				intent.putExtra("courseCode", courseCode);
				intent.putExtra("courseDesc", courseDesc);
				intent.putExtra("courseFolder", courseFolder);
				startActivity(intent);
				finish();
				
			}
		});
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	    super.onSaveInstanceState(outState);
	    
	    // Saved under the same keys as the intent extras so onRestoreInstanceState can read them
	    // back into the fields.
	    outState.putString("courseCode", courseCode);
		outState.putString("courseDesc", courseDesc);
		outState.putString("courseFolder", courseFolder);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	    super.onRestoreInstanceState(savedInstanceState);
	    
	    courseCode = savedInstanceState.getString("courseCode");
		courseDesc = savedInstanceState.getString("courseDesc");
		courseFolder = savedInstanceState.getString("courseFolder");
	}
	
	@Override
	public void onBackPressed()
	{
		// The default back handling runs first; MainActivity2 is still started with the course
		// extras afterwards.
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
		intent.putExtra("courseCode", courseCode);
		intent.putExtra("courseDesc", courseDesc);
		intent.putExtra("courseFolder", courseFolder);
		startActivity(intent);
		finish();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the menu with no items.
		return true;
	}

}

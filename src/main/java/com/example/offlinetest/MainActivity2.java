/*
 * Shows one course's study materials and opens them offline. The note, PPT and solved buttons
 * choose which of three asset metadata files (notesmeta, pptsmeta or banksmeta XML under the
 * course code folder) feeds the list. The module buttons then parse that file, filter it by module
 * and fill the list view through showList. Tapping an entry finds the matching folder on external
 * storage, Base64-decodes its first file into a shared temporary file and hands that file to a
 * viewer app; onRestart deletes it when the user comes back. A background thread refreshes a
 * date-time label each second, and the course extras from the launching intent are kept across
 * recreation through the saved instance state.
 */
package com.example.offlinetest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity2 extends Activity {
    TextView courseName;
    /**
     * module1 to module3 and moduleAll are looked up in manageClick; note, ppt, solved, assessment
     * and cards are looked up in onCreate before manageClick runs.
     */
    Button  note, ppt, solved, assessment, cards, module1, module2, module3, moduleAll;
    /**
     * courseCode names the assets folder that holds the metadata XML, and courseFolder names the
     * folder under external storage Library that holds the encoded files; all three stay null when
     * the intent has no extras.
     */
    String courseCode, courseFolder, courseDesc;
    /**
     * All start false, and at most one is true after any type button click, so the module buttons
     * do nothing until a type is chosen.
     */
    boolean noteClk, pptClk, solvedClk;
    /**
     * Holds entries in the same order as the titles in the list view, so a clicked position
     * indexes straight into it; it stays null until a showList call gets past its type check.
     */
    List<Course> courseList;
    /**
     * Holds the last formatted date-time written by the clock thread.
     */
    String currentDate;
    /**
     * The clock thread started in onCreate and interrupted in onDestroy.
     */
    Thread myThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity2);
        // Permits every operation on the main thread, so the file reading and decoding in the item
        // click handler run there without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Starts the clock right away; doWork looks up the label itself on every tick, so this
        // does not depend on the view lookups below.
        Runnable runnable = new CountDown();
        myThread = new Thread(runnable);
        myThread.start();

        // If the activity was launched without extras, getExtras returns null, the first getString
        // throws, and the empty catch leaves all three fields null.
        try {
            Bundle bun = getIntent().getExtras();
            courseCode = bun.getString("courseCode");
            courseFolder = bun.getString("courseFolder");
            courseDesc = bun.getString("courseDesc");
        } catch (Exception e) {
        }

        courseList = null;

        note = (Button) findViewById(R.id.note);
        ppt = (Button) findViewById(R.id.ppt);
        solved = (Button) findViewById(R.id.solved);
        assessment = (Button) findViewById(R.id.assessment);
        cards = (Button) findViewById(R.id.cards);

        courseName = (TextView) findViewById(R.id.courseName);

        // The label text is fixed and does not come from courseDesc.
        courseName.setText("Subject: Mobile Online Test");

        assessment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the course identity on with module "Test", then finishes this screen so
                // going back from the test does not return here.
                Intent i = new Intent(MainActivity2.this,TakeTestActivity.class);
                i.putExtra("courseCode",courseCode);
                i.putExtra("courseDesc",courseDesc);
                i.putExtra("courseFolder",courseFolder);
                i.putExtra("module","Test");
                startActivity(i);
                MainActivity2.this.finish();
            }
        });

        // Must run after note, ppt and solved are bound above, because it attaches the shared type
        // listener to them.
        manageClick();
    }

    private ArrayList<Course> funCourse(String module) {

        ArrayList<Course> myList = new ArrayList<Course>();

        try {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();

            // Opens courseCode/notesmeta.xml from the app's assets; a missing file throws into the
            // catch below, and the method then returns an empty list.
            InputStream in = this.getAssets().open(courseCode + "/" + "notesmeta.xml");

            // A null encoding lets the parser detect it from the document.
            xpp.setInput(in, null);

            int eventType = xpp.getEventType();
            Course course = null;
            String text = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only used in the tag branches.
                String tagName = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tag names are compared ignoring case, so FILE and file both start an
                        // entry.
                        if (tagName.equalsIgnoreCase("file")) {
                            course = new Course();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between tags is also a text event, but each field's end tag
                        // comes right after its own text, so the value read there is that field's
                        // content. An empty element leaves text holding the previous text event.
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("file")) {
                            myList.add(course);
                        }
                        if (tagName.equalsIgnoreCase("number")) {
                            course.setNum(text);
                        }
                        if (tagName.equalsIgnoreCase("title")) {
                            course.setTitle(text);
                        }
                        if (tagName.equalsIgnoreCase("module_tag")) {
                            course.setModule(text);
                        }
                        if (tagName.equalsIgnoreCase("name")) {
                            course.setName(text);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Skipped when parsing throws; entries added before the failure stay in the list.
            in.close();

        } catch (Exception e) {
            // Failures are only logged, and the caller still gets the list built so far.
            Log.d("CUTM", e.getMessage().toString());
        }

        // Only entries tagged with one of the other two modules are removed. So for "MODULE I" an
        // entry tagged MODULE I, or with any other tag, stays. "ALL" matches no branch and keeps
        // every entry.
        if(module.equals("MODULE I")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE II") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE II")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE III")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE II")) {
                    i.remove();
                }
            }
        }

        return myList;
    }


    /**
     * Uses the same parsing and module filtering as funCourse, but reads pptsmeta.xml; entries are
     * still delimited by file tags.
     */
    private ArrayList<Course> funPPT(String module) {

        ArrayList<Course> myList = new ArrayList<Course>();

        try {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();

            InputStream in = this.getAssets().open(courseCode+"/"+"pptsmeta.xml");
            xpp.setInput(in, null);

            int eventType = xpp.getEventType();
            Course course = null;
            String text = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("file")) {
                            course = new Course();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("file")) {
                            myList.add(course);
                        }
                        if (tagName.equalsIgnoreCase("number")) {
                            course.setNum(text);
                        }
                        if (tagName.equalsIgnoreCase("title")) {
                            course.setTitle(text);
                        }
                        if (tagName.equalsIgnoreCase("module_tag")) {
                            course.setModule(text);
                        }
                        if (tagName.equalsIgnoreCase("name")) {
                            course.setName(text);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            in.close();

        } catch (Exception e) {
            Log.d("CUTM", e.getMessage().toString());
        }

        if(module.equals("MODULE I")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE II") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE II")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE III")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE II")) {
                    i.remove();
                }
            }
        }

        return myList;
    }

    /**
     * Uses the same parsing and filtering over banksmeta.xml, except that each entry is delimited
     * by a bank tag instead of a file tag.
     */
    private ArrayList<Course> funSolved(String module) {

        ArrayList<Course> myList = new ArrayList<Course>();

        try {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();

            InputStream in = this.getAssets().open(courseCode+"/"+"banksmeta.xml");
            xpp.setInput(in, null);

            int eventType = xpp.getEventType();
            Course course = null;
            String text = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("bank")) {
                            course = new Course();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagName.equalsIgnoreCase("bank")) {
                            myList.add(course);
                        }
                        if (tagName.equalsIgnoreCase("number")) {
                            course.setNum(text);
                        }
                        if (tagName.equalsIgnoreCase("title")) {
                            course.setTitle(text);
                        }
                        if (tagName.equalsIgnoreCase("module_tag")) {
                            course.setModule(text);
                            System.out.println(text);
                        }
                        if (tagName.equalsIgnoreCase("name")) {
                            course.setName(text);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            in.close();

        } catch (Exception e) {
            Log.d("Centurion", e.getMessage().toString());
        }

        if(module.equals("MODULE I")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE II") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE II")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE III")) {
                    i.remove();
                }
            }
        } else if(module.equals("MODULE III")) {
            Iterator<Course> i = myList.iterator();
            while (i.hasNext()) {
                Course c = i.next();
                String tempModule = c.getModule();
                if (tempModule.equals("MODULE I") || tempModule.equals("MODULE II")) {
                    i.remove();
                }
            }
        }

        return myList;
    }


    /**
     * Binds the module buttons, the shared type listener and the list item handler. The module
     * buttons differ only in the module string they pass to showList. The item handler reads
     * whichever type flag is set at click time to build the storage path and the MIME type.
     */
    public void manageClick() {
        // The layout ids do not follow the button roles: btnNext is the all-modules button and
        // btnEndTest is module II.
        moduleAll = (Button) findViewById(R.id.btnNext);
        module1 = (Button)findViewById(R.id.button2);
        module2 = (Button)findViewById(R.id.btnEndTest);
        module3 = (Button)findViewById(R.id.button4);

        // Notes, PPTs and Solved choose which list the module buttons show
        View.OnClickListener chooseList = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comparing the clicked view sets exactly one flag and clears the other two, so
                // only one of the type branches in the item handler can run.
                noteClk = v == note;
                pptClk = v == ppt;
                solvedClk = v == solved;
            }
        };
        note.setOnClickListener(chooseList);
        ppt.setOnClickListener(chooseList);
        solved.setOnClickListener(chooseList);

        module1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showList("MODULE I");
            }
        });

        module2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showList("MODULE II");
            }
        });

        module3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showList("MODULE III");
            }
        });

        moduleAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "ALL" matches none of the filters in the fun methods, so the whole list is
                // shown.
                showList("ALL");
            }
        });

        final ListView listView = (ListView) findViewById(R.id.listView1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // position indexes courseList directly because showList built the titles adapter
                // in the same order.
                Course course = courseList.get(position);
                try {
                    String path = null;

                    if (noteClk) {
                        // For a courseFolder of C and an entry named n3, this is <external
                        // storage>/Library/C/1_NOTES/FILES/n3, which is a folder rather than a
                        // file.
                        path = Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "1_NOTES/FILES" + "/" + course.getName();
                        System.out.println("Course name "+course.getName());
                        System.out.println("noteclick "+noteClk);
                        System.out.println("pptclick "+pptClk);
                        System.out.println("solveclick "+solvedClk);
                        System.out.println("path " + path);
                    }
                    if (pptClk) {

                        path = Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "2_PPTS/FILES" + "/" + course.getName();
                        System.out.println("Course name "+course.getName());
                        System.out.println("noteclick "+noteClk);
                        System.out.println("pptclick "+pptClk);
                        System.out.println("solveclick "+solvedClk);
                        System.out.println("path " + path);
                    }
                    if (solvedClk) {

                        path = Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "3_SOLVEDBANKS/FILES" + "/" + course.getName();
                        System.out.println("Course name "+course.getName());
                        System.out.println("noteclick "+noteClk);
                        System.out.println("pptclick "+pptClk);
                        System.out.println("solveclick "+solvedClk);
                        System.out.println("path " + path);
                    }

                    // Reaching this line requires one type flag to be set; the folder must then
                    // exist before it is listed.
                    File file = new File(path);
                    if(!file.exists())
                    {
                        System.out.println("No such path");
                        Toast.makeText(getApplicationContext(), "No such path", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only list[0] is opened below, so when a folder holds several files, only the
                    // first name returned is used; the listing is not sorted here.
                    String[] list = file.list();


                    System.out.println(list.length);
                    for(String lp :list)
                    {
                        System.out.println(lp);
                    }

                    System.out.println(course.getName() + "/" + list[0]);

                    // The data and type are filled in by whichever type branch runs below.
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW);

                    // The stored files are Base64-encoded; decode the first one into a temporary file and open it
                    if (noteClk) {
                        InputStream in;
                        try {
                            final int BUFFER_SIZE = 4096;
                            byte[] buffer = new byte[BUFFER_SIZE];

                            in = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "1_NOTES/FILES" + "/" + course.getName() + "/" + list[0]);
                            // Base64InputStream decodes while reading, so every 4 encoded
                            // characters give 3 output bytes, and each read returns at most 4096
                            // decoded bytes.
                            InputStream the_input = new Base64InputStream(in, Base64.DEFAULT);

                            // Every open writes to the same configfile at the storage root,
                            // overwriting the previous document; onRestart deletes it.
                            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");
                            int n = BUFFER_SIZE;
                            // read returns -1 at end of stream, which ends the loop; a return of 0
                            // writes nothing.
                            while ((n = the_input.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                                output.write(buffer, 0, n);
                            }

                            the_input.close();
                            output.close();


                            // The file has no extension, so the explicit MIME type below is what
                            // tells the viewer how to open it.
                            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");

                            // Notes are opened as Word documents.
                            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");

                        } catch (IOException e) {
                            // On a read or write failure nothing is started, because the catch
                            // returns from the click handler.
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (pptClk) {

                        try {
                            final int BUFFER_SIZE = 4096;
                            byte[] buffer = new byte[BUFFER_SIZE];

                            InputStream in = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "2_PPTS/FILES" + "/" + course.getName() + "/" + list[0]);
                            InputStream the_input = new Base64InputStream(in, Base64.DEFAULT);

                            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");
                            int n = BUFFER_SIZE;
                            while ((n = the_input.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                                output.write(buffer, 0, n);
                            }

                            the_input.close();
                            output.close();


                            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");

                            // Slides get the presentation type.
                            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");

                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (solvedClk) {

                        try {
                            final int BUFFER_SIZE = 4096;
                            byte[] buffer = new byte[BUFFER_SIZE];

                            InputStream in = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/Library/" + courseFolder + "/" + "3_SOLVEDBANKS/FILES" + "/" + course.getName() + "/" + list[0]);
                            InputStream the_input = new Base64InputStream(in, Base64.DEFAULT);

                            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");
                            int n = BUFFER_SIZE;
                            while ((n = the_input.read(buffer, 0, BUFFER_SIZE)) >= 0) {
                                output.write(buffer, 0, n);
                            }

                            the_input.close();
                            output.close();


                            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");

                            // Solved banks reuse the Word document type.
                            intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");

                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Reached only after exactly one type branch has decoded its file and set the
                    // data and type.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app handles the intent's MIME type.
                    Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

            }

        });


    }



    // Fills courseList from the chosen list (notes, PPTs or solved banks) for the module and shows
    // the titles
    private void showList(String module) {
        // If no type button has been clicked yet, the current list and adapter are left unchanged.
        if (noteClk)
            courseList = funCourse(module);
        else if (pptClk)
            courseList = funPPT(module);
        else if (solvedClk)
            courseList = funSolved(module);
        else
            return;
        // Titles are copied in list order so that adapter positions match courseList indexes.
        List<String> titles = new ArrayList<String>();
        for (Course c : courseList)
            titles.add(c.getTitle());
        ListView listView = (ListView) findViewById(R.id.listView1);
        // A fresh adapter replaces the old one on each module click.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Remove the temporary decoded file left from the last opened document
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "configfile");

        // Coming back to this activity after it was stopped, as after the viewer, runs onRestart,
        // so the decoded copy lasts only while another activity is in front; a missing file is
        // just logged.
        if(file.exists()) {
            System.out.println("file exists");
            boolean deleted = file.delete();
            System.out.println("file deleted " + deleted);
        } else
            System.out.println("file doesn't exist");
    }

    /**
     * Starts a separate compiler app by its package name, but only when a network is connected;
     * any exception from starting it ends in a toast.
     */
    public void compile(View v) {
        if(isNetworkAvailable()) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.motionapps.onlinecompiler");
            try {
                startActivity(launchIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Unable to start Compiler", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "Network connection unavailable", Toast.LENGTH_SHORT).show();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable just like a network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Called from the clock thread. The label lookup and update are posted to the UI thread
     * because views may only be touched there, and the catch ignores a missing label.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try{
                    TextView today = (TextView) findViewById(R.id.today);
                    currentDate = DateFormat.getDateTimeInstance().format(new Date());

                    today.setText(currentDate);
                }catch (Exception e) {}
            }
        });
    }

    /**
     * Loops until its thread is interrupted, updating the label about once a second.
     */
    class CountDown implements Runnable {
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt status when it throws, so it is set again
                    // here; without that, the while check would keep looping after onDestroy.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Formats the current local time on a 24-hour clock with two-digit fields, so five past nine
     * and three seconds in the morning gives 09:05:03, and in the evening gives 21:05:03.
     */
    private String getCurrentTimeString() {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the course identity so a recreated activity keeps it; onRestoreInstanceState reads
        // the same keys back.
        savedInstanceState.putString("courseCode", courseCode);
        savedInstanceState.putString("courseDesc", courseDesc);
        savedInstanceState.putString("courseFolder", courseFolder);
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so these values replace the ones read from the intent extras there.
        super.onRestoreInstanceState(savedInstanceState);
        courseCode = savedInstanceState.getString("courseCode");
        courseDesc = savedInstanceState.getString("courseDesc");
        courseFolder = savedInstanceState.getString("courseFolder");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the clock loop, either through the loop's flag check or through the
        // sleep exception; the field is cleared afterwards.
        if (myThread != null)
            myThread.interrupt();
        myThread = null;
    }

}

/*
 * Counts the device's contacts, then reads them on a background task and keeps those that have
 * both a name and a phone number before opening StartApp. onCreate takes the total from one
 * Contacts query, sets it as the progress bar's maximum, and then starts task. task.doInBackground
 * walks Contacts in five pages of at most 500 rows ordered by _id. For each contact it runs three
 * Data queries, for the name, phone and photo rows, and uses the activity's name, phone and img
 * fields as scratch space. Each kept contact is published as progress, which onProgressUpdate
 * shows on the bar and as "n/count" text. The collected list is then handed to setContactList
 * under two keys, and onPostExecute moves on to StartApp.
 */
package com.example.balsam.Activities;

import Objects.Person;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import data.SharedPreferences;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

/**
 * Screen shown while contacts are imported; it has no input of its own and leaves for StartApp
 * when the task ends.
 */
public class LoadContacts extends AppCompatActivity {

    /**
     * Shows the last published progress value next to the total, for example "502/1800".
     */
    TextView progress_text;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    /**
     * Total number of Contacts rows, read once in onCreate; it is both the bar's maximum and the
     * right side of the progress text.
     */
    int count;
    /**
     * name, phone and img are per-contact scratch values that task writes while it reads each
     * contact; they are reset to null at the start of every contact.
     */
    String phone;
    String name;
    byte[] img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colouring the status bar uses calls that exist from Lollipop on, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_load_contacts);

        progressBar = findViewById(R.id.progressBarhorizintal);
        sharedPreferences = new SharedPreferences(LoadContacts.this);
        progress_text = findViewById(R.id.progress_text);
        // This query only counts rows: the cursor is closed right after getCount, and the bar's
        // maximum must be set before task publishes its first value.
        Cursor cContacts = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);
        count = cContacts.getCount();
        cContacts.close();
        progressBar.setMax(count);


        // Started last so that count, the progress bar and sharedPreferences are all set before
        // doInBackground or onProgressUpdate read them.
        new task().execute();
    }

    /**
     * Reads contacts off the main thread and reports each kept contact through publishProgress;
     * the result type is a list, but doInBackground returns null and the lists are saved before it
     * returns.
     */
    class task extends AsyncTask<Void , Integer , ArrayList<Person>> {
        /**
         * Both lists receive the same Person objects in the same order; they differ only in the
         * key they are saved under.
         */
        ArrayList<Person> CONTSCTS_LIST;
        ArrayList<Person> CONTSCTS_GROUP_LIST;
        boolean ishave = true;

        /**
         * Each page repeats the same steps: read up to 500 contact ids, look up one name, one
         * phone and one photo row per id in Data, and keep the contact only if name and phone are
         * non-empty.
         */
        @Override
        protected ArrayList<Person> doInBackground(Void... params) {

            CONTSCTS_LIST = new ArrayList<>();
            CONTSCTS_GROUP_LIST = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            // Progress value for the next kept contact; publishProgress(part++) sends the value
            // before incrementing it, so the first kept contact of the first page shows 0.
            int part = 0;

            // contacts are read in pages of 500; progress restarts at each page's offset
            Cursor cContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id limit 0,500");
            // An empty page makes this loop run zero times, and the code goes on to the next page.
            while (cContact.moveToNext()) {
                long contactID = cContact.getLong(cContact.getColumnIndex("_id"));
                // Cleared for every contact so that a contact with no name, phone or photo row
                // cannot inherit the previous contact's values.
                name = null;
                phone = null;
                img = null;

                // Looks up the name row in Data for this contact; the sort clause "_id limit 1"
                // returns at most one row, so the loop below runs zero or one time.
                Cursor cname = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/name"}, "_id limit 1");
                while (cname.moveToNext()) {
                    // For name rows, data1 holds the display name.
                    name = cname.getString(cname.getColumnIndex("data1"));
                }
                cname.close();

                // For phone rows, data1 holds the number as stored; only the first phone row by
                // _id is used.
                Cursor cphone = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/phone_v2"}, "_id limit 1");

                while (cphone.moveToNext()) {
                    phone = cphone.getString(cphone.getColumnIndex("data1"));
                }
                cphone.close();

                // For photo rows, data15 holds the photo bytes; img stays null when the contact
                // has no photo row.
                Cursor cimg = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/photo"}, "_id limit 1");

                while (cimg.moveToNext()) {
                    img = cimg.getBlob(cimg.getColumnIndex("data15"));
                }
                cimg.close();

                // Both null and empty strings are rejected; a contact with a name but no phone (or
                // a phone but no name) is skipped, and it produces no progress update.
                if (phone !=null && name != null && !name.equals("") && !phone.equals("")) {

                    // The img value may be null here; the fourth argument marks the Person as
                    // coming from the contacts list.
                    Person person =  new Person(name , img , phone, "contact");
                    img = null;
                    CONTSCTS_LIST.add(person);
                    CONTSCTS_GROUP_LIST.add(person);
                    // Progress only advances for kept contacts, so the bar may stop short of count
                    // when some contacts are skipped.
                    publishProgress(part++);
                }

            }

            // Progress for the second page starts at its offset: if 300 contacts were kept on page
            // one, the bar jumps from 299 to 500.
            part = 500;
            // Each page's cursor is closed before the next page query reassigns cContact.
            cContact.close();
            // "limit 500 , 500" skips the first 500 contacts by _id and returns at most the next
            // 500.
            cContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id limit 500 , 500");
            while (cContact.moveToNext()) {
                long contactID = cContact.getLong(cContact.getColumnIndex("_id"));
                name = null;
                phone = null;
                img = null;

                Cursor cname = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/name"}, "_id limit 1");

                while (cname.moveToNext()) {
                    name = cname.getString(cname.getColumnIndex("data1"));
                }
                cname.close();

                Cursor cphone = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/phone_v2"}, "_id limit 1");
                while (cphone.moveToNext()) {
                    phone = cphone.getString(cphone.getColumnIndex("data1"));
                }
                cphone.close();

                Cursor cimg = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/photo"}, "_id limit 1");
                while (cimg.moveToNext()) {
                    img = cimg.getBlob(cimg.getColumnIndex("data15"));
                }
                cimg.close();

                if (phone !=null && name != null&& !name.equals("") && !phone.equals("") ) {
                    Person person = new Person(name , img , phone, "contact");
                    img = null;
                    CONTSCTS_LIST.add(person);
                    CONTSCTS_GROUP_LIST.add(person);
                    publishProgress(part++);
                }

            }



            // Third page; the bar starts at 1000 whatever was kept before.
            part = 1000;
            cContact.close();
            // With 1200 contacts, this page returns 200 rows and the next two pages return none.
            cContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id limit 1000 , 500");
            while (cContact.moveToNext()) {
                long contactID = cContact.getLong(cContact.getColumnIndex("_id"));
                name = null;
                phone = null;
                img = null;

                Cursor cname = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/name"}, "_id limit 1");
                while (cname.moveToNext()) {
                    name = cname.getString(cname.getColumnIndex("data1"));
                }
                cname.close();

                Cursor cphone = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/phone_v2"}, "_id limit 1");
                while (cphone.moveToNext()) {
                    phone = cphone.getString(cphone.getColumnIndex("data1"));
                }
                cphone.close();

                Cursor cimg = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/photo"}, "_id limit 1");
                while (cimg.moveToNext()) {
                    img = cimg.getBlob(cimg.getColumnIndex("data15"));
                }
                cimg.close();

                if (phone !=null && name != null && !name.equals("") && !phone.equals("")) {
                    Person person = new Person(name , img , phone, "contact");
                    img = null;
                    CONTSCTS_LIST.add(person);
                    CONTSCTS_GROUP_LIST.add(person);
                    publishProgress(part++);
                }

            }

            // Fourth page, offsets 1500 to 1999.
            part = 1500;
            cContact.close();
            // Same per-contact steps as the earlier pages, on rows 1500 to 1999 by _id.
            cContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id limit 1500 , 500");
            while (cContact.moveToNext()) {
                long contactID = cContact.getLong(cContact.getColumnIndex("_id"));
                name = null;
                phone = null;
                img = null;

                Cursor cname = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/name"}, "_id limit 1");
                while (cname.moveToNext()) {
                    name = cname.getString(cname.getColumnIndex("data1"));
                }
                cname.close();

                Cursor cphone = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/phone_v2"}, "_id limit 1");
                while (cphone.moveToNext()) {
                    phone = cphone.getString(cphone.getColumnIndex("data1"));
                }
                cphone.close();

                Cursor cimg = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/photo"}, "_id limit 1");
                while (cimg.moveToNext()) {
                    img = cimg.getBlob(cimg.getColumnIndex("data15"));
                }
                cimg.close();

                if (phone !=null && name != null && !name.equals("") && !phone.equals("")) {
                    Person person = new Person(name , img , phone, "contact");
                    img = null;
                    CONTSCTS_LIST.add(person);
                    CONTSCTS_GROUP_LIST.add(person);
                    publishProgress(part++);
                }

            }

            // Fifth and last page, offsets 2000 to 2499; no further query is made after it.
            part = 2000;
            cContact.close();
            // Rows beyond offset 2499 are not queried by this method.
            cContact = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id limit 2000 , 500");
            while (cContact.moveToNext()) {
                long contactID = cContact.getLong(cContact.getColumnIndex("_id"));
                name = null;
                phone = null;
                img = null;

                Cursor cname = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/name"}, "_id limit 1");

                while (cname.moveToNext()) {
                    name = cname.getString(cname.getColumnIndex("data1"));
                }
                cname.close();

                Cursor cphone = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/phone_v2"}, "_id limit 1");

                while (cphone.moveToNext()) {
                    phone = cphone.getString(cphone.getColumnIndex("data1"));
                }
                cphone.close();

                Cursor cimg = cr.query(ContactsContract.Data.CONTENT_URI,
                        null,
                        "contact_id=? and mimetype= ?",
                        new String[]{contactID + "", "vnd.android.cursor.item/photo"}, "_id limit 1");

                while (cimg.moveToNext()) {
                    img = cimg.getBlob(cimg.getColumnIndex("data15"));
                }
                cimg.close();

                if (phone !=null && name != null && !name.equals("") && !phone.equals("")) {
                    Person person = new Person(name , img , phone, "contact");
                    img = null;
                    CONTSCTS_LIST.add(person);
                    CONTSCTS_GROUP_LIST.add(person);
                    publishProgress(part++);
                }

            }


            // Both lists are stored from the background thread, after every page has been read.
            sharedPreferences.setContactList("ContactList", CONTSCTS_LIST);
            sharedPreferences.setContactList("ContactListGroup", CONTSCTS_GROUP_LIST);
            // The last page's cursor is closed here.
            cContact.close();
            // Nothing is passed to onPostExecute; other screens get the contacts from what was
            // stored above.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread with the value from publishProgress; values[0] is the page
            // offset plus the number kept so far on that page.
            progressBar.setProgress(values[0]);
            // Total is the Contacts row count from onCreate, for example 1000/1800 at the start of
            // the third page.
            progress_text.setText(values[0]+"/"+count);

        }

        /**
         * Runs on the main thread after doInBackground returns, so the contact lists have already
         * been stored when StartApp opens.
         */
        @Override
        protected void onPostExecute(ArrayList<Person> persons) {
            super.onPostExecute(persons);

            Intent startMain = new Intent(LoadContacts.this, StartApp.class);
            startActivity(startMain);

        }


    }

}

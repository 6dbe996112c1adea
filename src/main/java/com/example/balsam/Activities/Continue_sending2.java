/*
 * Creates a group from the contacts chosen on an earlier screen, without sending any message. The
 * chosen contacts come from the static CheckedContactsAdapter.selectedItems and are listed
 * read-only. Pressing the button inserts one group row into TABLE_NAME2, reads back its _id,
 * inserts one TABLE_NAME3 row per chosen phone under that id, and then returns to StartApp. With
 * no contacts chosen, a dialog sends the user to New_Group instead.
 */
package com.example.balsam.Activities;

import Objects.Person;

import adapters.CheckedContactsAdapter;
import adapters.ContactsAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import data.Constants;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class Continue_sending2 extends AppCompatActivity {

    private SQLHelper sq;
    TextView listTitle;
    SQLiteDatabase db;
    int messageLength=123;

    ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.continue_sending_without_message);
        setTitle(getResources().getString(R.string.send_message));

        sq = new SQLHelper(this, Constants.DATABASE_NAME, 1);
Button btnCn=findViewById(R.id.button4);

        listTitle = findViewById(R.id.textView12);

        // Same list object as the static field, so the click handler sees the selection as it
        // stands at click time.
        final ArrayList<Person> arrayList = CheckedContactsAdapter.selectedItems;
        ListView lv = findViewById(R.id.list);
        ContactsAdapter adapter = new ContactsAdapter(Continue_sending2.this, arrayList);
        lv.setAdapter(adapter);

        if(arrayList.size()>0) {
            listTitle.setVisibility(View.VISIBLE);
            listTitle.setText(getResources().getString(R.string.selected));
        }
        if(arrayList.size()==0)
        {
            listTitle.setVisibility(View.VISIBLE);
            listTitle.setText(getResources().getString(R.string.noContacts));
        }

btnCn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        // The two branches test size > 0 and == 0, so exactly one of them runs per press.
        if(arrayList.size()>0) {

            // Progress dialog is shown while the work below runs on the UI thread, and dismissed
            // before the groups page opens.
            progressDialog = new ProgressDialog(Continue_sending2.this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getResources().getString(R.string.loading));
            progressDialog.setMessage(getResources().getString(R.string.plz_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // If the _id query returns no row, this stays 0 and the members are inserted under
            // group id 0.
            int id = 0;
            db = sq.getWritableDatabase();


                // Creation time in milliseconds, joined into the SQL text, while the group name
                // and the two sender constants from Constants are bound as parameters.
                String time = String.valueOf(Calendar.getInstance().getTimeInMillis());

                // Value order maps COL12 to the group name, COL32 to the time literal, and COL42
                // and COL52 to the two sender values.
                db.execSQL("insert into " + Constants.TABLE_NAME2
                        + " (" + Constants.COL12 + ", " + Constants.COL32
                        + ", " + Constants.COL42 + ", " + Constants.COL52 +
                        " ) values (? , " + time + ",?,? );",
                        new Object[]{Constants.GROUP_NAME, Constants.SENDER, Constants.SENDERS1});


                // newest group row is the one just inserted
                Cursor pointer = db.rawQuery("select _id from "
                        + Constants.TABLE_NAME2 + " order by _id desc LIMIT 1 ", null);

                // Takes the highest _id as the new group's id; this holds only if no other insert
                // into the table happens between the insert and this query. If the cursor is empty
                // id stays 0.
                pointer.moveToFirst();
                while (!pointer.isAfterLast()) {
                    id = pointer.getInt(0);
                    pointer.moveToNext();
                }
                pointer.close();


                // Each chosen phone becomes one member row keyed by the id read above, which ties
                // the group and its members together.
                for (int i = 0; i < arrayList.size(); i++) {

                    String number = arrayList.get(i).getPhone();


                    db = sq.getWritableDatabase();
                    db.execSQL("insert into " + Constants.TABLE_NAME3
                            + " (" + Constants.COL13 + ", " + Constants.COL23 + " ) values (? , " +
                            id + "); ", new Object[]{number});


                }


            Intent i = new Intent(Continue_sending2.this, StartApp.class);
            // StartApp.viewPager is a static field that a running StartApp must already have set,
            // or this line throws NullPointerException. The page is set before the new StartApp
            // starts.
            StartApp.viewPager.setCurrentItem(3);
            progressDialog.dismiss();
            startActivity(i);
        }

        if(arrayList.size()==0) {
            AlertDialog alertDialog = new AlertDialog.Builder(Continue_sending2.this).create();
            alertDialog.setTitle(getResources().getString(R.string.noContacts));
            alertDialog.setMessage(getResources().getString(R.string.oneatleast));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK here leaves this screen for New_Group, unlike the
                            // matching dialog in the send screen, which only closes.
                            Intent i = new Intent(Continue_sending2.this, New_Group.class);
                            startActivity(i);

                            dialog.dismiss();
                        }
                    });
            alertDialog.show();

        }

    }
});



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces English on each resume, the same as the other activities do.
        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }
}

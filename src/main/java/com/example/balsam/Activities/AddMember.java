/*
 * Lets the user pick contacts for the group whose id is in Constants.ID_ and saves that pick as
 * the group's member rows. onCreate loads the contact list stored under "ContactList" into an
 * AddMemberAdapter with multiple choice, and the search box filters that adapter as the text
 * changes. Pressing continue replaces the group's rows in TABLE_NAME3 with the phones in
 * AddMemberAdapter.selectedItems, calls Constants.NOTIFY_GROUP_MEMBER and opens MyMembers.
 * onResume forces the English locale each time the screen returns.
 */
package com.example.balsam.Activities;

import Objects.Person;

import adapters.AddMemberAdapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class AddMember extends AppCompatActivity {

   private SharedPreferences sharedPreferences;

    Button continue_btn;
    ListView listView;
    public static ArrayList<Person> checkedMembers;
    AddMemberAdapter adapter;
    SQLiteDatabase db;
    private SQLHelper sq;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member);

        sq = new SQLHelper(this, Constants.DATABASE_NAME, 1);

        continue_btn = findViewById(R.id.button2);
        listView = findViewById(R.id.listView4);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);



        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db = sq.getWritableDatabase();

                // Deleting every row for the group before inserting makes the save a replacement:
                // members unselected since the last save disappear, and reselected ones are not
                // stored twice.
                db.delete(Constants.TABLE_NAME3, Constants.COL23 + " = ? ", new String[]{String.valueOf(Constants.ID_)});
                // Reads the static list owned by AddMemberAdapter, so the saved set is whatever
                // the adapter holds as checked at click time. An empty list leaves the group with
                // no member rows.
                for (int i = 0; i < AddMemberAdapter.selectedItems.size(); i++) {

                   String number = AddMemberAdapter.selectedItems.get(i).getPhone();


                    db = sq.getWritableDatabase();
                    // The phone is bound as a parameter, while Constants.ID_ is joined into the
                    // SQL text as a number.
                    db.execSQL("insert into " + Constants.TABLE_NAME3
                            + " (" + Constants.COL13 + ", " + Constants.COL23 + " ) values (? , " +
                             Constants.ID_+ "); ", new Object[]{number});

                }

                Constants.NOTIFY_GROUP_MEMBER(AddMember.this,Constants.ID_);

                Intent intent=new Intent(AddMember.this,MyMembers.class);
                startActivity(intent);
            }
        });

        sharedPreferences=new SharedPreferences(this);

        ArrayList<Person>contacts =
                sharedPreferences.getContactList("ContactList");

        // checkedMembers is a static field that this class never assigns, so it is whatever another
        // class last stored there.
        adapter =
                new AddMemberAdapter(AddMember.this,contacts, checkedMembers);
        listView.setAdapter(adapter);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main2, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);



        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                Toast.makeText(AddMember.this,
                                getResources().getString(R.string.searchingFor)+s,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke refilters the list, and returning false leaves the SearchView's
                // default handling in place.
                adapter.getFilter().filter(s);

                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the default locale and the application resources to English whenever the activity
        // resumes, so strings and default formats follow English after any change made elsewhere.
        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }
}

/*
 * First step of creating a group: the user names the group and picks contacts from a searchable
 * multi-choice list loaded from the "ContactList" preference. Continue accepts at most fifty
 * selections, held in CheckedContactsAdapter's static selectedItems, and needs a non-empty name
 * not already present in TABLE_NAME2's COL12 column. An accepted name is stored in the static
 * Constants.GROUP_NAME before Continue_sending2 starts. The field is prefilled from that same
 * static when it is not empty. Each resume forces English and rebuilds the list.
 */
package com.example.balsam.Activities;

import Objects.Person;

import adapters.CheckedContactsAdapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class New_Group extends AppCompatActivity
{
    /**
     * Opened again by the Continue handler on each click.
     */
    SQLiteDatabase db;
    Button continue_btn;
    EditText group_name;
    ListView listView;
    CheckedContactsAdapter adapter;
    SharedPreferences sharedPreferences;
    private SQLHelper sq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forword);
        continue_btn=findViewById(R.id.button2);
        listView=findViewById(R.id.listView4);
        // Multiple choice is enabled on the list, but the Continue check counts the adapter's
        // selectedItems, not the list's checked positions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        group_name=findViewById(R.id.editText3);
        sq=new SQLHelper(this,Constants.DATABASE_NAME,1);
        if(!Constants.GROUP_NAME.equals(""))
        {
            group_name.setText(Constants.GROUP_NAME);
        }
        setTitle(getResources().getString(R.string.create_group));
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Up to fifty selections pass, zero included; fifty-one shows a toast.
                if(CheckedContactsAdapter.selectedItems.size()<=50)
                {
                    if(!group_name.getText().toString().equals(""))
                    {
                        // Every existing group name is read so the typed name can be checked for a
                        // clash.
                        db=sq.getReadableDatabase();
                        Cursor cr=db.rawQuery("select "+Constants.COL12+" from "+Constants.TABLE_NAME2,null);
                        cr.moveToFirst();
                        boolean exist=false;
                        // An empty table cannot clash, so the name is accepted at once.
                        if(cr.getCount()==0)
                        {
                            // The chosen name is put in the static before the next screen starts,
                            // and it stays there for later visits to this screen.
                            Constants.GROUP_NAME = group_name.getText().toString();
                            Intent intent = new Intent(getApplicationContext(), Continue_sending2.class);
                            startActivity(intent);
                        }
                        else
                        {

                            // The loop does not stop at the first match; the whole table is
                            // scanned each time.
                            while (!cr.isAfterLast())
                            {
                                // String.equals is exact and case-sensitive, so "Family" and
                                // "family" count as different names, and a null column value never
                                // matches.
                                if (group_name.getText().toString().equals(cr.getString(0)))
                                {
                                    exist=true;
                                }
                                cr.moveToNext();
                            }
                            if (exist)
                            {
                                Toast.makeText(New_Group.this, getResources().getString(R.string.used), Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Constants.GROUP_NAME = group_name.getText().toString();
                                Intent intent = new Intent(getApplicationContext(), Continue_sending2.class);
                                startActivity(intent);
                            }
                        }
                        // The cursor is closed on both paths, after the next screen has been
                        // started.
                        cr.close();
                    }
                    else
                    {
                        Toast.makeText(New_Group.this,getResources().getString(R.string.your_groupName),Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(New_Group.this,getResources().getString(R.string.at_least_10Contacts),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main2, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                // Submitting only shows a toast with the query; returning false lets SearchView
                // carry out its default submit action.
                Toast.makeText(New_Group.this,getResources().getString(R.string.searchingFor)+s,Toast.LENGTH_SHORT).show();
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s)
            {
                // Filtering happens on each change of query; adapter is set in onResume, before
                // the user can type.
                adapter.getFilter().filter(s);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // English is forced again on each resume, for the JVM default and for the application's
        // resources.
        Locale locale=new Locale("en");
        Locale.setDefault(locale);
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getApplicationContext().getResources().updateConfiguration(configuration,getApplicationContext().getResources().getDisplayMetrics());
        sharedPreferences=new SharedPreferences(this);
         // Reads the "ContactList" key, unlike New_Activity, which reads "ContactListGroup" and
         // adds groups; the adapter is rebuilt on every resume.
         ArrayList<Person> personArrayList=sharedPreferences.getContactList("ContactList");
        adapter=new CheckedContactsAdapter(this,personArrayList);
        listView.setAdapter(adapter);
    }
}

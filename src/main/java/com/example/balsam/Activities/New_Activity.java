/*
 * Builds the recipient list for a new message. Each resume loads groups and stored contacts into a
 * CheckedContactsAdapter, whose static selectedItems list holds the chosen recipients and so
 * outlives this screen. The edit field does two jobs: every keystroke filters the list, and on
 * Continue its text may be added as a recipient. Continue allows at most ten recipients, counting
 * a typed number, and then opens MultiGroupPerson. The home button returns to StartApp, and every
 * resume forces an English locale.
 */
package com.example.balsam.Activities;

import Objects.Person;

import adapters.CheckedContactsAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class New_Activity extends AppCompatActivity
{

    ImageView send,img;
    Button btnCon;
    EditText number;
    ListView list;
    int messageLength=51;
    CheckedContactsAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SQLHelper sq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        img=findViewById(R.id.image);
        btnCon=findViewById(R.id.button2);
        sq=new SQLHelper(this, Constants.DATABASE_NAME,1);
        sharedPreferences=new SharedPreferences(this);
        setTitle(getResources().getString(R.string.new_massage));
        number=findViewById(R.id.editText2);
        number.requestFocus();
        list=findViewById(R.id.listView6);
        send=findViewById(R.id.imageView);
        btnCon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // More than ten selected items are rejected outright, so from here on the count is
                // 0 to 10.
                if(CheckedContactsAdapter.selectedItems.size()<=10)
                {
                    // With an empty field, one to ten selections go straight on; with nothing
                    // selected and no text, the click does nothing.
                    if(number.getText().toString().equals("")&&CheckedContactsAdapter.selectedItems.size()<=10&&CheckedContactsAdapter.selectedItems.size()>0)
                    {
                        Intent intent = new Intent(getApplicationContext(), MultiGroupPerson.class);
                        startActivity(intent);
                    }
                    if(!number.getText().toString().equals(""))
                    {
                        boolean isnum=false;
                        try
                        {
                            // Only input that parses as a number is accepted, so numbers with
                            // spaces fall through to the not-a-number branches. The typed text is
                            // what is kept, so a leading zero stays.
                            Long.parseLong(number.getText().toString());
                            isnum=true;
                        }
                        catch (NumberFormatException e)
                        {
                            // Text that is not a number lands here, and so does a digit string too
                            // long for a long, such as twenty digits.
                            isnum=false;
                        }
                        if(isnum==true&&CheckedContactsAdapter.selectedItems.size()==10)
                        {
                            // The typed number would be the eleventh recipient.
                            Toast.makeText(New_Activity.this,getResources().getString(R.string.at_least_10Contacts),Toast.LENGTH_SHORT).show();
                        }
                        else if(isnum==true)
                        {
                            // The typed number becomes a Person named "no name", with null as its
                            // second argument and "non" as its last, added to the shared
                            // selection; with 9 already selected it becomes the tenth.
                            CheckedContactsAdapter.selectedItems.add(new Person("no name", null, number.getText().toString(),"non"));
                            Intent intent = new Intent(getApplicationContext(), MultiGroupPerson.class);
                            startActivity(intent);
                        }
                        else if(CheckedContactsAdapter.selectedItems.size()==0)
                        {
                            // Non-numeric text with nothing selected shows a dialog instead of
                            // moving on, and the dialog's only button closes it.
                            AlertDialog alertDialog = new AlertDialog.Builder(New_Activity.this).create();
                            alertDialog.setTitle(getResources().getString(R.string.thereisnonum));
                            alertDialog.setMessage(getResources().getString(R.string.thereisnonum2));
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                        else
                        {
                            // Non-numeric text with some selections counts as filter text only: it
                            // is not added, and the selections are used as they are.
                            Intent intent = new Intent(getApplicationContext(), MultiGroupPerson.class);
                            startActivity(intent);
                        }
                    }
                }
                else
                {
                    // The same message is shown here for eleven or more selections and above for a
                    // typed number that would be the eleventh.
                    Toast.makeText(New_Activity.this,getResources().getString(R.string.at_least_10Contacts),Toast.LENGTH_SHORT).show();
                }
            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters with the current text; adapter is assigned in onResume, which runs
                // before the user can type.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newmsg_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnvalue = false;
        // Only the action bar home arrow is handled here, opening StartApp; any other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            Intent intent = new Intent(this, StartApp.class);
            startActivity(intent);
            returnvalue = true;
        }
        else {
            returnvalue = super.onOptionsItemSelected(item);
        }
        return returnvalue;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Locale locale=new Locale("en");
        Locale.setDefault(locale);
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getApplicationContext().getResources().updateConfiguration(configuration,getApplicationContext().getResources().getDisplayMetrics());
        // The contacts come from the "ContactListGroup" preference key and are reread on every
        // resume.
        final ArrayList<Person> personArrayList=sharedPreferences.getContactList("ContactListGroup");
        // Groups come back as Person entries, so groups and contacts share one list and one
        // adapter; with groups A, B, C the list starts C, B, A.
        ArrayList<Person> groups=Constants.NOTIFY_GROUPS_ADAPTER2(this);
        // Each entry is inserted at index 0, so the groups appear in reverse order above the stored
        // contacts.
        for(int i=0;i<groups.size();i++)
        {
            personArrayList.add(0,groups.get(i));
        }
        // A new adapter replaces the old one on each resume, so the list reflects groups or
        // contacts changed on other screens.
        adapter=new CheckedContactsAdapter(this,personArrayList);
        list.setAdapter(adapter);
    }
}

/*
 * Shows the contacts saved under the "ContactList" preference key as checkable rows and moves on
 * to Continue_sending when the button is pressed. The intent passes no picks and no message, so
 * the next screen has to get anything it needs from shared state rather than from the intent.
 */
package com.example.balsam.Activities;

import adapters.CheckedContactsAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import data.SharedPreferences;

import mtc.ps.tawasol_jawwal.R;

/**
 * Forward a message: pick contacts, then Continue_sending sends Constants.MESSAGETOSEND to them.
 */
public class Forword_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forword);
        // The layout's group-name field belongs to New_Group.
        findViewById(R.id.editText3).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.listView4);
        listView.setAdapter(new CheckedContactsAdapter(this, new SharedPreferences(this).getContactList("ContactList")));
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so Back from Continue_sending returns to the
                // same picker with its rows as they were.
                startActivity(new Intent(Forword_Activity.this, Continue_sending.class));
            }
        });
    }
}

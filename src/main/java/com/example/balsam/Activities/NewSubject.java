/*
 * Renames one group row. The edit field starts with the name held in Constants.OLD_GROUP_NAME. OK
 * writes the edited text into that row's COL12 column in TABLE_NAME2, refreshes groups through
 * Constants.NOTIFY_GROUPS_ADAPTER and opens StartApp, while Cancel just finishes.
 */
package com.example.balsam.Activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import data.Constants;

import database.SQLHelper;

import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class NewSubject extends AppCompatActivity {
    EditText GName;
    Button cancel,ok;
    int id;
    private SQLHelper sq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_subject);
        setTitle(getResources().getString(R.string.NewGroupNAme));
        GName=findViewById(R.id.editText4);
        ok=findViewById(R.id.button3);
        cancel=findViewById(R.id.button);
        sq=new SQLHelper(this, Constants.DATABASE_NAME,1);
        // The launching intent must carry an int extra "id2"; it selects the row that OK updates.
        id= getIntent().getExtras().getInt("id2");
        GName.setText(Constants.OLD_GROUP_NAME);
ok.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
           SQLiteDatabase db2 = sq.getWritableDatabase();
           ContentValues args = new ContentValues();
           args.put(Constants.COL12, GName.getText().toString());
           // The where clause is built from id, so id 7 matches rows whose COL02 equals 7. Only
           // COL12 is changed, and an id with no matching row updates nothing.
           db2.update(Constants.TABLE_NAME2, args, Constants.COL02 + " = " + id, null);
           Constants.NOTIFY_GROUPS_ADAPTER(NewSubject.this);
           Intent intent = new Intent(NewSubject.this, StartApp.class);
           startActivity(intent);
    }
});
cancel.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
           finish();
    }
});

    }
    @Override
    protected void onResume() {
        super.onResume();
        // English is forced again on every resume, both as the JVM default locale and on the
        // application's resources.
        Locale locale=new Locale("en");
        Locale.setDefault(locale);
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getApplicationContext().getResources().updateConfiguration(configuration,getApplicationContext().getResources().getDisplayMetrics());

    }
    }

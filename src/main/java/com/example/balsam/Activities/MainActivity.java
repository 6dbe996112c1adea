package com.example.balsam.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import data.Constants;
import data.SharedPreferences;

import mtc.ps.tawasol_jawwal.R;

/**
 * Launcher. A registered user ("log" true) goes on to LoadContacts; anyone else gets the
 * registration screen, whose button sends Constants.LOGIN to Constants.LOG_NUMBER. The operator's
 * answer, handled in data.IncomingSms, is what sets "log".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SharedPreferences(this).getboolean("log")) {
            startActivity(new Intent(this, LoadContacts.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.textView)).setText(Constants.REPLY4);
        Button register = findViewById(R.id.button);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsManager.getDefault().sendTextMessage(Constants.LOG_NUMBER, null, Constants.LOGIN, null, null);
            }
        });
    }
}

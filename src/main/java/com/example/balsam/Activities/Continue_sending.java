/*
 * Sends one typed message to each contact chosen on an earlier screen and logs each send in the
 * local database. The recipients come from the static CheckedContactsAdapter.selectedItems, shown
 * in a read-only ContactsAdapter list under a title that says whether any were chosen. A
 * TextWatcher keeps a cap on the input length that depends on whether the text looks Arabic. The
 * send button sends each recipient an SMS to Constants.SHORT_NUMBER carrying a prefix, the
 * corrected number and the text, inserts a row into TABLE_NAME for each, and then returns to
 * StartApp.
 */
package com.example.balsam.Activities;

import Objects.Person;

import adapters.CheckedContactsAdapter;
import adapters.ContactsAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import data.ClsMobileCorrection;
import data.Constants;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class Continue_sending extends AppCompatActivity {

    EditText send;
    ImageView imageButton;

    private SQLHelper sq;
    TextView listTitle;
    SQLiteDatabase db;
    /**
     * Current cap on the message length: 123 when the text looks Arabic and 245 otherwise. It
     * starts at 123 and is updated on every text change.
     */
    int messageLength=123;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.continue_sending);
        setTitle(getResources().getString(R.string.send_message));

        sq = new SQLHelper(this, Constants.DATABASE_NAME, 1);

        send = findViewById(R.id.editText);
        send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The cap is chosen again on every change, so typing that makes the text stop
                // looking Arabic can raise it from 123 to 245, and the reverse lowers it again.
                if(Constants.isProbablyArabic(send.getText().toString())==true) {
                    messageLength = 123;

                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    // setFilters replaces all filters on the field with this single LengthFilter,
                    // so no other InputFilter set on it survives.
                    send.setFilters(FilterArray);

                }else{
                    messageLength=245;
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    send.setFilters(FilterArray);
                }


                // Uses >= so the warning already shows when the text reaches exactly the cap, for
                // example at the 123rd character of Arabic text.
                if (send.getText().toString().length() >= messageLength ) {

                            Toast.makeText(Continue_sending.this,
                                    getResources().getString(R.string.sizi_en) + " "
                                            + messageLength
                                            + " " +
                                            getResources().getString(R.string.charac),
                                    Toast.LENGTH_SHORT).show();



                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageButton = findViewById(R.id.imageView);

        listTitle = findViewById(R.id.textView12);

        // Set after the watcher is registered, so the prefilled text from Constants.MESSAGETOSEND
        // runs through onTextChanged and gets its cap, plus the warning if it is long enough.
        send.setText(Constants.MESSAGETOSEND);

            // This is the same list object as the static field, not a copy, so the size checks in
            // the click handler see the list as it is when the button is pressed.
            final ArrayList<Person> arrayList = CheckedContactsAdapter.selectedItems;
            ListView lv = findViewById(R.id.list);
            ContactsAdapter adapter = new ContactsAdapter(Continue_sending.this, arrayList);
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



        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(arrayList.size()>0) {


                    // Empty text skips sending and shows the toast in the else below.
                    if (!send.getText().toString().equals("")) {
                        // Text longer than messageLength shows the same warning as the watcher and
                        // sends nothing.
                        if (send.getText().toString().length() <= messageLength) {

                            String message = send.getText().toString();
                            for (int i = 0; i < arrayList.size(); i++) {

                                String number = arrayList.get(i).getPhone();

                                SmsManager smsManager = SmsManager.getDefault();

                                // The SMS body is Constants.SEND, the corrected recipient number,
                                // a space, then the user's text. Every message goes to the one
                                // short number, not to the recipient directly.
                                String my_message = Constants.SEND +
                                        ClsMobileCorrection.AutoCorrectMobile(number) + " " + message;


                                // The prefix and number are added to text that may already be at
                                // the cap, so divideMessage can split the body into several parts.
                                // These go out as one multipart send with no sent or delivery
                                // callbacks.
                                ArrayList<String> parts = smsManager.divideMessage(my_message);

                                smsManager.sendMultipartTextMessage(Constants.SHORT_NUMBER, null,
                                        parts, null, null);

                                String time = String.valueOf(Calendar.getInstance().getTimeInMillis());


                                db = sq.getWritableDatabase();

                                // The current millisecond time is joined into the SQL text, while
                                // the message, the corrected number and the two sender constants
                                // are bound. The last column is fixed at 1.
                                db.execSQL("insert into " + Constants.TABLE_NAME
                                        + " (" + Constants.COL1 + ", " + Constants.COL2
                                        + ", " + Constants.COL3 + ", " + Constants.COL4 + ", " + Constants.COL5
                                        + " , " + Constants.COL6 +
                                        " ) values (? , ? , " + time + ", ? , ?, 1 );",
                                        new Object[]{message, ClsMobileCorrection.AutoCorrectMobile(number),
                                                Constants.SENDER, Constants.SENDERS1});


                            }
                            // Runs only after every recipient has been sent to and logged.
                            send.setText("");
                            Intent intent = new Intent(Continue_sending.this, StartApp.class);
                            startActivity(intent);


                        }else
                        {
                            Toast.makeText(Continue_sending.this,
                                    getResources().getString(R.string.sizi_en) + " "
                                            + messageLength
                                            + " " +
                                            getResources().getString(R.string.charac),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(Continue_sending.this,
                                getResources().getString(R.string.leaveamessage),
                                Toast.LENGTH_SHORT).show();

                    }


                }




                if(arrayList.size()==0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Continue_sending.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.noContacts));
                    alertDialog.setMessage(getResources().getString(R.string.oneatleast));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }
}

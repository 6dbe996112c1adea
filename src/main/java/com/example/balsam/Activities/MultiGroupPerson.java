/*
 * Lets the user write one SMS and send it to every item chosen earlier in
 * CheckedContactsAdapter.selectedItems, then returns to StartApp. A text watcher resets the length
 * cap on each edit: 123 characters when Constants.isProbablyArabic says the text is Arabic,
 * otherwise 245. On send, each item is handled by its from value. A "group" item is resolved by
 * name to a stored group id, and the message goes to each member. A "contact" or "non" item gets a
 * single message to its own phone. Every SMS goes to Constants.SHORT_NUMBER with the corrected
 * target number in front of the text, and each send adds one row to the local database.
 */
package com.example.balsam.Activities;

import Objects.Group;
import Objects.Member;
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

/**
 * Compose screen for a message to a mixed selection of contacts, typed numbers and groups.
 */
public class MultiGroupPerson extends AppCompatActivity {

    TextView listTitle;
    ImageView imageButton;
    EditText send;
    private SQLHelper sq;
    SQLiteDatabase db;

    /**
     * Current cap on message length; the text watcher updates it, and the send button checks
     * against it.
     */
    int messageLength = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_group_person);
        setTitle(getResources().getString(R.string.send_message));

        // Opens the app database by name at version 1; the writable handle is fetched again for
        // each row inserted on send.
        sq = new SQLHelper(MultiGroupPerson.this, Constants.DATABASE_NAME, 1);
        send = findViewById(R.id.editText);



        // Runs on every edit, including the setText calls in this activity, so the cap follows the
        // text's current script.
        send.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An Arabic-looking text is capped at 123 characters and any other text at 245;
                // deleting the Arabic text raises the cap again on the next edit.
                if (Constants.isProbablyArabic(send.getText().toString())){
                    messageLength = 123;
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    // setFilters replaces the whole filter array, so only this one length filter
                    // is active on the field.
                    send.setFilters(FilterArray);
                }
                else {
                    messageLength = 245;
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    send.setFilters(FilterArray);
                }

                // Warns once the text reaches the cap, for example at 123 characters of Arabic
                // text, since the filter blocks further typing.
                if (send.getText().toString().length() >= messageLength){
                    Toast.makeText(MultiGroupPerson.this, getResources().getString(R.string.sizi_en) + " " + messageLength + " " + getResources().getString(R.string.charac), Toast.LENGTH_SHORT).show();
                }

            }
        });


        imageButton = findViewById(R.id.imageView);
        listTitle = findViewById(R.id.textView12);
        // Prefills the field with the shared draft text, which also runs the watcher above and
        // sets the cap.
        send.setText(Constants.MESSAGETOSEND);

        // Refers to the adapter's static selection list itself, so the list shown and the list
        // sent from are the same object.
        final ArrayList<Person> arrayList = CheckedContactsAdapter.selectedItems;

        ListView lv = findViewById(R.id.list);
        final ContactsAdapter adapter = new ContactsAdapter(MultiGroupPerson.this, arrayList);
        lv.setAdapter(adapter);

        // Exactly one of these two titles is set, depending on whether anything was selected.
        if (arrayList.size() > 0) {
            listTitle.setVisibility(View.VISIBLE);
            listTitle.setText(getResources().getString(R.string.selected));
        }

        if (arrayList.size() == 0){
            listTitle.setVisibility(View.VISIBLE);
            listTitle.setText(getResources().getString(R.string.noContacts));
        }


        // Validates before sending, in this order: a non-empty selection, non-empty text, then
        // length within messageLength; each failure shows a toast instead of sending.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (arrayList.size() > 0 ) {


                    if (!send.getText().toString().equals("") ) {

                        if (send.getText().toString().length() <= messageLength) {

                            final String message =  send.getText().toString();
                            // id is declared outside the loop and is reset for each group, so a
                            // group whose name matches no stored group gets 0 and no members.
                            int id = 0;
                            // Items are sent in selection order; an item whose from value is none
                            // of "group", "contact" or "non" is skipped.
                            for (int i = 0; i < arrayList.size(); i++) {

                                if (arrayList.get(i).getFrom().equals("group")) {
                                    final Person person = arrayList.get(i);
                                    String name = person.getName();
                                    // Reset for each group item so a name with no match yields id
                                    // 0 instead of the previous group's id.
                                    id = 0;
                                    // Groups are reloaded for every group item; if two groups
                                    // share a name, the loop keeps the id of the last one.
                                    ArrayList<Group> groups =  Constants.NOTIFY_GROUPS_ADAPTER3(MultiGroupPerson.this);
                                    for (int j =0 ; j< groups.size() ; j++){
                                        if (name.equals(groups.get(j).getName()))
                                            id = groups.get(j).getId();
                                    }

                                    // Each member gets its own SMS and its own history row, all
                                    // tagged with the same group id.
                                    ArrayList<Member> members = Constants.NOTIFY_GROUP_MEMBER2(MultiGroupPerson.this, id);

                                    for (int y =0 ; y <members.size() ; y++ ) {
                                        SmsManager smsManager = SmsManager.getDefault();
                                        // The SMS carries Constants.SEND, then the corrected
                                        // member number, a space, and the user's text; it goes to
                                        // the short number, not to the member.
                                        String fullMessage = Constants.SEND + ClsMobileCorrection.AutoCorrectMobile(members.get(y).getPhone()) + " " + message;
                                        // divideMessage splits text longer than one SMS into
                                        // parts, and the parts are sent as one multipart message
                                        // without sent or delivery intents.
                                        ArrayList < String > parts = smsManager.divideMessage(fullMessage);
                                        smsManager.sendMultipartTextMessage(Constants.SHORT_NUMBER, null, parts, null, null);

                                        String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                        db = sq.getWritableDatabase();
                                        // One row per member in the group table: the message is
                                        // bound as a parameter, while the time in milliseconds and
                                        // the group id are joined into the SQL text.
                                        db.execSQL("insert into " + Constants.TABLE_NAME4 + " ("
                                                + Constants.COL14 + ", "
                                                + Constants.COL24 + " ,"
                                                + Constants.COL34
                                                + " ) values (? , " + time + "," + id + " );", new Object[]{message});
                                    }
                                }

                                // A single contact gets one SMS and one row in the main message
                                // table.
                                if (arrayList.get(i).getFrom().equals("contact")) {

                                    SmsManager smsManager = SmsManager.getDefault();
                                    String fullMessage = Constants.SEND + ClsMobileCorrection.AutoCorrectMobile(arrayList.get(i).getPhone()) + " " + message;
                                    String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                    ArrayList < String > parts = smsManager.divideMessage(fullMessage);
                                    smsManager.sendMultipartTextMessage(Constants.SHORT_NUMBER, null, parts, null, null);

                                    SQLiteDatabase db = sq.getWritableDatabase();
                                    // Message and corrected phone are bound as parameters, and
                                    // time, the two sender constants and the literal 1 are joined
                                    // into the SQL; the stored phone matches the one used in the
                                    // SMS.
                                    db.execSQL("insert into " + Constants.TABLE_NAME + " ("
                                            + Constants.COL1 + ", "
                                            + Constants.COL2 + ", "
                                            + Constants.COL3 + ", "
                                            + Constants.COL4 + ", "
                                            + Constants.COL5 + " , "
                                            + Constants.COL6 + " ) values (? , ? , " + time + ", '" + Constants.SENDER + "' , '" + Constants.SENDERS1 + "', 1 );",
                                            new Object[]{message, ClsMobileCorrection.AutoCorrectMobile(arrayList.get(i).getPhone())});

                                }

                                // A "non" item is handled exactly like a contact: one SMS and one
                                // row in the same table with the same values.
                                if (arrayList.get(i).getFrom().equals("non")) {

                                    SmsManager smsManager = SmsManager.getDefault();
                                    String fullMessage = Constants.SEND + ClsMobileCorrection.AutoCorrectMobile(arrayList.get(i).getPhone()) + " " + message;
                                    String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                    ArrayList < String > parts = smsManager.divideMessage(fullMessage);
                                    smsManager.sendMultipartTextMessage(Constants.SHORT_NUMBER, null, parts, null, null);

                                    SQLiteDatabase db = sq.getWritableDatabase();
                                    db.execSQL("insert into " + Constants.TABLE_NAME + " ("
                                            + Constants.COL1 + ", "
                                            + Constants.COL2 + ", "
                                            + Constants.COL3 + ", "
                                            + Constants.COL4 + ", "
                                            + Constants.COL5 + " , "
                                            + Constants.COL6 + " ) values (? , ? , " + time + ", '" + Constants.SENDER + "' , '" + Constants.SENDERS1 + "', 1 );",
                                            new Object[]{message, ClsMobileCorrection.AutoCorrectMobile(arrayList.get(i).getPhone())});

                                }
                            }
                            // Clearing the field also fires the watcher; the screen then opens
                            // StartApp.
                            send.setText("");
                            Intent startMain = new Intent(MultiGroupPerson.this, StartApp.class);
                            startActivity(startMain);
                        } else  {
                            // Shown when the text is longer than the current cap.
                            Toast.makeText(MultiGroupPerson.this, getResources().getString(R.string.sizi_en) + " " + messageLength + " " + getResources().getString(R.string.charac), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MultiGroupPerson.this, getResources().getString(R.string.leaveamessage), Toast.LENGTH_SHORT).show();
                    }
                }

                // With nothing selected the dialog asks for at least one recipient; both of its
                // buttons only dismiss it.
                if (arrayList.size() == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MultiGroupPerson.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.noContacts));
                    alertDialog.setMessage(getResources().getString(R.string.oneatleast));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            }
        });
    }


    /**
     * Each time the screen resumes, the default locale and the application's resource
     * configuration are set to English, so text loaded after this uses English resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        // A fresh Configuration is filled with only the locale before it is passed to
        // updateConfiguration with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }
}

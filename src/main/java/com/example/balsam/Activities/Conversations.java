/*
 * Shows the SMS thread with one contact number taken from Constants.TITLE, and lets the user send,
 * delete and forward messages and pick a picture for the screen's image view. onCreate resolves
 * the number and title, wires the views and adds a length limit to the input. onResume reloads the
 * rows for that number from the local SQLite table and attaches the send handler, which sends the
 * text to Constants.SHORT_NUMBER and then stores it. The number in num is shared by loading,
 * sending and deleting, and a single row is identified by that number plus its millisecond
 * timestamp. Constants.IS_OPEN is true while the screen is resumed.
 */
package com.example.balsam.Activities;

import Objects.ChatItem;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import data.ClsMobileCorrection;
import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class Conversations extends AppCompatActivity
{
    EditText sendMessage;
    ImageView sendButton;
    public static ListView listView3 ;
    ArrayList<ChatItem> chatItems;
    String message;
    /**
     * Current character limit: 123 while Constants.isProbablyArabic accepts the text, 245
     * otherwise. The text watcher rewrites it on every change and the send handler compares
     * against it.
     */
    int messageLength= 123;
    SharedPreferences shared;
    private LayoutInflater inflater;
    ImageView img;

    /**
     * Both request codes hold 1, so a result from showFileChooser and one from
     * loadImagefromGallery both pass the RESULT_LOAD_IMG check in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 1;
    String imgDecodableString;
    private Bitmap bitmap;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Opens a system chooser over any image type; the choose_photo menu item calls it.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    private SQLHelper sq;
    SQLiteDatabase db;
    /**
     * Corrected contact number, set once in onCreate; onResume skips the reload while it is still
     * null.
     */
    String num;

    TextView label1 ;
    TextView label2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversations);
        label1 = findViewById(R.id.lbl1);
        label2 = findViewById(R.id.lbl2);
        shared = new SharedPreferences(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        img = findViewById(R.id.image);
        // A picture saved under "img", by this screen or Group_conv, is decoded from Base64; when
        // getImg returns an empty value the bundled imgres drawable is used instead.
        if(!shared.getImg("img").equals("")){
            img.setImageBitmap(Constants.decodeBase64(shared.getImg("img")));
        }
        if(shared.getImg("img").equals("")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.imgres));
        }

        sq = new SQLHelper(this, Constants.DATABASE_NAME, 1);
        listView3 =findViewById(R.id.listView3);
        listView3.setDivider(null);
        listView3.setDividerHeight(0);
        sendMessage = findViewById(R.id.editText);
        sendButton = findViewById(R.id.imageView);
        chatItems = new ArrayList<>();

        // The raw title is normalised first; the contact lookup gets it with a leading "+". A
        // result of "no" means no contact matched, so the bare number becomes the title and no
        // subtitle is set.
        num = ClsMobileCorrection.AutoCorrectMobile(Constants.TITLE);
        if(!Constants.GET_CONTACT_NAME(Conversations.this,  "+"+num).equals("no")){
            setTitle(Constants.GET_CONTACT_NAME(Conversations.this,  "+"+num));
            getSupportActionBar().setSubtitle(num);
        }
        else{
            setTitle(num);
        }

        // Receives the number corrected a second time, the same form that the send handler writes
        // into the table.
        Constants.NOTIFY_CONVER_ADAPTER(Conversations.this,
                ClsMobileCorrection.AutoCorrectMobile(num));

        // Long-pressing a row opens the menu built in onCreateContextMenu; choices arrive in
        // onContextItemSelected.
        registerForContextMenu(listView3);

        // handle edit text
        sendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is re-checked on every keystroke and a fresh LengthFilter
                // replaces any earlier filters. Example: typing Latin text sets the limit to 245;
                // once the text counts as Arabic, the limit drops to 123.
                if (Constants.isProbablyArabic(sendMessage.getText().toString())) {
                    messageLength = 123;
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    sendMessage.setFilters(FilterArray);
                }
                else{
                    messageLength = 245;
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(messageLength);
                    sendMessage.setFilters(FilterArray);
                }

                // The warning fires at the limit, not only past it, so exactly 123 Arabic
                // characters shows the toast even though sending still accepts that length.
                if (sendMessage.getText().toString().length() >= messageLength)
                {

                    Toast.makeText(Conversations.this,
                            getResources().getString(R.string.sizi_en)+" "+messageLength+" "+
                                    getResources().getString(R.string.charac), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    // the content of the message when the user click on it
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Both cases map the long-pressed row to its ChatItem through
        // AdapterContextMenuInfo.position.
        switch (item.getItemId())
        {
            case R.id.Deletet:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position = info.position;
                final ChatItem chatItem = (ChatItem) listView3.getItemAtPosition(position);
                // Opened before the dialog is shown so the OK listener can use the field later;
                // the row is only removed if the user confirms.
                db = sq.getWritableDatabase();
                message = chatItem.getMessage();

                AlertDialog alertDialog = new AlertDialog.Builder(Conversations.this).create();

                alertDialog.setMessage(getResources().getString(R.string.deleteAmessage));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Rows are matched on number and the stored millisecond time, so
                                // every row sharing both values is deleted together.
                                db.delete(Constants.TABLE_NAME, Constants.COL2 + " = ?" + " and " +
                                                Constants.COL3 + " = ?",
                                        new String[]{num, chatItem.getTime()});
                                Constants.NOTIFY_CONVER_ADAPTER(Conversations.this,
                                        ClsMobileCorrection.AutoCorrectMobile(num));

                                Toast.makeText(Conversations.this,
                                        getResources().getString(R.string.messageDeleted),
                                        Toast.LENGTH_SHORT).show();

                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        getResources().getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                break;


            case R.id.Forword:
                AdapterView.AdapterContextMenuInfo info2 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int position2 = info2.position;
                final ChatItem chatItem2 = (ChatItem) listView3.getItemAtPosition(position2);

                // The text is left in a static field for the next screen rather than put in the
                // intent.
                Constants.MESSAGETOSEND = chatItem2.getMessage();

                Intent intent = new Intent(this , Forword_Activity.class);
                startActivity(intent);

                break;
        }

        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.context_menu, menu);

        menu.setHeaderTitle(getResources().getString(R.string.options));
        menu.setHeaderIcon(R.drawable.ic3);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.conversation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks
        int id = item.getItemId();
        if (id == R.id.choose_photo){
            showFileChooser();
            return true;
        }

        else if(id == android.R.id.home)
        {
            Intent intent = new Intent(this , StartApp.class);
            // Relies on the static StartApp.viewPager already being set; the first page is
            // selected before StartApp is started.
            StartApp.viewPager.setCurrentItem(0);
            startActivity(intent);
            return true;
        }

		return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Raised on every resume and cleared in onPause.
        Constants.IS_OPEN = true;

        // Forces the English locale on the application resources on each resume, which can undo
        // any system language change.
        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());

        // getMessageData also marks the thread read, so that only happens once a number exists.
        if(num !=null)
        {
            chatItems = getMessageData();
        }

        Constants.NOTIFY_CONVER_ADAPTER(Conversations.this,
                ClsMobileCorrection.AutoCorrectMobile(num));

        // Attached on every resume; setOnClickListener replaces the previous handler, so only one
        // is active at a time.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(!sendMessage.getText().toString().equals("")) {

                    // Empty text is ignored. Example: 200 Latin characters against a limit of 245
                    // are sent; the same length against 123 shows the size toast instead.
                    if (sendMessage.getText().toString().length() <= messageLength)
                    {
                        String message = sendMessage.getText().toString();
                        String phoneNumber = ClsMobileCorrection.AutoCorrectMobile(num);

                        if (sendMessage.getText().toString().length() <= messageLength)
                        {
                            sendMessage.setText("");

                            SmsManager smsManager = SmsManager.getDefault();
                            // The SMS body is Constants.SEND, the number, a space, then the text.
                            // divideMessage splits it when it is longer than one SMS.
                            String fullMessage = Constants.SEND+phoneNumber+" "+message ;
                            ArrayList<String> parts = smsManager.divideMessage(fullMessage);
                            // No sent or delivery intents are passed, so the result of the send is
                            // not reported back.
                            smsManager.sendMultipartTextMessage(Constants.SHORT_NUMBER, null, parts, null, null);

                            // The millisecond time is stored as text and later serves with the
                            // number as the key for deletion.
                            String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            ChatItem item = new ChatItem(message, time, Constants.SENDER);

                            SQLiteDatabase db = sq.getWritableDatabase();
                            // The message is bound as a parameter. The number, time,
                            // Constants.SENDER, Constants.SENDERS1 and the literal 1 are written
                            // into the SQL string.
                            db.execSQL("insert into " + Constants.TABLE_NAME + " (" + Constants.COL1 + ", " + Constants.COL2 + ", " + Constants.COL3 + ", " + Constants.COL4 +", "+ Constants.COL5 +" , "+Constants.COL6 +" ) values " + "(? , '" + ClsMobileCorrection.AutoCorrectMobile(num) + "' , " + time + ", '" + Constants.SENDER + "' , '" + Constants.SENDERS1 +"', 1 );", new Object[]{message});

                            chatItems.add(item);
                            Constants.NOTIFY_CONVER_ADAPTER(Conversations.this,
                                    ClsMobileCorrection.AutoCorrectMobile(num));
                            // Scrolls to the newest entry. Example: 4 loaded rows plus the one
                            // just sent give 5 items, so index 4 is selected.
                            listView3.setSelection(chatItems.size() - 1);
                        }


                        else {

                            Toast.makeText(Conversations.this,
                                    getResources().getString(R.string.sizi_en) + " " + messageLength + " " + getResources().getString(R.string.charac),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {

                        Toast.makeText(Conversations.this,
                                getResources().getString(R.string.sizi_en) + " " + messageLength + " " + getResources().getString(R.string.charac),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }




    // loads the messages of this conversation and marks them as read
    public ArrayList<ChatItem> getMessageData()
    {
        // Reads every row for the corrected number with select *. Columns are taken by position: 1
        // is the text, 3 the time and 4 the sender, so this depends on the table's column order.
        // An empty result returns an empty list.
        SQLiteDatabase db = sq.getReadableDatabase();

        ArrayList<ChatItem> items = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from " + Constants.TABLE_NAME + " where " + Constants.COL2+ " = ? " , new String[]{ClsMobileCorrection.AutoCorrectMobile(num)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            String text  = cursor.getString(1);
            String time  = cursor.getString(3);
            String who  = cursor.getString(4);

            ChatItem item = new ChatItem(text, time, who);

            items.add(item);

            cursor.moveToNext();
        }

        cursor.close();


        // Run after the rows are read, so opening the thread is what clears its unread state.
        Constants.UPDATE_UNREAD_MESSAGE(this, num);


        return items;
    }



    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared on every pause; onResume sets it again.
        Constants.IS_OPEN = false;
    }



    /**
     * Opens the gallery with ACTION_PICK; the answer is handled in onActivityResult under
     * RESULT_LOAD_IMG.
     */
    public void loadImagefromGallery(){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The picked URI is resolved to a file path through the MediaStore DATA column, and that
        // file is decoded twice: once for the view, once for Base64 storage. Any other request, a
        // cancel, a null intent or a pick with no file path shows the noImg toast.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                && data != null) {
            imgDecodableString = Constants.GET_IMAGE_PATH(this, data.getData());
            if (imgDecodableString == null) {
                Toast.makeText(Conversations.this, getResources().getString(R.string.noImg), Toast.LENGTH_LONG).show();
                return;
            }
            img.setImageBitmap(BitmapFactory
                    .decodeFile(imgDecodableString));

            String encoded = Constants.encodeTobase64(BitmapFactory
                    .decodeFile(imgDecodableString));


            // The shared "img" key means the picture chosen here also appears in Group_conv.
            shared.setImg("img",encoded);

        }
        else
            Toast.makeText(Conversations.this, getResources().getString(R.string.noImg), Toast.LENGTH_LONG)
                    .show();

    }
}

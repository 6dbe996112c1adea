/*
 * Shows a group conversation and sends one message to every member of the group whose id is
 * Constants.ID_, with Constants.GROUP_TITLE as the title. It reuses the conversations layout, the
 * same length-limit rule and the same stored picture under "img" as Conversations. The send
 * handler is attached once in onCreate. It loops over the members from
 * Constants.NOTIFY_GROUP_MEMBER2, sends each one an SMS through Constants.SHORT_NUMBER and inserts
 * a row into TABLE_NAME4. onResume refreshes the member-count subtitle and the conversation
 * through Constants.NOTIFY_GROUP_CONVER.
 */
package com.example.balsam.Activities;

import Objects.ChatItem;
import Objects.Member;

import adapters.ChatAdapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import data.ClsMobileCorrection;
import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mtc.ps.tawasol_jawwal.R;

public class Group_conv extends AppCompatActivity
{
    ImageView sendButton;
    public static ListView listView3;
    EditText sendMessage;
    /**
     * Receives the list returned by NOTIFY_GROUP_CONVER in onResume.
     */
    ArrayList <ChatItem> chatItems;
    private ChatAdapter adapter;
    private SQLHelper sq;
    SQLiteDatabase db;
    /**
     * Same rule as Conversations: 123 when the text looks Arabic, 245 otherwise, kept current by
     * the text watcher.
     */
    int messageLength= 123;
    private SharedPreferences shared;

    /**
     * Request code shared by loadImagefromGallery and the check in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 1;
    String imgDecodableString;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversations);

        shared = new SharedPreferences(this);

        // Shows the saved "img" picture, or the imgres drawable when getImg returns an empty
        // value.
        img = findViewById(R.id.image);
        if(!shared.getImg("img").equals("")){
            img.setImageBitmap(Constants.decodeBase64(shared.getImg("img")));
        }
        if(shared.getImg("img").equals("")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.imgres));
        }

        setTitle(Constants.GROUP_TITLE);

        sq = new SQLHelper(this, Constants.DATABASE_NAME, 1);
        listView3 =findViewById(R.id.listView3);
        listView3.setDivider(null);
        listView3.setDividerHeight(0);
        sendMessage = findViewById(R.id.editText);
        sendButton = findViewById(R.id.imageView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chatItems = new  ArrayList();



        // Called once on creation and again after each send and in onResume, always with the
        // current group id and title.
        Constants.NOTIFY_GROUP_CONVER(this, Constants.ID_, Constants.GROUP_TITLE);


        // handle edit text
        sendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-checks the full text and replaces the input filters with one
                // LengthFilter at the new limit.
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

                // Warns at the limit as well as above it; sending still accepts text exactly at
                // the limit.
                if (sendMessage.getText().toString().length() >= messageLength)
                {

                    Toast.makeText(Group_conv.this,
                            getResources().getString(R.string.sizi_en)+" "+messageLength+" "+
                                    getResources().getString(R.string.charac), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Attached once here; unlike Conversations, it is not re-attached on resume.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {// send message
                // Members are fetched on each click, so changes made in MyMembers apply to the
                // next send.
                ArrayList<Member> my_numbers = Constants.NOTIFY_GROUP_MEMBER2(Group_conv.this,Constants.ID_);

                Log.d("tttttttttttttt" , ""+my_numbers.size());

                if (!sendMessage.getText().toString().equals(""))
                {

                    if(sendMessage.getText().toString().length() <= messageLength)
                    {
                        // The text is captured before the loop because the loop clears the input
                        // after the first member.
                        String mess = sendMessage.getText().toString();
                        for (int i = 0 ; i<my_numbers.size() ; i++) {
                            SmsManager smsManager = SmsManager.getDefault();
                            // Each member's number is corrected before being placed after
                            // Constants.SEND. The SMS still goes to Constants.SHORT_NUMBER, split
                            // by divideMessage when long.
                            String fullMessage = Constants.SEND + ClsMobileCorrection.AutoCorrectMobile(my_numbers.get(i).getPhone()) + " " + mess;
                            ArrayList<String> parts = smsManager.divideMessage(fullMessage);
                            smsManager.sendMultipartTextMessage(Constants.
                                    SHORT_NUMBER, null, parts, null, null);


                            // add to database
                            db = sq.getWritableDatabase();
                            String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            // A row with the text, current millisecond time and group id is
                            // inserted for each member. Example: 3 members give 3 SMS sends and 3
                            // rows. With zero members nothing is sent or stored and the text
                            // stays.
                            db.execSQL("insert into " + Constants.TABLE_NAME4 + " (" + Constants.COL14 + ", " + Constants.COL24
                                    + " ," + Constants.COL34 + " ) values "
                                    + "(? , " + time + ","
                                    + Constants.ID_+" );", new Object[]{mess});

                            Constants.NOTIFY_GROUP_CONVER(Group_conv.this, Constants.ID_, Constants.GROUP_TITLE);
                            // Clears the input inside the loop; later iterations still use mess.
                            sendMessage.setText("");

                            Log.d("tttttttttttt" , "ssssss");

                        }
                    }
                    else {

                        Toast.makeText(Group_conv.this,
                                getResources().getString(R.string.sizi_en) + " " + messageLength + " " + getResources().getString(R.string.charac),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }




    @Override
    public void onResume()
    {
        super.onResume();

        Locale myLocale = new Locale("en");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config,
                getApplicationContext().getResources().getDisplayMetrics());

        // Subtitle is the count followed directly by the members string, with no space added here.
        int count = Constants.GET_MEMBER_COUNT(this , Constants.ID_);
        getSupportActionBar().setSubtitle(count+getResources().getString(R.string.members));

        // The returned list is kept in chatItems.
        chatItems = Constants.NOTIFY_GROUP_CONVER(this, Constants.ID_, Constants.GROUP_TITLE);

        Constants.NOTIFY_GROUP_CONVER(this, Constants.ID_, Constants.GROUP_TITLE);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.group_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks
        int id = item.getItemId();
        // Unlike Conversations, choose_photo opens the gallery picker directly.
        if (id == R.id.choose_photo){
            loadImagefromGallery();
            return true;
        }
         else if(id == R.id.my_members)
        {
            // Opens the member screen; on return, onResume recounts members.
            Intent intent = new Intent(this, MyMembers.class);
            startActivity(intent);
            return true;
        }

        else if(id == android.R.id.home)
        {
            // Goes back to StartApp without changing its page.
            Intent intent = new Intent(this , StartApp.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadImagefromGallery(){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is resolved to a file path via the MediaStore DATA column, shown, and
        // saved as Base64. Any other request, a cancel, a null intent or a pick with no file path
        // shows the noImg toast.
        if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                && data != null) {
            imgDecodableString = Constants.GET_IMAGE_PATH(this, data.getData());
            if (imgDecodableString == null) {
                Toast.makeText(Group_conv.this, getResources().getString(R.string.noImg), Toast.LENGTH_LONG).show();
                return;
            }
            img.setImageBitmap(BitmapFactory
                    .decodeFile(imgDecodableString));

            String encoded = Constants.encodeTobase64(BitmapFactory
                    .decodeFile(imgDecodableString));


            // Same key as Conversations, so both screens show this picture.
            shared.setImg("img",encoded);

        }
        else
            Toast.makeText(Group_conv.this, getResources().getString(R.string.noImg), Toast.LENGTH_LONG)
                    .show();

    }

}

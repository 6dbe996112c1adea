/*
 * Receives SMS broadcasts, joins the bodies of all PDUs in one broadcast into a single string and
 * splits it at fixed offsets into a peer number, a header and content. Only messages whose sender
 * matches one of three configured numbers are acted on. Those starting with "F" are stored in the
 * local SQLite messages table, shown as a notification and pushed to any open conversation or chat
 * list. Replies matching configured texts set or clear the shared "log" flag and open either the
 * main screen or the contacts loader. Any exception is logged and the broadcast is dropped.
 */
package data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.example.balsam.Activities.LoadContacts;
import com.example.balsam.Activities.MainActivity;

import database.SQLHelper;

import mtc.ps.tawasol_jawwal.R;

public class IncomingSms extends BroadcastReceiver {
    /**
     * These per-broadcast values are kept in fields, and each onReceive overwrites them, so they
     * only carry meaning inside a single call.
     */
    String phoneNumber, header, number, content, finalCon;
    long time;
    SQLHelper sq;
    String message = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                if (pdusObj != null) {

                    // One message per broadcast, also when the receiver instance is reused.
                    message = "";
                    int nbrOfpdus = pdusObj.length;
                    SmsMessage[] msgs = new SmsMessage[nbrOfpdus];
                    // A long SMS arrives as several PDUs, so the bodies are appended in PDU order,
                    // while phoneNumber and time end up holding the values of the last PDU.
                    for (int i = 0; i < pdusObj.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                        phoneNumber = msgs[i].getDisplayOriginatingAddress();
                        message = message + msgs[i].getDisplayMessageBody();
                        time = msgs[i].getTimestampMillis();
                    }
                    Log.d("tttttttttt", message);
                    // Fixed layout: characters 6..18 hold the peer number, the body starts at 20
                    number = message.substring(6, 18);
                    header = message.substring(0, 20);
                    content = message.substring(20, message.length());
                    Log.d("tttttttttt", number);
                    Log.d("tttttttttt", header);
                    Log.d("tttttttttt", content);

                    // Messages from any other sender are parsed but otherwise ignored.
                    if (phoneNumber.equals(Constants.SENDERS1) || phoneNumber.equals(Constants.SENDERS2) || phoneNumber.equals(Constants.LOG_NUMBER)) {

                        // The "F" test comes first, so an "F" message that also contains a reply
                        // text is stored as a chat message.
                        if (message.startsWith("F")) {

                            sq = new SQLHelper(context, Constants.DATABASE_NAME, 1);
                            SQLiteDatabase db = sq.getWritableDatabase();
                            // The read column is written as the literal 0, so every stored message
                            // starts unread; time is the PDU timestamp in milliseconds.
                            db.execSQL("insert into smsmasseges ( message , number  , time , status, _from  , read ) values (? , ? , ? , ? , ?, 0 );",
                                    new Object[]{content, number, time, Constants.RECEIVER, Constants.SENDERS1});
                            db.close();

                            // A lookup result of "no" means there is no contact name, so the raw
                            // number becomes the notification title; the "+" prefix is added only
                            // for the lookup.
                            if (!Constants.GET_CONTACT_NAME(context, "+" + number).equals("no")) {
                                Constants.DO_NOTIFY(context, R.drawable.ic3, Constants.GET_CONTACT_NAME(context, "+" + number), content);
                            } else {
                                Constants.DO_NOTIFY(context, R.drawable.ic3, number, content);
                            }
                            // The open conversation is refreshed only when its title equals this
                            // number and the conversation flag is set.
                            if (Constants.TITLE.equals(number) && Constants.IS_OPEN) {
                                Constants.NOTIFY_CONVER_ADAPTER(context, number);
                                Constants.UPDATE_UNREAD_MESSAGE(context, number);
                            }
                            if (Constants.IS_OPEN2) {
                                Constants.GET_UNREAD_SMS_BY_NUM(context, number);
                                Constants.NOTIFY_CHAT_ADAPTER(context);
                            }
                        } else if (message.contains(Constants.REPLY3)) {
                            SharedPreferences sharedPreferences = new SharedPreferences(context);
                            sharedPreferences.setboolean("log", false);
                            Intent intent1 = new Intent(context, MainActivity.class);
                            // A receiver context is not an activity, so NEW_TASK is needed to
                            // start one from here.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } else if (message.contains(Constants.REPLY1) || message.contains(Constants.REPLY2) || message.contains(Constants.REPLY5)) {
                            // The operator confirmed the subscription: the user is registered.
                            SharedPreferences sharedPreferences = new SharedPreferences(context);
                            sharedPreferences.setboolean("log", true);
                            Intent intent1 = new Intent(context, LoadContacts.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This catches everything, including substring, null sender and database errors, and
            // nothing is rethrown.
            Log.e("SmsReceiver", "Exception smsReceiver" + e);

        }
    }
}

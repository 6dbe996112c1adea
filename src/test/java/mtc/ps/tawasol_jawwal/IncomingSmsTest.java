/*
 * Feeds incoming SMS through receive() and checks what is stored, what is notified and which open
 * list is refreshed. Bodies from the senders "37762" and "37775" have the form "From: <number>:
 * <text>" and are split into number and text. A message from an ordinary phone number is ignored.
 * A notification is titled with the contact name when the number matches a contact, and with the
 * raw number otherwise.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.example.balsam.Activities.Conversations;
import com.example.balsam.Activities.StartApp;

import data.Constants;

import fragments.ChatFragment;

import org.junit.Test;

public class IncomingSmsTest extends AppTest {

    /**
     * Reads the title extra of the first posted notification.
     */
    private String notificationTitle() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification last = shadowOf(manager).getAllNotifications().get(0);
        return last.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void chatMessageIsStoredUnreadAndNotifiedUnderTheContactsName() {
        contacts.add("Ahmad", "0599123456", null);
        receive("37762", "From: 972599123456: hi");

        // The stored row holds the text after the second colon, the number in 972 form, RECEIVER
        // status, SENDERS1 as its source and read = 0.
        Cursor row = db().rawQuery("select message, number, status, _from, read from smsmasseges", null);
        assertTrue(row.moveToFirst());
        assertEquals("hi", row.getString(0));
        assertEquals("972599123456", row.getString(1));
        assertEquals(Constants.RECEIVER, row.getString(2));
        assertEquals(Constants.SENDERS1, row.getString(3));
        assertEquals(0, row.getInt(4));
        assertEquals(1, row.getCount());
        assertEquals("Ahmad", notificationTitle());
    }

    @Test
    public void unknownNumberIsNotifiedUnderTheNumber() {
        receive("37775", "From: 972561112223: hello");
        assertEquals("972561112223", notificationTitle());
    }

    @Test
    public void otherSendersStoreNothing() {
        // The same body from a sender not handled here stores nothing.
        receive("0599000111", "From: 972599123456: hi");
        assertEquals(0, count("smsmasseges", null));
    }

    @Test
    public void openConversationAndListAreRefreshed() {
        start(StartApp.class);
        receive("37762", "From: 972599123456: one");
        assertEquals(1, ChatFragment.listView2.getCount());

        // With StartApp open, the chat list picks up the new thread. With Conversations open on
        // the sender's number, the new message is appended and marked read at once.
        Constants.TITLE = "972599123456";
        start(Conversations.class);
        receive("37762", "From: 972599123456: two");
        assertEquals(2, Conversations.listView3.getCount());
        assertEquals(0, count("smsmasseges", "read = 0"));
    }
}

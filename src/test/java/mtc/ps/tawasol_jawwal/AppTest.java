/*
 * Base class for the Robolectric tests. Before each test it fetches the application, installs the
 * contacts, gallery and SMS service helpers, and clears the SMS log and the shared Constants
 * fields, so no test sees another's state. The SentSms shadow takes over SmsManager's multipart
 * send to keep a full log, which sent() exposes. The other helpers drive the app from outside:
 * they start screens, run the main looper, wait on list filters, read and seed the SQLite database
 * and preferences, build and click rows, and deliver incoming SMS built as raw PDUs.
 */
package mtc.ps.tawasol_jawwal;

import static org.robolectric.Shadows.shadowOf;

import Objects.Person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import data.Constants;
import data.SharedPreferences;

import database.SQLHelper;

import host.ContactsStandIn;
import host.GalleryStandIn;
import host.SmsServiceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The host (Robolectric with the stand-ins of stubs/) and what the tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.SentSms.class)
public abstract class AppTest {

    /**
     * Set again in startHost before every test; subclasses use it as the Context for adapters and
     * lists.
     */
    protected Application app;
    protected ContactsStandIn contacts;
    protected GalleryStandIn gallery;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        // The contacts and gallery helpers are kept so tests can seed entries; the SMS service
        // helper is only installed.
        contacts = ContactsStandIn.install();
        gallery = GalleryStandIn.install();
        SmsServiceStandIn.install();
        // The log is static in SentSms, so without this clear a test would also see messages sent
        // by earlier tests.
        SentSms.sent.clear();
        // The app's static fields outlive a test in Robolectric's sandbox: back to their first values.
        Constants.TITLE = "";
        Constants.MESSAGETOSEND = "";
        Constants.GROUP_NAME = "";
        Constants.IS_OPEN = false;
        Constants.IS_OPEN2 = false;
    }

    /** Every SMS that the app sends, as "to: body" (Robolectric keeps the last one only). */
    protected static List<String> sent() {
        return SentSms.sent;
    }

    @Implements(SmsManager.class)
    public static class SentSms extends ShadowSmsManager {
        /**
         * Static because Robolectric creates the shadow instance itself; startHost empties it.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        @Override
        protected void sendMultipartTextMessage(String to, String center, ArrayList<String> parts,
                ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
            // Parts are joined with no separator, so a body sent in three parts is logged as one
            // "to: body" entry.
            sent.add(to + ": " + String.join("", parts));
            // Passing the call on keeps the base shadow's own record of the last message up to
            // date.
            super.sendMultipartTextMessage(to, center, parts, sentIntents, deliveryIntents);
        }
    }

    protected <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible, so any work done
        // in onResume, such as loading lists, has run by the time this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected Intent nextStarted() {
        // Returns the oldest started intent not yet read and removes it from the queue; it gives
        // null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as posted filter results and broadcast
        // deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a list's filter, which runs on a worker thread, to publish the expected count. */
    protected static void awaitCount(ListView list, int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // caller's assertion reports the mismatch.
        for (int i = 0; i < 500 && list.getCount() != count; i++) {
            Thread.sleep(10);
            // Filter results reach the list through the main looper, so the count changes only
            // after the looper is idled.
            idle();
        }
    }

    protected SQLiteDatabase db() {
        // Opens version 1 of the database on every call; all calls use the same file, named by
        // Constants.DATABASE_NAME.
        return new SQLHelper(app, Constants.DATABASE_NAME, 1).getWritableDatabase();
    }

    protected long count(String table, String where, String... args) {
        // where may be null to count every row; args fill its ? placeholders in order.
        return DatabaseUtils.queryNumEntries(db(), table, where, args);
    }

    /** Saves contacts as LoadContacts does. */
    protected void saveContacts(Person... persons) {
        SharedPreferences preferences = new SharedPreferences(app);
        preferences.setContactList("ContactList", new ArrayList<>(Arrays.asList(persons)));
        // The same list is written under both keys, so contact pickers and group pickers start
        // from the same data.
        preferences.setContactList("ContactListGroup", new ArrayList<>(Arrays.asList(persons)));
    }

    protected static Person contact(String name, String phone) {
        // No photo, so AddMemberAdapter, for one, draws the default profile image for these rows.
        return new Person(name, null, phone, "contact");
    }

    /** The row view that the list's adapter makes for a position. */
    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view on every call, detached from what
        // the list shows, so two calls for one position give two separate views.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Long-presses a shown row and picks an item of its context menu by title. */
    protected static void longPress(ListView list, int position, String item) {
        idle();
        // Child indexes count from the first visible row: position 5 with row 3 at the top is
        // child 2.
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        // The context menu appears as the newest AlertDialog, and its list holds the item titles.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                // Every item with a matching title is clicked, not only the first.
                items.performItemClick(null, i, i);
            }
        }
        // Runs whatever the menu choice queued before the caller checks the results.
        idle();
    }

    /** Types a query into the screen's search menu (main2). */
    protected static void search(Activity screen, String query) {
        MenuBuilder menu = new MenuBuilder(screen);
        // The screen inflates its own menu into the builder, which gives access to the search view
        // without an action bar; passing false to setQuery sets the text without submitting, so
        // only the query-text listener sees it.
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /** Clicks the check box of a row. */
    protected static void check(ListView list, int position) {
        // The click reaches the check box of a freshly built row, so its listener runs even though
        // the row is never shown; the box starts from whatever checked state the adapter gives
        // that position.
        row(list, position).findViewById(R.id.checkBox).performClick();
    }

    protected int addGroup(String name, String... members) {
        SQLiteDatabase db = db();
        // Every group row gets time 1000, status Constants.SENDER and _from Constants.SENDERS1; a
        // test that needs other values must insert its own rows.
        db.execSQL("insert into groups (group_name, time, status, _from) values (?, ?, ?, ?)",
                new Object[]{name, 1000, Constants.SENDER, Constants.SENDERS1});
        // The new id is read back as the largest _id, which is right only if nothing else inserts
        // into groups between the two statements.
        int id = (int) DatabaseUtils.longForQuery(db, "select max(_id) from groups", null);
        for (String member : members) {
            // Members are stored as plain number strings linked by group_id; with no members the
            // group is left empty.
            db.execSQL("insert into groups_member (number, group_id) values (?, ?)", new Object[]{member, id});
        }
        return id;
    }

    protected static void tap(ListView list, int position) {
        // The freshly built row is passed as the clicked view, and the position also serves as the
        // row id.
        list.performItemClick(row(list, position), position, position);
    }

    /** A picture file, as the gallery would hold it. */
    protected File picture() throws IOException {
        // The file name is the same on every call, so a second call overwrites the first picture.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 4 by 4 ARGB bitmap saved as PNG at full quality, which is small but still a
            // valid image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Delivers an SMS to the app as the phone does: SMS_RECEIVED with GSM SMS-DELIVER PDUs. */
    protected void receive(String from, String body) {
        List<Object> pdus = new ArrayList<>();
        // The body is cut into chunks of at most 70 characters, one PDU each: a 150-character body
        // gives chunks of 70, 70 and 10, so three PDUs go in one broadcast.
        for (int start = 0; start < body.length(); start += 70) {
            pdus.add(pdu(from, body.substring(start, Math.min(body.length(), start + 70))));
        }
        // Each PDU is a byte[] in an Object array under "pdus", with "format" set to "3gpp", the
        // extras an SMS_RECEIVED broadcast carries on a phone.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", pdus.toArray()).putExtra("format", "3gpp"));
        // Idling delivers the broadcast to the registered receivers before this method returns.
        idle();
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The length written is the number of digits, not of bytes.
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F so the digits pair up evenly: "12345" becomes
        // "12345F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its two digits swapped, so "0599" becomes the bytes 0x50
            // and 0x99 and the pair "5F" becomes 0xF5; from must hold only digits, or parseInt
            // throws.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x62, 0x21, (byte) 0x81, 0x01, 0x03, 0x00, 0x00}, 0, 7);
        // The text is UTF-16 big-endian at two bytes per character, so a 70-character chunk takes
        // 140 bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16BE);
        // The length is a count of text bytes, and write keeps only its low eight bits, so a chunk
        // longer than 127 characters would not fit; the 70-character split in receive stays well
        // under that.
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}

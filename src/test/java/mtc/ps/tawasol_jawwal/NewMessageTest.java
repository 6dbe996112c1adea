/*
 * Tests composing a new message. New_Activity lists saved contacts and groups together and also
 * accepts a number typed into editText2; continuing opens MultiGroupPerson, which takes the text
 * and sends it. A checked group expands to each of its members, while contacts and typed numbers
 * go out in 972 form. Too many picks, no recipient and empty text are each refused. After
 * continuing, the static CheckedContactsAdapter.selectedItems holds the picks.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adapters.CheckedContactsAdapter;

import android.widget.EditText;
import android.widget.ListView;

import com.example.balsam.Activities.MultiGroupPerson;
import com.example.balsam.Activities.New_Activity;
import com.example.balsam.Activities.StartApp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NewMessageTest extends AppTest {

    private New_Activity newMessage() {
        return start(New_Activity.class);
    }

    private void goOn(New_Activity screen) {
        screen.findViewById(R.id.button2).performClick();
    }

    /**
     * Checks that continuing started MultiGroupPerson, then builds that screen, types the text and
     * presses send.
     */
    private void sendFromNextScreen(String text) {
        assertEquals(MultiGroupPerson.class.getName(), nextStarted().getComponent().getClassName());
        MultiGroupPerson next = start(MultiGroupPerson.class);
        ((EditText) next.findViewById(R.id.editText)).setText(text);
        next.findViewById(R.id.imageView).performClick();
    }

    @Test
    public void sendsToPickedContactsAndEveryMemberOfPickedGroups() {
        saveContacts(contact("Ahmad", "0599123456"), contact("Sara", "0568765432"));
        addGroup("Family", "0591111111", "0592222222");
        New_Activity screen = newMessage();
        ListView list = (ListView) screen.findViewById(R.id.listView6);
        // The list holds the group plus the two contacts. Checking rows 0 and 1 reaches both group
        // members first and then Ahmad.
        assertEquals(3, list.getCount());
        check(list, 0);
        check(list, 1);
        goOn(screen);
        sendFromNextScreen("hi all");

        assertEquals(Arrays.asList("37762: s 972591111111 hi all", "37762: s 972592222222 hi all",
                "37762: s 972599123456 hi all"), sent());
        // Only the send to the contact goes into smsmasseges. The group send adds one
        // groups_message row per member.
        assertEquals(1, count("smsmasseges", "number = ? and message = ?", "972599123456", "hi all"));
        assertEquals(2, count("groups_message", "group_id = 1 and message = ?", "hi all"));
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aTypedNumberAloneIsARecipient() {
        saveContacts(contact("Ahmad", "0599123456"));
        // A typed number with nothing checked becomes the only recipient. 0599555666 goes out as
        // 972599555666, and a number already in 972 form is sent unchanged.
        New_Activity screen = newMessage();
        ((EditText) screen.findViewById(R.id.editText2)).setText("0599555666");
        goOn(screen);
        assertEquals("0599555666", CheckedContactsAdapter.selectedItems.get(0).getPhone());
        sendFromNextScreen("hello");
        screen = newMessage();
        ((EditText) screen.findViewById(R.id.editText2)).setText("972568887777");
        goOn(screen);
        sendFromNextScreen("hi");
        assertEquals(Arrays.asList("37762: s 972599555666 hello", "37762: s 972568887777 hi"), sent());
    }

    @Test
    public void beforeContactsAreSavedGroupsShowAndARenamedGroupTextsNoOne() {
        // With no saved contacts, only the groups are listed.
        addGroup("Family", "0591111111");
        addGroup("Work", "0592222222");
        New_Activity screen = newMessage();
        ListView list = (ListView) screen.findViewById(R.id.listView6);
        assertEquals(2, list.getCount());
        check(list, 0);
        check(list, 1);
        // The second checked group is renamed in the database before continuing. Sending looks the
        // group up by name, so it reaches no one and only Family's member is texted.
        db().execSQL("update groups set group_name = 'Job' where group_name = ?", new Object[]{text(row(list, 1), R.id.textView)});
        goOn(screen);
        sendFromNextScreen("hi");
        assertEquals(1, sent().size());
    }

    @Test
    public void moreThanTenPicksNoRecipientOrNoTextAreRefused() {
        saveContacts(contact("A", "0590000001"), contact("B", "0590000002"), contact("C", "0590000003"),
                contact("D", "0590000004"), contact("E", "0590000005"), contact("F", "0590000006"),
                contact("G", "0590000007"), contact("H", "0590000008"), contact("I", "0590000009"),
                contact("J", "0590000010"), contact("K", "0590000011"));
        New_Activity screen = newMessage();
        ListView list = (ListView) screen.findViewById(R.id.listView6);
        // Eleven checked contacts are one more than the limit of ten, so at_least_10Contacts is
        // shown and nothing starts.
        for (int i = 0; i < 11; i++) {
            check(list, i);
        }
        goOn(screen);
        assertEquals(app.getString(R.string.at_least_10Contacts), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        screen = newMessage();
        ((EditText) screen.findViewById(R.id.editText2)).setText("Ahmad");
        goOn(screen);
        assertEquals(app.getString(R.string.thereisnonum2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(nextStarted());

        screen = newMessage();
        check((ListView) screen.findViewById(R.id.listView6), 0);
        goOn(screen);
        // Empty text on the final screen gives leaveamessage and nothing is sent.
        sendFromNextScreen("");
        assertEquals(app.getString(R.string.leaveamessage), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent().size());
    }
}

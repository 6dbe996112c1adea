/*
 * Tests group creation. New_Group takes a name and checked contacts, Continue_sending2 confirms,
 * and the group and its members are then written to groups and groups_member. newGroup fills in
 * the name, checks the given rows, presses continue and returns the screen. A refused input starts
 * no activity and adds no group row.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Objects.Person;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.example.balsam.Activities.Continue_sending2;
import com.example.balsam.Activities.New_Group;
import com.example.balsam.Activities.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewGroupTest extends AppTest {

    private New_Group newGroup(String name, int... rows) {
        New_Group screen = start(New_Group.class);
        ((EditText) screen.findViewById(R.id.editText3)).setText(name);
        for (int row : rows) {
            check((ListView) screen.findViewById(R.id.listView4), row);
        }
        screen.findViewById(R.id.button2).performClick();
        return screen;
    }

    @Test
    public void createsTheGroupWithItsMembersAndShowsTheGroupsPage() {
        saveContacts(contact("Ahmad", "0599123456"), contact("Sara", "0568765432"), contact("Omar", "0597777777"));
        start(StartApp.class);
        // Rows 0 and 2 are Ahmad and Omar, so only they become members of group 1. After
        // confirming, StartApp's pager is on page 1 and the latest dialog is no longer showing.
        newGroup("Friends", 0, 2);
        assertEquals(Continue_sending2.class.getName(), nextStarted().getComponent().getClassName());
        start(Continue_sending2.class).findViewById(R.id.button4).performClick();

        assertEquals(1, count("groups", "group_name = ?", "Friends"));
        assertEquals(1, count("groups_member", "group_id = 1 and number = ?", "0599123456"));
        assertEquals(1, count("groups_member", "group_id = 1 and number = ?", "0597777777"));
        assertEquals(2, count("groups_member", null));
        assertEquals(1, StartApp.viewPager.getCurrentItem());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyTakenNameOrMoreThanFiftyAreRefused() {
        // 51 contacts with numbers 0590000010 through 0590000060, one more than the 50 a group may
        // take.
        Person[] many = new Person[51];
        for (int i = 0; i < many.length; i++) {
            many[i] = contact("Contact " + i, "05900000" + (10 + i));
        }
        saveContacts(many);
        addGroup("Family");

        // An empty name, the taken name "Family" and then all 51 rows checked are each refused
        // with their own toast. Only the group seeded above remains.
        newGroup("", 0);
        assertEquals(app.getString(R.string.your_groupName), ShadowToast.getTextOfLatestToast());
        newGroup("Family", 0);
        assertEquals(app.getString(R.string.used), ShadowToast.getTextOfLatestToast());
        newGroup("Big", range(51));
        assertEquals(app.getString(R.string.at_least_10Contacts), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals(1, count("groups", null));
    }

    /**
     * Returns 0 to n-1, so every row can be checked.
     */
    private static int[] range(int n) {
        int[] rows = new int[n];
        for (int i = 0; i < n; i++) {
            rows[i] = i;
        }
        return rows;
    }

    @Test
    public void noContactPickedGoesBackToNewGroup() {
        saveContacts(contact("Ahmad", "0599123456"));
        // With nothing checked, confirming shows a dialog whose neutral button goes back to
        // New_Group. No group is saved.
        newGroup("Friends");
        start(Continue_sending2.class).findViewById(R.id.button4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(New_Group.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, count("groups", null));
    }

    @Test
    public void searchFiltersTheContacts() throws Exception {
        saveContacts(contact("Ahmad", "0599123456"), contact("Sara", "0568765432"));
        New_Group screen = start(New_Group.class);
        // "sar" leaves only Sara.
        search(screen, "sar");
        ListView list = (ListView) screen.findViewById(R.id.listView4);
        awaitCount(list, 1);
        assertEquals(1, list.getCount());
        assertEquals("Sara", text(row(list, 0), R.id.textView));
    }
}

/*
 * Tests the member screens of a two-member group "Family": MyMembers lists the members, AddMember
 * edits who belongs, and NewSubject renames the group. The @Before setup fills both the device
 * contacts and the saved contact list, creates the group, and points Constants.ID_ and GROUP_TITLE
 * at it before starting MyMembers. Each test therefore begins on that screen.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.balsam.Activities.AddMember;
import com.example.balsam.Activities.MyMembers;
import com.example.balsam.Activities.NewSubject;
import com.example.balsam.Activities.StartApp;

import data.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class MyMembersTest extends AppTest {

    private MyMembers members;

    @Before
    public void openMembersOfFamily() {
        contacts.add("Ahmad", "0599123456", null);
        contacts.add("Sara", "0568765432", null);
        // The saved order Ahmad, Omar, Sara fixes the AddMember rows: rows 0 and 2 are members and
        // row 1 is not.
        saveContacts(contact("Ahmad", "0599123456"), contact("Omar", "0597777777"), contact("Sara", "0568765432"));
        Constants.ID_ = addGroup("Family", "0599123456", "0568765432");
        Constants.GROUP_TITLE = "Family";
        members = start(MyMembers.class);
    }

    @Test
    public void showsTheMembersUnderTheirContactNames() {
        assertEquals("Family", members.getTitle().toString());
        ListView list = MyMembers.listView;
        assertEquals(2, list.getCount());
        // Each member is shown by the contact name found for its number, with the number below it.
        assertEquals("Ahmad", text(row(list, 0), R.id.textView));
        assertEquals("0599123456", text(row(list, 0), R.id.textView2));
        assertEquals("Sara", text(row(list, 1), R.id.textView));
    }

    @Test
    public void editingMembersChecksThemAndRewritesTheGroup() {
        members.onOptionsItemSelected(new RoboMenuItem(R.id.edit_members));
        assertEquals(AddMember.class.getName(), nextStarted().getComponent().getClassName());
        AddMember edit = start(AddMember.class);
        ListView list = (ListView) edit.findViewById(R.id.listView4);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(!((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.checkBox)).isChecked());

        // Unchecking Sara in row 2 and confirming rewrites groups_member so that only Ahmad's
        // number is left. MyMembers is then started again.
        check(list, 2);
        edit.findViewById(R.id.button2).performClick();

        assertEquals(1, count("groups_member", "group_id = 1"));
        assertEquals(1, count("groups_member", "group_id = 1 and number = ?", "0599123456"));
        assertEquals(MyMembers.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFiltersTheContactsToEdit() throws Exception {
        members.onOptionsItemSelected(new RoboMenuItem(R.id.edit_members));
        AddMember edit = start(AddMember.class);
        // "om" leaves only Omar, a contact who is not a member, so the search covers all saved
        // contacts.
        search(edit, "om");
        ListView list = (ListView) edit.findViewById(R.id.listView4);
        awaitCount(list, 1);
        assertEquals(1, list.getCount());
        assertEquals("Omar", text(row(list, 0), R.id.textView));
    }

    @Test
    public void renamingPrefillsTheOldNameAndStoresTheNewOne() {
        start(StartApp.class);
        members.onOptionsItemSelected(new RoboMenuItem(R.id.rename_group));
        NewSubject rename = Robolectric.buildActivity(NewSubject.class, nextStarted()).setup().get();
        ((EditText) rename.findViewById(R.id.editText4)).setText("Cousins");
        // R.id.button closes the rename screen without saving, so the group keeps the name
        // "Family".
        rename.findViewById(R.id.button).performClick();
        assertTrue(rename.isFinishing());
        assertEquals(1, count("groups", "_id = 1 and group_name = ?", "Family"));

        members.onOptionsItemSelected(new RoboMenuItem(R.id.rename_group));
        rename = Robolectric.buildActivity(NewSubject.class, nextStarted()).setup().get();
        EditText name = (EditText) rename.findViewById(R.id.editText4);
        // When the screen is opened again it is prefilled with the current name. R.id.button3
        // saves the new name and opens StartApp.
        assertEquals("Family", name.getText().toString());

        name.setText("Cousins");
        rename.findViewById(R.id.button3).performClick();

        assertEquals(1, count("groups", "_id = 1 and group_name = ?", "Cousins"));
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
    }
}

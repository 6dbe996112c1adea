/*
 * Tests the checkable and plain list adapters on bare ListViews with no activity. Rows are built
 * straight from each adapter and their check boxes are clicked. A name filter is then applied and
 * awaited, because filtering publishes its results through the main looper. The fixture people()
 * mixes two contacts, a group with no phone and an unnamed number, so filtering meets every kind
 * of row.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Objects.Member;
import Objects.Person;

import adapters.CheckedContactsAdapter;
import adapters.CheckedMembersAdapter;
import adapters.ContactsAdapter;

import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AdaptersTest extends AppTest {

    /**
     * Builds a new list on each call, so one test's filtering or checks cannot change another
     * test's data.
     */
    private static ArrayList<Person> people() {
        return new ArrayList<>(Arrays.asList(contact("Ahmad", "0599123456"), contact("Sara", "0568765432"),
                new Person("Family", null, null, "group"), new Person("no name", null, "599555666", "non")));
    }

    @Test
    public void checkedMembersAreKeptAndFilteredByName() throws Exception {
        ListView list = new ListView(app);
        list.setAdapter(new CheckedMembersAdapter(app, new ArrayList<>(Arrays.asList(
                new Member("Ahmad", null, "0599123456"), new Member("Sara", null, "0568765432")))));
        // Each click goes to a freshly built row whose box reflects the current selection, so
        // clicking row 0 a second time deselects Ahmad.
        check(list, 0);
        check(list, 1);
        assertEquals(2, CheckedMembersAdapter.selectedItems.size());
        // Unchecking Ahmad must drop only his entry, which leaves Sara as the single selection.
        check(list, 0);
        assertEquals(1, CheckedMembersAdapter.selectedItems.size());
        assertEquals("Sara", CheckedMembersAdapter.selectedItems.get(0).getName());
        check(list, 1);
        assertTrue(CheckedMembersAdapter.selectedItems.isEmpty());

        ((CheckedMembersAdapter) list.getAdapter()).getFilter().filter("AHM");
        // "AHM" matches only Ahmad, so the list goes from 2 rows to 1.
        awaitCount(list, 1);
        assertEquals("Ahmad", text(row(list, 0), R.id.textView));
    }

    @Test
    public void contactListsFilterByNameWhateverTheCase() throws Exception {
        ListView contacts = new ListView(app);
        contacts.setAdapter(new ContactsAdapter(app, people()));
        // Row 2 is the group, whose second line shows a member count instead of a phone; the count
        // expected here is 0.
        assertEquals("0 " + app.getString(R.string.members), text(row(contacts, 2), R.id.textView2));
        ((ContactsAdapter) contacts.getAdapter()).getFilter().filter("aM");
        // Matching ignores case: "aM" is found in FAMILY and NO NAME but not in AHMAD or SARA,
        // which leaves two rows in their original order.
        awaitCount(contacts, 2);
        assertEquals("Family", text(row(contacts, 0), R.id.textView));
        assertEquals("no name", text(row(contacts, 1), R.id.textView));
        ((ContactsAdapter) contacts.getAdapter()).getFilter().filter("");
        // An empty query brings back all four rows.
        awaitCount(contacts, 4);
        assertEquals(4, contacts.getCount());

        ListView checked = new ListView(app);
        checked.setAdapter(new CheckedContactsAdapter(app, people()));
        // Sara is checked before filtering, so the test can see whether the choice carries over to
        // the filtered copy of her row.
        check(checked, 1);
        ((CheckedContactsAdapter) checked.getAdapter()).getFilter().filter("SAR");
        awaitCount(checked, 1);
        assertEquals("Sara", text(row(checked, 0), R.id.textView));
        // The single filtered row must still show Sara as checked.
        assertTrue(((CheckBox) row(checked, 0).findViewById(R.id.checkBox)).isChecked());
    }
}

/*
 * Checks the first-run import in LoadContacts, which reads the device contacts in an AsyncTask,
 * saves them to SharedPreferences and then moves on to StartApp.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Objects.Person;

import android.widget.TextView;

import com.example.balsam.Activities.LoadContacts;
import com.example.balsam.Activities.StartApp;

import data.SharedPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LoadContactsTest extends AppTest {

    @Test
    public void importsContactsWithNameAndPhoneThenOpensStartApp() {
        byte[] photo = {1, 2, 3};
        contacts.add("Ahmad", "0599123456", photo);
        contacts.add("No Phone", null, null);
        contacts.add("Sara", "0568765432", null);
        // AsyncTask work runs inline, so the import has finished by the time start and idle
        // return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        LoadContacts screen = start(LoadContacts.class);
        idle();

        ArrayList<Person> saved = new SharedPreferences(app).getContactList("ContactList");
        // The contact without a phone is skipped, so 2 of the 3 are saved in their order. Photo
        // bytes are kept and a missing photo stays null, and ContactListGroup gets the same 2
        // contacts.
        assertEquals(2, saved.size());
        assertEquals("Ahmad", saved.get(0).getName());
        assertEquals("0599123456", saved.get(0).getPhone());
        assertArrayEquals(photo, saved.get(0).getImg());
        assertEquals("Sara", saved.get(1).getName());
        assertNull(saved.get(1).getImg());
        assertEquals(2, new SharedPreferences(app).getContactList("ContactListGroup").size());
        // The progress label ends at "1/3", where 3 counts all the contacts, including the skipped
        // one.
        assertEquals("1/3", ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
    }
}

/*
 * These tests drive the app's registration flow through MainActivity and incoming SMS replies. The
 * state under test is the "log" boolean in the app's SharedPreferences wrapper. A launch sends the
 * LOGIN command to 37775, and the flag is set only when the operator's REPLY1 arrives from that
 * number. REPLY3 from 37762 clears the flag and sends the user back to MainActivity.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.example.balsam.Activities.LoadContacts;
import com.example.balsam.Activities.MainActivity;

import data.Constants;
import data.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class RegistrationTest extends AppTest {

    /**
     * The "log" flag is the only registration state these tests check, and each test reads it
     * fresh from storage.
     */
    private boolean registered() {
        return new SharedPreferences(app).getboolean("log");
    }

    @Test
    public void unregisteredLaunchShowsRegistrationWhoseButtonSendsTheCommand() {
        MainActivity main = start(MainActivity.class);
        // With no flag stored, MainActivity shows the REPLY4 registration text instead of moving
        // on.
        assertEquals(Constants.REPLY4, ((TextView) main.findViewById(R.id.textView)).getText().toString());

        main.findViewById(R.id.button).performClick();

        // Robolectric's shadow SmsManager keeps the last text the app sent, so the command can be
        // checked without a real radio.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("37775", sms.getDestinationAddress());
        assertEquals(Constants.LOGIN, sms.getText());
        // Sending the command alone does not register the user or close the screen; that waits for
        // the operator's reply.
        assertFalse(main.isFinishing());
        assertFalse(registered());
    }

    @Test
    public void registeredLaunchOpensLoadContacts() {
        new SharedPreferences(app).setboolean("log", true);
        MainActivity main = start(MainActivity.class);
        assertEquals(LoadContacts.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void operatorsWelcomeRegistersAndOpensLoadContacts() {
        receive("37775", Constants.REPLY1);
        assertTrue(registered());
        Intent next = nextStarted();
        assertEquals(LoadContacts.class.getName(), next.getComponent().getClassName());
        // The masked test checks only the NEW_TASK bit, so other flags on the intent do not
        // matter.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void creditUsedUpUnregistersAndOpensMainActivity() {
        new SharedPreferences(app).setboolean("log", true);
        // The credit-exhausted reply is accepted from 37762, a different number from the one that
        // sends the welcome.
        receive("37762", Constants.REPLY3);
        assertFalse(registered());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void operatorsTextFromAnotherNumberChangesNothing() {
        receive("0599000111", Constants.REPLY2);
        assertFalse(registered());
        // A null next intent means no activity was started.
        assertNull(nextStarted());
    }
}

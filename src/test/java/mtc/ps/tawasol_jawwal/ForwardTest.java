/*
 * Covers forwarding a message held in Constants.MESSAGETOSEND. Forword_Activity lists the saved
 * contacts with editText3 hidden, the rows checked there carry over to Continue_sending, and that
 * screen sends the prefilled text to each one. pickAndGoOn runs this shared first half and returns
 * the second screen, ready to send.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.balsam.Activities.Continue_sending;
import com.example.balsam.Activities.Forword_Activity;
import com.example.balsam.Activities.StartApp;

import data.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForwardTest extends AppTest {

    private Continue_sending pickAndGoOn(int... rows) {
        // Ahmad is row 0 and Sara row 1, in the order they are saved here.
        saveContacts(contact("Ahmad", "0599123456"), contact("Sara", "0568765432"));
        Constants.MESSAGETOSEND = "see you at 5";
        Forword_Activity screen = start(Forword_Activity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.editText3).getVisibility());
        for (int row : rows) {
            check((ListView) screen.findViewById(R.id.listView4), row);
        }
        screen.findViewById(R.id.button2).performClick();
        assertEquals(Continue_sending.class.getName(), nextStarted().getComponent().getClassName());
        return start(Continue_sending.class);
    }

    @Test
    public void sendsThePrefilledMessageToEachPickedContact() {
        Continue_sending next = pickAndGoOn(0, 1);
        assertEquals("see you at 5", ((EditText) next.findViewById(R.id.editText)).getText().toString());
        next.findViewById(R.id.imageView).performClick();

        // Each recipient gets the text in 972 form, in row order, and one row with SENDER status
        // is stored per recipient. StartApp then opens and no toast is shown.
        assertEquals(Arrays.asList("37762: s 972599123456 see you at 5", "37762: s 972568765432 see you at 5"), sent());
        assertEquals(2, count("smsmasseges", "message = ? and status = ?", "see you at 5", Constants.SENDER));
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void noneCheckedShowsTheDialogAndSendsNothing() {
        // With no rows checked, pressing send shows the oneatleast dialog and nothing is sent.
        pickAndGoOn().findViewById(R.id.imageView).performClick();
        assertEquals(app.getString(R.string.oneatleast), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, sent().size());
    }
}

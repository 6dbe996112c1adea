/*
 * Drives the one-to-one chat screen Conversations: opening a thread, sending, the length limits on
 * input, long-press actions, up navigation and picking a picture. The screen takes its number from
 * the static Constants.TITLE, so open sets it before each start, and the assertions read the
 * static Conversations.listView3 rather than a view of the instance. Sent texts are checked
 * through the AppTest sent() log and the smsmasseges table.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Objects.ChatItem;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.balsam.Activities.Conversations;
import com.example.balsam.Activities.Forword_Activity;
import com.example.balsam.Activities.Group_conv;
import com.example.balsam.Activities.StartApp;

import data.Constants;
import data.SharedPreferences;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConversationsTest extends AppTest {

    private Conversations open(String number) {
        Constants.TITLE = number;
        return start(Conversations.class);
    }

    /**
     * Received and sent rows are told apart by the gravity of the view holding lbl1: LEFT for
     * received, RIGHT for sent. The cast requires that view to sit inside a FrameLayout.
     */
    private static int side(View row) {
        return ((FrameLayout.LayoutParams) ((View) row.findViewById(R.id.lbl1).getParent()).getLayoutParams()).gravity;
    }

    /**
     * imageView serves as the send button.
     */
    private static void send(Conversations screen, String text) {
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        screen.findViewById(R.id.imageView).performClick();
    }

    @Test
    public void showsTheThreadMarksItReadAndSends() {
        contacts.add("Ahmad", "0599123456", null);
        receive("37762", "From: 972599123456: hi there");
        Conversations screen = open("0599123456");

        // The title is the contact name found for the number, while the subtitle shows the number
        // in 972 form.
        assertEquals("Ahmad", screen.getTitle().toString());
        assertEquals("972599123456", screen.getSupportActionBar().getSubtitle());
        // Opening the thread marks its received message read, so no unread rows remain.
        assertEquals(0, count("smsmasseges", "read = 0"));
        send(screen, "hello");

        // The outgoing number is sent in 972 form even though the thread was opened as 0599123456.
        assertEquals(Collections.singletonList("37762: s 972599123456 hello"), sent());
        ListView list = Conversations.listView3;
        assertEquals(2, list.getCount());
        assertEquals(Gravity.LEFT, side(row(list, 0)));
        assertEquals("hi there", text(row(list, 0), R.id.lbl1));
        assertEquals(Gravity.RIGHT, side(row(list, 1)));
        assertEquals("hello", ((ChatItem) list.getItemAtPosition(1)).getMessage());
        assertEquals(1, count("smsmasseges", "status = ? and number = ?", Constants.SENDER, "972599123456"));

        // Empty text sends nothing, so the log still holds one entry.
        send(screen, "");
        assertEquals(1, sent().size());
    }

    @Test
    public void textIsHeldTo123CharactersWhenArabicElse245() {
        Conversations screen = open("0599123456");
        EditText input = (EditText) screen.findViewById(R.id.editText);
        // The field stops 130 Arabic letters at 123 and shows a toast with that limit.
        for (int i = 0; i < 130; i++) {
            input.append("ب");
        }
        assertEquals(123, input.length());
        assertEquals(app.getString(R.string.sizi_en) + " 123 " + app.getString(R.string.charac), ShadowToast.getTextOfLatestToast());
        // A full 123-letter Arabic message still goes out. Sending also clears the field, so the
        // 250 Latin letters that follow are capped at 245 instead.
        screen.findViewById(R.id.imageView).performClick();
        assertEquals(1, sent().size());

        for (int i = 0; i < 250; i++) {
            input.append("a");
        }
        assertEquals(245, input.length());
    }

    @Test
    public void longPressDeletesOrForwardsAMessage() {
        receive("37762", "From: 972599123456: first");
        Conversations screen = open("972599123456");
        send(screen, "second");

        // Forwarding row 0 stores its text in Constants.MESSAGETOSEND and starts Forword_Activity.
        longPress(Conversations.listView3, 0, app.getString(R.string.forward));
        assertEquals("first", Constants.MESSAGETOSEND);
        assertEquals(Forword_Activity.class.getName(), nextStarted().getComponent().getClassName());

        longPress(Conversations.listView3, 0, app.getString(R.string.delete));
        // The neutral button of the confirm dialog performs the delete. Afterwards only "second"
        // is left, in both the list and the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(app.getString(R.string.messageDeleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Conversations.listView3.getCount());
        assertEquals("second", ((ChatItem) Conversations.listView3.getItemAtPosition(0)).getMessage());
        assertEquals(1, count("smsmasseges", null));
    }

    @Test
    public void upReturnsToTheConversationsPage() {
        start(StartApp.class);
        // Page 1 is selected first, so the test can see up navigation set the pager back to 0 and
        // start StartApp again.
        StartApp.viewPager.setCurrentItem(1);
        open("0599123456").onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(0, StartApp.viewPager.getCurrentItem());
        assertEquals(StartApp.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chosenPictureIsShownKeptAndSharedWithGroups() throws Exception {
        Conversations screen = open("0599123456");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.choose_photo));
        // Choosing a photo goes through a system chooser intent.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A content URI that does not come from the gallery fixture ends in the noImg toast. A URI
        // from gallery.add is accepted.
        shadowOf(screen).receiveResult(chooser, Conversations.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.docs/7")));
        assertEquals(app.getString(R.string.noImg), ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(chooser, Conversations.RESULT_OK, new Intent().setData(gallery.add(picture())));

        // The picture is kept as base64 under the "img" preference key and shown in R.id.image.
        // Group_conv then shows the same 4-wide bitmap, and re-encoding it gives exactly the
        // stored string, so both screens share that preference.
        String kept = new SharedPreferences(app).getImg("img");
        assertTrue(kept.length() > 0);
        assertTrue(((ImageView) screen.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        Group_conv group = start(Group_conv.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) group.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(kept, Constants.encodeTobase64(shown));
    }
}

/*
 * Tests the group chat screen Group_conv, which reads the open group from the statics
 * Constants.ID_ and Constants.GROUP_TITLE set by openGroup. A message goes out once to each
 * member, but the chat list shows it only once. The menu opens the member list and a picture
 * picker.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Objects.ChatItem;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.example.balsam.Activities.Group_conv;
import com.example.balsam.Activities.MyMembers;

import data.Constants;
import data.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class GroupConvTest extends AppTest {

    private Group_conv openGroup() {
        Constants.ID_ = addGroup("Family", "0591111111", "0562222222");
        Constants.GROUP_TITLE = "Family";
        return start(Group_conv.class);
    }

    @Test
    public void sendsToEveryMemberAndShowsTheMessageOnce() {
        Group_conv screen = openGroup();
        assertEquals("Family", screen.getTitle().toString());
        // The subtitle is the member count followed directly by the members string, with no space
        // between them.
        assertEquals("2" + app.getString(R.string.members), screen.getSupportActionBar().getSubtitle());

        ((EditText) screen.findViewById(R.id.editText)).setText("dinner at 8");
        screen.findViewById(R.id.imageView).performClick();

        // Both members get the text in 972 form and groups_message stores one row per member for
        // group 1, yet listView3 holds a single item.
        assertEquals(Arrays.asList("37762: s 972591111111 dinner at 8", "37762: s 972562222222 dinner at 8"), sent());
        assertEquals(2, count("groups_message", "group_id = 1"));
        assertEquals(1, Group_conv.listView3.getCount());
        assertEquals("dinner at 8", ((ChatItem) Group_conv.listView3.getItemAtPosition(0)).getMessage());
    }

    @Test
    public void menuOpensMembersAndChoosesThePicture() throws Exception {
        Group_conv screen = openGroup();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.my_members));
        assertEquals(MyMembers.class.getName(), nextStarted().getComponent().getClassName());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.choose_photo));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Conversations goes through a chooser, but this screen starts ACTION_PICK directly. Here
        // too a URI not from the gallery fixture gives noImg, and a gallery image is saved under
        // "img".
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Group_conv.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.docs/7")));
        assertEquals(app.getString(R.string.noImg), ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(pick, Group_conv.RESULT_OK, new Intent().setData(gallery.add(picture())));
        assertTrue(new SharedPreferences(app).getImg("img").length() > 0);
    }
}

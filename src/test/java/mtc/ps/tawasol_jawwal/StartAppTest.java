/*
 * These tests check StartApp's two-page pager, with conversations first and groups second. The
 * conversation list is built from received messages and the smsmasseges table, and the group list
 * from the groups table. Several checks read static state the activities leave behind:
 * StartApp.viewPager, ChatFragment.listView2, GroupsFragments.listView, and the Constants fields
 * TITLE, ID_, GROUP_TITLE and IS_OPEN2. Tapping a row sets those Constants fields before the next
 * activity starts, and that activity reads them.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.example.balsam.Activities.Conversations;
import com.example.balsam.Activities.Group_conv;
import com.example.balsam.Activities.New_Activity;
import com.example.balsam.Activities.New_Group;
import com.example.balsam.Activities.StartApp;

import data.Constants;

import fragments.ChatFragment;
import fragments.GroupsFragments;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class StartAppTest extends AppTest {

    @Test
    public void showsConversationsThenGroupsPages() {
        StartApp main = start(StartApp.class);
        assertEquals(2, StartApp.viewPager.getAdapter().getCount());
        assertEquals(0, StartApp.viewPager.getCurrentItem());
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof ChatFragment && pages.get(0).isResumed());
        assertTrue(pages.get(1) instanceof GroupsFragments && pages.get(1).isResumed());
        // Starting StartApp sets the static IS_OPEN2 flag.
        assertTrue(Constants.IS_OPEN2);
    }

    @Test
    public void receivedMessageIsARowWhoseTapOpensItsConversation() {
        contacts.add("Ahmad", "0599123456", null);
        // The conversation number comes from the "From: <number>:" prefix of the body, not from
        // the SMS sender 37762, as the TITLE check below shows.
        receive("37762", "From: 972599123456: hello there");
        start(StartApp.class);

        ListView list = ChatFragment.listView2;
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals("Ahmad", text(row, R.id.textView));
        // The 11-character "hello there" is cut to its first 10 characters plus "...".
        assertEquals("hello ther...", text(row, R.id.textView2));
        // textView9 holds the unread count and is visible while that count is above zero.
        assertEquals("1", text(row, R.id.textView9));
        assertEquals(View.VISIBLE, row.findViewById(R.id.textView9).getVisibility());

        tap(list, 0);
        // The tap stores the row's number in Constants.TITLE before Conversations starts.
        assertEquals("972599123456", Constants.TITLE);
        assertEquals(Conversations.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void conversationListKeepsTheNewestRowOfEachNumber() {
        receive("37762", "From: 972599123456: first");
        receive("37762", "From: 972599123456: second");
        // This row is written straight into the table with time 1000 and read=1. It lists first,
        // titled with R.string.multiuser and with no unread badge.
        db().execSQL("insert into smsmasseges (message, number, time, status, _from, read) values (?, ?, ?, ?, ?, 1)",
                new Object[]{"to all", "97259912345678", 1000, Constants.SENDER, Constants.SENDERS1});
        start(StartApp.class);

        ListView list = ChatFragment.listView2;
        // The two received messages share one number, so they collapse into one row that shows the
        // newest body and an unread count of 2.
        assertEquals(2, list.getCount());
        View several = row(list, 0);
        assertEquals(app.getString(R.string.multiuser), text(several, R.id.textView));
        assertEquals("to all", text(several, R.id.textView2));
        assertEquals(View.GONE, several.findViewById(R.id.textView9).getVisibility());
        View newest = row(list, 1);
        // No contact is added in this test, so the title falls back to the raw number.
        assertEquals("972599123456", text(newest, R.id.textView));
        assertEquals("second", text(newest, R.id.textView2));
        assertEquals("2", text(newest, R.id.textView9));
    }

    @Test
    public void groupIsARowWhoseTapOpensTheGroupConversation() {
        db().execSQL("insert into groups (group_name, time, status, _from) values (?, ?, ?, ?)",
                new Object[]{"Family", 1000, Constants.SENDER, Constants.SENDERS1});
        start(StartApp.class);

        ListView list = GroupsFragments.listView;
        assertEquals("Family", text(row(list, 0), R.id.textView));
        // The group has no member rows, so its count reads 0.
        assertEquals("0 " + app.getString(R.string.members), text(row(list, 0), R.id.textView11));

        tap(list, 0);
        // The tap stores the group's row id, 1 for the first row of an empty table, and its name
        // before Group_conv starts.
        assertEquals(1, Constants.ID_);
        assertEquals("Family", Constants.GROUP_TITLE);
        assertEquals(Group_conv.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuOpensNewMessageAndNewGroup() {
        StartApp main = start(StartApp.class);
        // RoboMenuItem carries only the item id, so the handler is called directly without
        // inflating a menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.new_message));
        assertEquals(New_Activity.class.getName(), nextStarted().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.new_group));
        assertEquals(New_Group.class.getName(), nextStarted().getComponent().getClassName());
    }
}

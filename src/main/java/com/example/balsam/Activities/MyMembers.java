/*
 * Shows the members of the group whose id is in Constants.ID_, reloading them on every resume, and
 * offers two menu actions. Editing copies the current members into AddMember.checkedMembers before
 * starting AddMember, so that screen opens with them ticked. Renaming records the current title in
 * Constants.OLD_GROUP_NAME and passes the group id to NewSubject. Constants.ID_ and
 * Constants.GROUP_TITLE must be set before this screen starts.
 */
package com.example.balsam.Activities;

import Objects.Member;
import Objects.Person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import data.Constants;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

/**
 * Members of group Constants.ID_, filled by Constants.NOTIFY_GROUP_MEMBER; its menu edits the
 * membership (AddMember) or renames the group (NewSubject).
 */
public class MyMembers extends AppCompatActivity {

    /**
     * Static, so code outside this screen can reach the list; each onCreate replaces it with the
     * new screen's view.
     */
    public static ListView listView;
    ArrayList<Member> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        setTitle(Constants.GROUP_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made in AddMember or NewSubject show on return;
        // onResume always runs before a menu choice can be made, so members is set by then.
        members = Constants.NOTIFY_GROUP_MEMBER(this, Constants.ID_);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.members_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit_members) {
            // AddMember shows these rows checked and writes the checked ones back as the group.
            AddMember.checkedMembers = new ArrayList<>();
            // checkedMembers was just replaced, not added to, so picks left over from an earlier
            // edit are dropped.
            for (int i = 0; i < members.size(); i++) {
                // The photo is null and from is "contact", so AddMemberAdapter draws the default
                // image; it matches rows by name and phone, so these copies count as checked.
                AddMember.checkedMembers.add(new Person(members.get(i).getName(), null, members.get(i).getPhone(), "contact"));
            }
            startActivity(new Intent(this, AddMember.class));
            return true;
        } else if (id == R.id.rename_group) {
            // The name in force before the rename is kept here, because GROUP_TITLE is a shared
            // field.
            Constants.OLD_GROUP_NAME = Constants.GROUP_TITLE;
            Intent intent = new Intent(this, NewSubject.class);
            intent.putExtra("id2", Constants.ID_);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

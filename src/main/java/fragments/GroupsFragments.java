/*
 * Builds the group list view of StartApp's second page and keeps it in the static listView, which
 * each onCreateView replaces. Each resume asks Constants.NOTIFY_GROUPS_ADAPTER to reload, so
 * groups added or renamed elsewhere appear on return. A tap copies the group's id and name into
 * Constants.ID_ and Constants.GROUP_TITLE, which MyMembers also reads.
 */
package fragments;

import Objects.Group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.balsam.Activities.Group_conv;

import data.Constants;

import mtc.ps.tawasol_jawwal.R;

/**
 * Groups page of StartApp, filled by Constants.NOTIFY_GROUPS_ADAPTER; a tap opens the group's
 * conversation.
 */
public class GroupsFragments extends Fragment {

    public static ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_list, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Group group = (Group) parent.getItemAtPosition(position);
                // Both fields are set before the start, because the intent for Group_conv carries
                // no group data.
                Constants.ID_ = group.getId();
                Constants.GROUP_TITLE = group.getName();
                startActivity(new Intent(getActivity(), Group_conv.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.NOTIFY_GROUPS_ADAPTER(getActivity());
    }
}

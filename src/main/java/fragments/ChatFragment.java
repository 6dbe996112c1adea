/*
 * Builds the conversation list view of StartApp's first page and keeps it in the static listView2,
 * which each onCreateView replaces. A tap stores the tapped row's number in Constants.TITLE and
 * opens Conversations, whose intent carries nothing else. IS_OPEN2 is raised in onResume and
 * lowered in onPause, so it is true only while this page is in the foreground.
 */
package fragments;

import Objects.SmsObj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.balsam.Activities.Conversations;

import data.Constants;

import mtc.ps.tawasol_jawwal.R;

/**
 * Conversations page of StartApp: the newest message of each number, filled by
 * Constants.NOTIFY_CHAT_ADAPTER; Constants.IS_OPEN2 tells data.IncomingSms that it is showing.
 */
public class ChatFragment extends Fragment {

    public static ListView listView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_list, container, false);
        listView2 = view.findViewById(R.id.listView);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The number has to be in Constants.TITLE before Conversations starts, because the
                // intent carries no extras.
                Constants.TITLE = ((SmsObj) parent.getItemAtPosition(position)).getMessage_num();
                startActivity(new Intent(getActivity(), Conversations.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.IS_OPEN2 = true;
        Constants.NOTIFY_CHAT_ADAPTER(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, so it stays false while another screen covers this page.
        Constants.IS_OPEN2 = false;
    }
}

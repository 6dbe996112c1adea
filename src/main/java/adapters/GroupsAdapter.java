/*
 * Feeds a ListView with one row per Group from the list passed to the constructor. getCount and
 * getItem read that list directly, so rows reflect whatever the caller's list holds when the view
 * asks. getView fills each row with the group's name, a formatted time, a member count looked up
 * by group id through Constants, and a fixed group icon.
 */
package adapters;

import Objects.Group;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.Constants;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class GroupsAdapter extends BaseAdapter {

     /**
      * Held by reference and not copied, so if the caller changes the list, notifyDataSetChanged
      * must be called before the ListView sees the change.
      */
     ArrayList<Group> groups;
     Context context;

    public GroupsAdapter(Context context,
                           ArrayList<Group> groups) {
       this.context=context;
        this.groups=groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {

        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View inf, ViewGroup parent) {

        Group s= (Group) getItem(position);
        LayoutInflater mInflater = (LayoutInflater)  context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=mInflater.inflate(R.layout.group_item,parent,false);
        TextView  name=row.findViewById(R.id.textView);
        TextView  time=row.findViewById(R.id.textView3);
        TextView  members=row.findViewById(R.id.textView11);
        ImageView  profile=row.findViewById(R.id.imageView2);


        name.setText(s.getName());
        // getTime() must hold a decimal long, or Long.valueOf throws NumberFormatException.
        time.setText(Constants.CONVERT_TIME(Long.valueOf(s.getTime())));

        int count= Constants.GET_MEMBER_COUNT(context,
                s.getId());
        members.setText(count+" "+
                context.getResources().getString(R.string.members));

        profile.setImageDrawable(context.getResources().getDrawable(R.drawable.groups));

        return row;
    }

}

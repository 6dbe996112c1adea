/*
 * Feeds a ListView with one row per Member, showing the name, the phone as stored, and a contact
 * photo when one is found. getView looks up the photo by putting "+" before the number returned by
 * ClsMobileCorrection.AutoCorrectMobile. It falls back to a bundled profile image when
 * Constants.GET_CONTACT_PHOTO returns null.
 */
package adapters;

import Objects.Member;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import data.ClsMobileCorrection;
import data.Constants;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class MembersAdapter extends BaseAdapter {


    Context context;
    ArrayList<Member> members;


    public MembersAdapter(Context context,
                           ArrayList<Member> persons) {

        this.context=context;


      // Keeps the caller's list itself, and positions index straight into it, so getItem throws
      // IndexOutOfBoundsException for any position outside 0..size-1.
      members=persons;

    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {

        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View inf, ViewGroup parent) {

        Member s= (Member) getItem(position);
        LayoutInflater mInflater = (LayoutInflater)  context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=mInflater.inflate(R.layout.layout,parent,false);
        TextView  name=row.findViewById(R.id.textView);
        TextView  number=row.findViewById(R.id.textView2);

        ImageView  profile=row.findViewById(R.id.imageView2);


        name.setText(s.getName());
        number.setText(s.getPhone());

        // The lookup runs twice with the same key: once to test for null and once to get the
        // string that Uri.parse turns into the image source.
        if(Constants.GET_CONTACT_PHOTO(context,"+"+ ClsMobileCorrection.AutoCorrectMobile(s.getPhone()))!=null) {
            profile.setImageURI(Uri.parse(
                    Constants.GET_CONTACT_PHOTO(context,
                            "+" + ClsMobileCorrection.AutoCorrectMobile(s.getPhone()))));
        }else
        {
            profile.setImageResource(R.drawable.profileimg);
        }


        return row;
    }

}

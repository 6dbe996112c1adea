/*
 * Feeds a ListView with one row per SmsObj, giving a contact or number label, a short preview of
 * the message, its time, an unread badge and a photo. The name and photo lookups go through
 * Constants with "+" put before the number, while the unread count uses the number as stored. The
 * row is built fresh from conversation_item on each getView call.
 */
package adapters;

import Objects.SmsObj;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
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

public class conversationItemAdapter extends BaseAdapter {


    Context context;
    ArrayList<SmsObj> sms;


    public conversationItemAdapter(Context context,
                                   ArrayList<SmsObj> sms) {
        this.context=context;
        this.sms=sms;
    }

    @Override
    public int getCount() {
        return sms.size();
    }

    @Override
    public Object getItem(int position) {

        return sms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View inf, ViewGroup parent) {

        SmsObj s= (SmsObj) getItem(position);
        LayoutInflater mInflater = (LayoutInflater)  context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=mInflater.inflate(R.layout.conversation_item,parent,false);
        TextView  name=row.findViewById(R.id.textView);
        TextView  preview=row.findViewById(R.id.textView2);
        TextView  time=row.findViewById(R.id.textView3);
        TextView unread=row.findViewById(R.id.textView9);
        ImageView  profile=row.findViewById(R.id.imageView2);

        // The value "no" is treated as no matching contact, and only then does the label fall back
        // to the number.
        if(!Constants.GET_CONTACT_NAME(context,"+"+s.getMessage_num()).equals("no")) {

            name.setText(Constants.GET_CONTACT_NAME(context, "+" + s.getMessage_num()));

        }else
        {
            // A number field longer than 13 characters shows the multi-user label, and 13 or fewer
            // show the number itself.
            if(s.getMessage_num().length()>13) {
                name.setText(context.getResources().getString(R.string.multiuser));
            }else
            {
                name.setText(s.getMessage_num());
            }
        }


        // Example: a 25-character message shows its first 10 characters plus "...". A message of
        // exactly 10 also gets "..." because the test is >= 10, while 9 or fewer show in full.
        if(s.getMessage_content().length()>=10) {
            preview.setText(s.getMessage_content().substring(0, 10) + "...");

        }
        if(s.getMessage_content().length()<10) {
            preview.setText(s.getMessage_content());

        }


        time.setText(Constants.CONVERT_TIME(Long.valueOf(s.getDate_message())));


        // When the count is 0 the badge keeps whatever visibility the layout gives it.
        if(Constants.GET_UNREAD_SMS_BY_NUM(context,s.getMessage_num())>0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(""+Constants.GET_UNREAD_SMS_BY_NUM(context,s.getMessage_num()));
        }

        if(Constants.GET_CONTACT_PHOTO(context,"+"+s.getMessage_num())!=null) {
            profile.setImageURI(Uri.parse(Constants.GET_CONTACT_PHOTO(context,
                    "+" + s.getMessage_num())));
        }else
        {
            profile.setImageDrawable(context.getResources().getDrawable(R.drawable.profileimg));
        }


        return row;
    }

}

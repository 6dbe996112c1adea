/*
 * Lists chat messages, inflating a sent or a received bubble layout according to whether each
 * item's status equals Constants.SENDER or Constants.RECEIVER, then filling in the text and a
 * formatted time.
 */
package adapters;

import Objects.ChatItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import data.Constants;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class ChatAdapter extends BaseAdapter {

    ArrayList<ChatItem> msg;
    Context context;
    LayoutInflater inflater;

    public ChatAdapter(Context context, ArrayList<ChatItem> msg) {
        this.context = context;
        this.msg = msg;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return msg.size();
    }

    @Override
    public Object getItem(int i) {
        return msg.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ChatItem item = (ChatItem) getItem(i);

        // The recycled view is replaced rather than reused, since the two statuses use different
        // layouts; both layouts are expected to contain lbl1 and lbl2.
        if (item.getStatus().equals(Constants.SENDER)) {
            view = inflater.inflate(R.layout.chat_item_sent, viewGroup, false);
        }

        if (item.getStatus().equals(Constants.RECEIVER)) {
            view = inflater.inflate(R.layout.chat_item_rcv, viewGroup, false);
        }

        // This local msg hides the field of the same name for the rest of the method.
        TextView msg =view.findViewById(R.id.lbl1);
        TextView time =view.findViewById(R.id.lbl2);

        msg.setText(item.getMessage());
        // The stored time goes through Long.valueOf and then Constants.CONVERT_TIME to become the
        // shown label.
        time.setText(Constants.CONVERT_TIME(Long.valueOf(item.getTime())));

        return view;
    }
}

/*
 * Shows Person rows without checkboxes: the name, plus a phone and picture for contact and non
 * rows, or a member count and group icon for group rows. For a group row, getView opens the
 * database, finds the group's _id in Constants.TABLE_NAME2 by name, closes the database and asks
 * Constants.GET_MEMBER_COUNT for the count. A case-insensitive name filter replaces the shown
 * persons list, while filterlist keeps the full list to search each time.
 */
package adapters;

import Objects.Person;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import data.Constants;

import database.SQLHelper;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class ContactsAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<Person> persons;
    /**
     * Never reassigned after the constructor, so every query searches the full list.
     */
    ArrayList<Person> filterlist = null;
    customFilter cf;
    private SQLHelper sq;
    SQLiteDatabase db;


    public ContactsAdapter(Context context, ArrayList<Person> persons) {
        this.context = context;
        this.persons = persons;
        this.filterlist = persons;

    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Person person = (Person) getItem(position);
        View view1;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses R.layout.layout, unlike the checkbox adapters' layout2, and inflates a fresh row on
        // every call.
        view1 = inflater.inflate(R.layout.layout, parent, false);
        TextView tv = view1.findViewById(R.id.textView);
        TextView tv2 = view1.findViewById(R.id.textView2);
        ImageView iv = view1.findViewById(R.id.imageView2);
        // A new helper per row; only group rows open a database from it.
        sq = new SQLHelper(context, Constants.DATABASE_NAME, 1);


        tv.setText(person.getName());
        if (person.getFrom().equals("contact")) {
            tv2.setText(person.getPhone());
            // Image bytes are decoded with BitmapFactory; without bytes the default picture is
            // used.
            if (person.getImg() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(person.getImg(), 0, person.getImg().length);
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageResource(R.drawable.profileimg);
            }
        }
        if (person.getFrom().equals("group")) {

            db = sq.getReadableDatabase();
            // The group name is a bound argument rather than part of the SQL text.
            Cursor cursor = db.rawQuery("select _id from " + Constants.TABLE_NAME2 + " where " + Constants.COL12 + " = ?", new String[]{person.getName()});
            cursor.moveToFirst();
            // Stays 0 if no group row has this name; if several do, the last id read wins.
            int groupId = 0;
            while (!cursor.isAfterLast()) {
                groupId = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            int memberCount = Constants.GET_MEMBER_COUNT(context, groupId);
            // Example: a count of 5 is shown as "5 " followed by the members string.
            tv2.setText(memberCount + " " + context.getResources().getString(R.string.members));
            iv.setImageResource(R.drawable.groups);
        }
        // Non rows show the phone with the default picture; a tag other than contact, group or non
        // leaves both views as inflated.
        if (person.getFrom().equals("non")) {
            tv2.setText(person.getPhone());
            iv.setImageResource(R.drawable.profileimg);
        }


        return view1;

    }

    @Override
    public Filter getFilter() {
        if (cf == null) {
            cf = new customFilter();
        }

        return cf;
    }

    class customFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                charSequence = charSequence.toString().toUpperCase();
                ArrayList<Person> list = new ArrayList<>();
                for (int i = 0; i < filterlist.size(); i++) {
                    // Both sides are uppercased, so the query "an" becomes "AN" and matches both
                    // "Hanna" and "ANA".
                    if (filterlist.get(i).getName().toUpperCase().contains(charSequence)) {
                        Person p = new Person(filterlist.get(i).getName(), filterlist.get(i).getImg(), filterlist.get(i).getPhone(), filterlist.get(i).getFrom());
                        list.add(p);
                    }
                }
                filterResults.count = list.size();
                filterResults.values = list;
            } else {
                filterResults.count = filterlist.size();
                // A null or empty query gives back filterlist itself.
                filterResults.values = filterlist;

            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after filtering; getCount and getView then read the new list.
            persons = (ArrayList<Person>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows Person rows with a checkbox, recording ticked rows in the static selectedItems list and
 * their positions in selectedItemsPositions. Both lists are reset by each constructor call. Group
 * rows look up their id by name in the SQLite table Constants.TABLE_NAME2 and show the count from
 * Constants.GET_MEMBER_COUNT in place of a phone. A case-insensitive name filter replaces the
 * shown persons list while filterlist keeps the full one, so checked state is matched by name and
 * phone rather than by position.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import data.Constants;

import database.SQLHelper;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class CheckedContactsAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so the selection is shared by all instances and lost whenever a new adapter is
     * built.
     */
    public static ArrayList<Person> selectedItems;
    Context context;
    ArrayList<Person> persons;
    public ArrayList<Person> filterlist = null;
    /**
     * Positions refer to rows of the list shown when the box was ticked, which after filtering
     * differ from positions in filterlist.
     */
    public static ArrayList<Integer> selectedItemsPositions;
    ArrayList<Person> list;
    customFilter cf;
    private SQLHelper sq;
    SQLiteDatabase db;

    public CheckedContactsAdapter(Context context, ArrayList<Person> persons) {
        this.context = context;
        this.persons = persons;
        // filterlist belongs to this adapter, so its filter searches only its own list.
        this.filterlist = persons;
        selectedItemsPositions = new ArrayList<>();
        selectedItems = new ArrayList<>();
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
    public View getView(final int position, View view, ViewGroup parent) {
        final Person person = (Person) getItem(position);
        View view1;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view1 = inflater.inflate(R.layout.layout2, parent, false);
        TextView tv = view1.findViewById(R.id.textView);
        TextView tv2 = view1.findViewById(R.id.textView2);
        ImageView iv = view1.findViewById(R.id.imageView2);
        // A new helper is made for every row; only group rows open a database from it below.
        sq =new SQLHelper(context,Constants.DATABASE_NAME,1);
        CheckBox checkBox = view1.findViewById(R.id.checkBox);

        tv.setText(person.getName());


        // Contact rows show their phone and decoded image bytes, or the default picture when there
        // are no bytes.
        if (person.getFrom().equals("contact")) {
            tv2.setText(person.getPhone());
            if (person.getImg() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(person.getImg(), 0, person.getImg().length);
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageResource(R.drawable.profileimg);
            }
        }
        if (person.getFrom().equals("group")) {
            iv.setImageResource(R.drawable.groups);
            db=sq.getReadableDatabase();
            // The group name is passed as a bound argument rather than joined into the SQL text.
            Cursor cursor =db.rawQuery("select _id from "+Constants.TABLE_NAME2+" where "+Constants.COL12+" = ?" ,new String[]{person.getName()});
            cursor.moveToFirst();
            // groupId stays 0 when no row matches; with several matches the loop keeps the last
            // row's id.
            int groupId = 0;
            while (!cursor.isAfterLast()){
                groupId=cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            int memberCount= Constants.GET_MEMBER_COUNT(context,groupId);
            // Example: a group with 3 members shows "3 " followed by the members string resource.
            tv2.setText(memberCount+" "+context.getResources().getString(R.string.members));

        }
        if (person.getFrom().equals("non")) {
            iv.setImageResource(R.drawable.profileimg);
            tv2.setText(person.getPhone());

        }

        boolean found=false;
        // == compares String objects, and the filter's copies pass along the same name and phone
        // objects, so a row rebuilt after filtering still matches its entry.
        for(int i=0;i<selectedItems.size();i++)  {
            if (selectedItems.get(i).getName() == person.getName() && selectedItems.get(i).getPhone() == person.getPhone())
                found=true;
        }


        if (found) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }



        // Attached after setChecked, so restoring the state above leaves both selection lists
        // unchanged.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    selectedItems.add(person);
                    // The row's position in the currently shown list is stored next to the person.
                    selectedItemsPositions.add(position);
                }else{
                    removeselectedItem(selectedItems,person);
                    removeselectedPos(selectedItemsPositions,position);
                }
            }
        });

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
                list = new ArrayList<>();

                for (int i = 0; i < filterlist.size(); i++) {
                    // Uppercasing both sides makes this a case-insensitive substring test.
                    if (filterlist.get(i).getName().toUpperCase().contains(charSequence)) {
                        Person p = new Person(filterlist.get(i).getName(),filterlist.get(i).getImg(),filterlist.get(i).getPhone(),filterlist.get(i).getFrom());
                        list.add(p);
                    }
                }
                filterResults.count = list.size();
                filterResults.values = list;
            } else {
                // A null or empty query restores the full list.
                filterResults.count = filterlist.size();
                filterResults.values = filterlist;

            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only persons changes; selectedItems is left as it is, so ticks persist across
            // filtering.
            persons = (ArrayList<Person>) filterResults.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Removes entries whose name and phone are the same String objects as the person's, and
     * returns the list it was given.
     */
    public ArrayList<Person> removeselectedItem(ArrayList<Person> selectedObj,Person person){
        for (int i=0; i<selectedObj.size(); i++) {
            if (selectedObj.get(i).getName() == person.getName() && selectedObj.get(i).getPhone()== person.getPhone())
                selectedObj.remove(i);
        }
        return selectedObj;
    }
    /**
     * Integer entries are unboxed for ==, so values are compared; remove(i) uses the int index
     * overload.
     */
    public ArrayList<Integer> removeselectedPos(ArrayList<Integer> selectedObjPos,int position){
        for (int i=0; i<selectedObjPos.size(); i++) {
            if (selectedObjPos.get(i) == position ) {
                selectedObjPos.remove(i);
            }
        }
        return selectedObjPos;
    }
}

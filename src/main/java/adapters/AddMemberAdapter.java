/*
 * Shows Person rows, each with a name, a phone, an icon chosen by the person's from tag and a
 * checkbox, and narrows them with a case-insensitive name filter. getView both reads and updates
 * the static AddMember.checkedMembers list, so ticks outlive filtering and rebuilt rows. The
 * filter swaps the persons list that getCount, getItem and getView read. Meanwhile filterlist
 * keeps the full list handed to the constructor, so each query searches everything again.
 */
package adapters;

import Objects.Person;

import android.content.Context;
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

import com.example.balsam.Activities.AddMember;

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

/**
 * Filterable list whose checkbox state is read from and written to AddMember.checkedMembers rather
 * than a list of its own.
 */
public class AddMemberAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so each new adapter replaces it with the list passed to its constructor; no method
     * of this class reads it.
     */
    public static ArrayList<Person> selectedItems;
    Context context;
    ArrayList<Person> persons;
    /**
     * Full list given to the constructor and never reassigned, so each query searches it rather
     * than the previous result.
     */
    ArrayList<Person> filterlist = null;
    /**
     * Static and replaced with an empty list by every constructor call; no method of this class
     * adds to it.
     */
    public static ArrayList<Integer> selectedItemsPositions;
    ArrayList<Person> list;
    customFilter cf;


    public AddMemberAdapter(Context context, ArrayList<Person> persons, ArrayList<Person> selectedPerson) {
        this.context = context;
        this.persons = persons;
        this.filterlist = persons;
        selectedItems = selectedPerson;
        selectedItemsPositions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Counts the current, possibly filtered, persons list rather than filterlist.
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
        // A fresh row is inflated on every call and the recycled view argument is ignored, so each
        // checkbox carries exactly one listener.
        view1 = inflater.inflate(R.layout.layout2, parent, false);
        TextView tv = view1.findViewById(R.id.textView);
        TextView tv2 = view1.findViewById(R.id.textView2);
        ImageView iv = view1.findViewById(R.id.imageView2);
        CheckBox checkBox = view1.findViewById(R.id.checkBox);

        tv.setText(person.getName());
        tv2.setText(person.getPhone());
        // The from tag picks the icon: contact rows show their decoded image bytes or the default
        // picture, group rows the group icon, and non rows the default picture. Any other tag
        // keeps the layout's own image.
        if (person.getFrom().equals("contact")) {
            if (person.getImg() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(person.getImg(), 0, person.getImg().length);
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageResource(R.drawable.profileimg);
            }
        }
        if (person.getFrom().equals("group")) {
            iv.setImageResource(R.drawable.groups);

        }
        if (person.getFrom().equals("non")) {
            iv.setImageResource(R.drawable.profileimg);

        }

        // A row counts as checked when any entry in checkedMembers has the same name and phone,
        // compared with equals, so filtered copies still match.
        boolean found = false;
        for (int i = 0; i < AddMember.checkedMembers.size(); i++) {
            if (AddMember.checkedMembers.get(i).getName().equals(person.getName()) && AddMember.checkedMembers.get(i).getPhone().equals(person.getPhone()))
                found = true;
        }


        // The checked state is set before the listener is attached, so filling in a row never adds
        // to or removes from checkedMembers.
        if (found) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Adds the Person behind this row, which after filtering is a copy; removal
                    // matches on name and phone, so either object is found.
                    AddMember.checkedMembers.add(person);

                } else {
                    removeselectedItem(AddMember.checkedMembers, person);

                }
            }
        });

        return view1;

    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call returns the same filter.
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
                // The query and each name are both uppercased, making this a case-insensitive
                // substring test: the query "al" becomes "AL" and matches "Ali" but not "Sara".
                charSequence = charSequence.toString().toUpperCase();
                list = new ArrayList<>();

                for (int i = 0; i < filterlist.size(); i++) {
                    if (filterlist.get(i).getName().toUpperCase().contains(charSequence)) {
                        // Each match becomes a new Person built from the original's fields.
                        Person p = new Person(filterlist.get(i).getName(),filterlist.get(i).getImg(),filterlist.get(i).getPhone(),filterlist.get(i).getFrom());
                        list.add(p);
                    }
                }
                filterResults.count = list.size();
                filterResults.values = list;
            } else {
                filterResults.count = filterlist.size();
                filterResults.values = filterlist;

            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering; replacing persons and notifying
            // redraws the list from the result.
            persons = (ArrayList<Person>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes entries whose name and phone equal the person's, compared with equals, and returns
     * the same list it was given.
     */
    public ArrayList<Person> removeselectedItem(ArrayList<Person> selectedObj, Person person) {
        for (int i = 0; i < selectedObj.size(); i++) {
            if (selectedObj.get(i).getName().equals(person.getName()) && selectedObj.get(i).getPhone().equals(person.getPhone()))
                selectedObj.remove(i);
        }
        return selectedObj;
    }

    /**
     * Each Integer is unboxed before ==, so values are compared, and remove(i) uses the int index
     * overload, so it removes by position in the list.
     */
    public ArrayList<Integer> removeselectedPos(ArrayList<Integer> selectedObjPos, int position) {
        for (int i = 0; i < selectedObjPos.size(); i++) {
            if (selectedObjPos.get(i) == position) {
                selectedObjPos.remove(i);
            }
        }
        return selectedObjPos;
    }
}

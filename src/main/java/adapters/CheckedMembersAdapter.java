/*
 * Shows Member rows with a name, a phone, a photo and a checkbox, keeping ticked members in the
 * static selectedItems list, which every constructor call resets. When a member has image data,
 * the photo comes from a URI that Constants.GET_CONTACT_PHOTO builds for the phone with a "+"
 * prefix. A case-insensitive name filter swaps the shown persons list while filterlist keeps the
 * full list. Ticks are matched by name and phone, so they survive filtering.
 */
package adapters;

import Objects.Member;

import android.content.Context;
import android.net.Uri;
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

import java.util.ArrayList;

import mtc.ps.tawasol_jawwal.R;

public class CheckedMembersAdapter extends BaseAdapter implements Filterable {

    /**
     * Static: shared by all instances and replaced with an empty list by each constructor.
     */
    public static ArrayList<Member> selectedItems;
    Context context;
    ArrayList<Member> persons;
    ArrayList<Member> filterlist = null;
    /**
     * Reset by the constructor, but no method of this class adds to it.
     */
    public static ArrayList<Integer> selectedItemsPositions;
    customFilter cf;
    boolean itemChecked[];


    public CheckedMembersAdapter(Context context, ArrayList<Member> persons) {
        this.context = context;
        this.persons = persons;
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
        final Member person = (Member) getItem(position);
        View view1;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view1 = inflater.inflate(R.layout.layout2, parent, false);
        TextView tv = view1.findViewById(R.id.textView);
        TextView tv2 = view1.findViewById(R.id.textView2);
        ImageView iv = view1.findViewById(R.id.imageView2);
        CheckBox checkBox = view1.findViewById(R.id.checkBox);

        tv.setText(person.getName());
        tv2.setText(person.getPhone());

        if (person.getImg() != null) {
            // The image bytes are only tested for null; the picture itself is loaded from the URI,
            // and for phone 123 the lookup receives "+123".
            iv.setImageURI(Uri.parse(Constants.GET_CONTACT_PHOTO(context,"+"+person.getPhone())));
        } else {
            iv.setImageResource(R.drawable.profileimg);
        }

        boolean found=false;
        for(int i=0;i<selectedItems.size();i++)  {
            // Matching uses ==, and filtered copies are built from the same name and phone String
            // objects, so a ticked member still shows as ticked in the filtered list.
            if (selectedItems.get(i).getName() == person.getName() && selectedItems.get(i).getPhone() == person.getPhone())
                found=true;
        }


        if (found) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }



        // Attached after the checkbox state is restored, so restoring adds nothing; ticking adds
        // this row's Member, and unticking removes entries with the same name and phone.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    selectedItems.add(person);
                }else{
                    removeselectedItem(selectedItems,person);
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
                // The result list is local, so every filter run builds a fresh one.
                ArrayList<Member> list = new ArrayList<>();
                for (int i = 0; i < filterlist.size(); i++) {
                    if (filterlist.get(i).getName().toUpperCase().contains(charSequence)) {
                        // Each match becomes a new Member built from the original's name, image
                        // and phone.
                        Member p = new Member(filterlist.get(i).getName(),filterlist.get(i).getImg(),filterlist.get(i).getPhone());
                        list.add(p);
                    }
                }
                filterResults.count = list.size();
                filterResults.values = list;
            } else {
                filterResults.count = filterlist.size();
                // A null or empty query returns filterlist itself.
                filterResults.values = filterlist;

            }


            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; only persons is replaced, so selectedItems keeps ticks made
            // before filtering.
            persons = (ArrayList<Member>) filterResults.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Removes entries whose name and phone are the same objects as the member's, and returns the
     * list passed in.
     */
    public ArrayList<Member> removeselectedItem(ArrayList<Member> selectedObj,Member person){
        for (int i=0; i<selectedObj.size(); i++) {
            if (selectedObj.get(i).getName() == person.getName() && selectedObj.get(i).getPhone()== person.getPhone())
                selectedObj.remove(i);
        }
        return selectedObj;
    }
    /**
     * The Integer is unboxed for ==, and remove(i) removes by index.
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

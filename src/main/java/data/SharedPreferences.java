/*
 * Wraps the app-private "myShared" preferences file with typed getters and setters for booleans,
 * strings and a contact list stored as a Gson JSON array of Person. Every setter commits
 * synchronously. Every getter falls back to a default (false, empty string or empty list) when the
 * key is absent.
 */
package data;

import Objects.Person;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPreferences {
    Context context;
    android.content.SharedPreferences sharedPreferences;

    public SharedPreferences(Context context) {

        sharedPreferences = context.getSharedPreferences("myShared", Context.MODE_PRIVATE);

    }

    public void setboolean(String log, boolean value) {

        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(log, value);
        // commit writes before returning, so a new instance that reads right after sees the value.
        editor.commit();
    }

    public boolean getboolean(String log) {

        // A missing key reads as false, so the "log" flag counts as cleared until IncomingSms sets
        // it.
        return sharedPreferences.getBoolean(log, false);

    }

    public void setImg(String img, String value) {

        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(img, value);
        editor.commit();
    }

    public String getImg(String img) {

        return sharedPreferences.getString(img, "");

    }

    public void setContactList(String list , ArrayList<Person> contactList){

        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonContacts = gson.toJson(contactList);
        Log.e("listContacts",jsonContacts);
        editor.putString(list, jsonContacts);
        editor.commit();

    }

    public ArrayList<Person> getContactList(String list) {
        // The "[]" default makes a missing key yield an empty list instead of null.
        String jsonC = sharedPreferences.getString(list, "[]");
        Gson gson = new Gson();
        Person[] per = gson.fromJson(jsonC, Person[].class);
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and callers could not add to it.
        ArrayList<Person> contacts =  new ArrayList<>(Arrays.asList(per));
        for (int i =0;i<contacts.size();i++){

            Log.e("listContacts",contacts.get(i).getName());

        }
        return contacts;
    }

}

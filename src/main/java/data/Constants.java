/*
 * Static helpers shared across the app. They look up contacts by number or name through the
 * Android contacts provider, and read the SMSDB tables for messages, groups, group members and
 * group messages into lists. Several of them push those lists straight into static list views
 * owned by activities and fragments, so the screen's static list view must already be assigned
 * before they run. The rest covers images (URI lookup, download, Base64), a notification, and
 * small text checks. All shared state is held in public static, non-final fields that any caller
 * can read or replace.
 */
package data;

import Objects.ChatItem;
import Objects.Group;
import Objects.Member;
import Objects.Person;
import Objects.SmsObj;

import adapters.ChatAdapter;
import adapters.ContactsAdapter;
import adapters.GroupsAdapter;
import adapters.MembersAdapter;
import adapters.conversationItemAdapter;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.example.balsam.Activities.Conversations;
import com.example.balsam.Activities.Group_conv;
import com.example.balsam.Activities.MyMembers;
import com.example.balsam.Activities.StartApp;

import database.SQLHelper;

import fragments.ChatFragment;
import fragments.GroupsFragments;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {

	/****************************
	 * GLOBAL_VARIABLES 
	 ******************************/
	public static ArrayList<Person> CONTSCTS_LIST = new ArrayList<Person>();
	/**
	 * Both contact lists are created once when the class loads and are shared, mutable and not
	 * synchronized; nothing in this class fills or reads them.
	 */
	public static  ArrayList<Person> CONTSCTS_GROUP_LIST =new ArrayList<Person>();
	public static String SHORT_NUMBER="37762";

	/****************************
	 * DATABASE_VARIABLES 
	 ******************************/
	public static String DATABASE_NAME = "SMSDB";
	// SmMessages Table Parameters
	public static String TABLE_NAME = "smsmasseges";
	/**
	 * Column names for TABLE_NAME. NOTIFY_CONVER_ADAPTER and NOTIFY_CHAT_ADAPTER read columns by
	 * position (0 _id, 1 message, 2 number, 3 time, 4 status), so that positional reading needs
	 * this same order in the created table.
	 */
	public static String COL0 = "_id";
	public static String COL1 = "message";
	public static String COL2 = "number";
	public static String COL3 = "time";
	public static String COL4 = "status";
     public static String COL5 = "_from";
     public static String COL6 = "read";
	
	// groups Table Parameters
	public static String TABLE_NAME2 = "groups";
	/**
	 * NOTIFY_GROUPS_ADAPTER and its variants read index 0 as the id, 1 as group_name and 2 as
	 * time, so the table must keep this column order.
	 */
	public static String COL02 = "_id";
	public static String COL12 = "group_name";
	public static String COL32 = "time";
	public static String COL42 = "status";
	public static String COL52 = "_from";
	
	// groups_member Table Parameters
	public static String TABLE_NAME3 = "groups_member";
	/**
	 * NOTIFY_GROUP_MEMBER and NOTIFY_GROUP_MEMBER2 read index 1 as the member number;
	 * GET_MEMBER_COUNT and the member queries filter on group_id.
	 */
	public static String COL03 = "_id";
	public static String COL13 = "number";
	public static String COL23 = "group_id";
	
    // groups_message Table Parameters
	public static String TABLE_NAME4 = "groups_message";
	/**
	 * NOTIFY_GROUP_CONVER reads index 1 as message and 2 as time, and filters on group_id.
	 */
	public static String COL04 = "_id";
	public static String COL14 = "message";
	public static String COL24 = "time";
	public static String COL34 = "group_id";
	

	/****************************
	 *  VARIABLES 
	 ******************************/
    public static String TITLE = ""; 
    public static String NUMBER = ""; 
    public static String MESSAGETOSEND = ""; 
    public static String GROUP_NAME = ""; 
    public static String GROUP_TITLE = ""; 
	public static int ID_ = 0; 
    public static String OLD_GROUP_NAME = ""; 
    public static String SENDER="sender"; 
    public static String RECEIVER="receiver"; 
    public static String SEND="s ";

    /****************************
     *  ARABIC VARIABLES
     ******************************/
    public static String LOG_NUMBER="37775";
    /**
     * NOTIFY_CHAT_ADAPTER matches this value against the _from column. It holds the same text as
     * SHORT_NUMBER, but the two are separate fields, so changing one leaves the other unchanged.
     */
    public static String SENDERS1="37762";
    public static String SENDERS2="TASHBIK";
    public static String LOGIN="سجل";
    public static String REPLY1="شكرا لاشتراكك بخدمة تشبيك،تمتع بالدردشة بعدد غير محدود من الرسائل";
    public static String REPLY2="عزيزي المشترك لديك اشتراك فعال بهذه الخدمة";
    public static String REPLY3="عذرا لقد نفذ رصيدك من الرسائل القصيرة";
    public static String REPLY4="الرجاء إرسال الأمر سجل إلى الرقم 37775 لإتمام أو تجديد عملية التسجيل";
    public static String REPLY5="تم تجديد إشتراكك بنجاح";
    public static String REPLY6="إسمك في خدمة تواصل :";
    
    public static boolean IS_OPEN=false;
    public static boolean IS_OPEN2=false;

	public static boolean IS_OPEN3=false;
	/**
	 * DO_NOTIFY always posts with this id. Posting again with the same id replaces the shown
	 * notification instead of adding a second one.
	 */
	public static int NOTIF_ID=0;
	
	public static String account_info="";
	
	public static ContactsAdapter adapter;

	/******************************
	 * @param context
	 * @param num
	 * @return Contact name by number, or "no" if none is found
	 ******************************/
	public static String GET_CONTACT_NAME(Context context, String num) 
	{
        // "no" is the not-found result, returned without a query when num is null or empty, and
        // also when the lookup finds no row.
        String phName = "no";
        Cursor cursor = null ;
        if(num!=null&&!num.equals(""))
        {
    		String[] projection = new String[] {
    				ContactsContract.PhoneLookup.DISPLAY_NAME,
    				ContactsContract.PhoneLookup._ID};
    		// encode the phone number and build the filter URI
    		Uri contactUri = Uri.withAppendedPath(
    				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(num));
    		// PhoneLookup matches on the phone number itself, not on a text search of the name, so
    		// differently formatted forms of one number can still find the contact.
    		cursor = context.getContentResolver().query(contactUri,
    				projection, null, null, null);	
    		// if the cursor returned is valid, get the display name
    		if (cursor != null && cursor.moveToFirst()) {
    			phName =  cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
    		}
        }
        	// The close sits outside the if-block because cursor stays null when no query ran.
        	if (cursor != null)
        	cursor.close();
	        return phName; 
	}

	
	
	/******************************
	 * @param date time in milliseconds
	 * @return time formatted as hh:mm a
	 ******************************/
	public static String CONVERT_TIME(Long date) 
	{
		// "hh" is the 12-hour clock and "a" the AM/PM marker in the default locale, so 13:05 local
		// time formats as "01:05 PM". The value is unboxed from Long, so date must not be null.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
	    Date resultdate = new Date (date);
	    return sdf.format(resultdate);
	}
	
	/******************************
	 * @param name contact name to search for
	 * @param context
	 * @return NUMBER BY NAME, or "Unsaved" if none is found
	 ******************************/
    public static String GET_PHONE_NUMBER( String name, Context context) 
    {	
	    String ret = null;
	    // A substring LIKE match on the display name, so "Ali" also matches "Alia". Only the first
	    // matching row is used. A % or _ inside name acts as a wildcard.
	    String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
	    // Example: name "Sam" becomes the argument "%Sam%". Passing it as a bound argument keeps
	    // quotes in the name from breaking the SQL.
	    String[] selectionArgs = new String[] {"%" + name + "%"};
	    String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER};
	    Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                      projection, selection, selectionArgs, null);
	    if (c.moveToFirst()) 
	    {ret = c.getString(0);}
	    c.close();
	    // ret stays null when there is no row or the first row's number is null; both cases map to
	    // "Unsaved".
	    if(ret==null)
	    ret = "Unsaved";
	    return ret;
    }
    
    
    
    /******************************
     * Shows a notification with the default notification sound that opens StartApp
     * @param context
     * @param icon
     * @param title
     * @param text
     ******************************/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void DO_NOTIFY(Context context,int icon,CharSequence title,CharSequence text)
    {
    	// IS_OPEN3 is set on every call, before the notification is built.
    	IS_OPEN3=true;
		Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Intent notificationIntent = new Intent(context, StartApp.class);
		// Request code 0 with no flags means repeated calls share one PendingIntent for StartApp.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		// Notification.Builder.build() exists only from API 16, which is why the method carries
		// the JELLY_BEAN TargetApi annotation.
		Notification notification = new Notification.Builder(context)
		        .setContentTitle(title)
		        .setContentText(text)
		        .setSmallIcon(icon)
		        .setContentIntent(contentIntent)
		        .setSound(defaultRingtoneUri)
		        .build();
		mNotificationManager.notify(NOTIF_ID, notification);
    }
    
    /******************************
     * @param context
     * @param phone
     * @return photo thumbnail URI of the contact with this number, or null
     ******************************/
    public static String GET_CONTACT_PHOTO(Context context,String phone)
    {
    	String vPhotoUri = null;
    	Cursor cursorPhones = null;
    	try
    	{
	    	String[] ProjectionPhones = new String[] { ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, };
	    	Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
	    	// Exceptions from building the URI or running the query are printed and swallowed.
	    	// cursorPhones then stays null and the method returns null.
	    	cursorPhones = context.getContentResolver().query(uri, ProjectionPhones, null, null, null);
    	}
    	catch(NullPointerException e)
    	{
    		e.printStackTrace();
    	}
    	catch(IllegalArgumentException e)
    	{
    		e.printStackTrace();
    	}
    	
    	// Only the first matching contact's thumbnail URI is used. The value itself can be null
    	// when the contact has no photo.
    	if (cursorPhones != null && cursorPhones.moveToFirst())
    	{
    		vPhotoUri = cursorPhones.getString(0);
    	}
    	else
    	{
    		Log.e("no contact ", "============");
    	}
    
    	if (cursorPhones != null)
    	cursorPhones.close();
    	
        return vPhotoUri;
    }
    
    
    /******************************
     * @param context
     * @param uri picked image
     * @return file path of the image from the MediaStore DATA column, or null when a document or
     * cloud provider gives no cursor, row or path
     ******************************/
    public static String GET_IMAGE_PATH(Context context, Uri uri)
    {
        String path = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // The cursor can be null, or have no DATA column, for URIs that do not come from the media
        // store; both cases fall through and return null.
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) path = cursor.getString(columnIndex);
        }
        if (cursor != null)
        cursor.close();
        return path;
    }
    
    /******************************
     * @param url
     * @return bitmap downloaded from url, or null on failure
     ******************************/
    public static Bitmap LOAD_BITMAP(String url)
    {
        InputStream is = null;
        Bitmap bm = null;
        BufferedInputStream bis = null;
        try 
        {
            URLConnection  conn = new URL(url).openConnection();
            // Any failure from connecting to decoding is caught below, and bm stays null.
            // decodeStream also returns null for data that is not an image.
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        finally
        {   
            // The buffered stream is closed first, then the raw one. Closing the wrapper already
            // closes the inner stream, so the second close is a harmless repeat.
            if (bis != null)
            {
                try { bis.close(); } 
                catch (IOException e) {e.printStackTrace();}
            }
            if (is != null)
            {
                try { is.close(); } 
                catch (IOException e) { e.printStackTrace();}
            }
        }
    	return bm;
    }
    
    /******************************
     * Shows the conversation with num in Conversations.listView3
     * @param context
     * @param num
     */
	public static void NOTIFY_CONVER_ADAPTER(Context context,String num) 
	{  	
		// A fresh helper is built on each call. The number goes through
		// ClsMobileCorrection.AutoCorrectMobile, the same as in GET_UNREAD_SMS_BY_NUM and
		// UPDATE_UNREAD_MESSAGE, so all three match the same stored rows.
		SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
		SQLiteDatabase db = sq.getReadableDatabase();
		ArrayList<ChatItem> arrayList = new ArrayList<ChatItem>();
		Cursor cursor = db.rawQuery("select * from "+Constants.TABLE_NAME+" where "+Constants.COL2+" = ? " , 
            new String[] {ClsMobileCorrection.AutoCorrectMobile(num)});
		
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			// Columns are read by position, so these indexes depend on the table's column order: 1
			// message, 3 time, 4 status.
			String message = cursor.getString(1);
			String time = cursor.getString(3);
			String status = cursor.getString(4);
			ChatItem chatitem = new ChatItem(message,time,status);
			arrayList.add(chatitem);
		}
		ChatAdapter adapter = new ChatAdapter(context, arrayList);
		// This replaces the adapter on Conversations.listView3, so that static view must already
		// be assigned and the call must run on the UI thread. setSelection scrolls to the newest
		// (last) row.
		Conversations.listView3.setAdapter(adapter);
		Conversations.listView3.setSelection(arrayList.size()-1);
		adapter.notifyDataSetChanged();
		cursor.close();
	}
	
	/******************************
     * @param context
     * @param id group id
     * @param title group title
     * @return ArrayList<ChatItem>
     ******************************/
    public static ArrayList<ChatItem> NOTIFY_GROUP_CONVER(Context context,int id,String title)
	{
		SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
		SQLiteDatabase db = sq.getReadableDatabase();
		ArrayList<ChatItem> arrayList = new ArrayList<ChatItem>();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME4+
				" where "+TABLE_NAME4+"."+COL34+" = ? " , 
	            new String[] {String.valueOf(id)});
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			String message = cursor.getString(1);
			String time = cursor.getString(2);
			// Every group message is marked SENDER, since groups_message stores no per-message
			// status.
			ChatItem chatitem = new ChatItem(message,time,Constants.SENDER);
			arrayList.add(chatitem);
		}
		
		// REMOVE WRONG REDUNDANT VALUE
		ArrayList<ChatItem> finalArrayList = new ArrayList<ChatItem>();
		// Keeps only the first row for each message text, comparing every row with the kept list.
		// Example: "hi", "ok", "hi" becomes "hi", "ok", so a text sent twice to one group shows
		// once.
		for(int i=0;i<arrayList.size();i++)
		{
			boolean is_found =false;
			for(int z=0;z<finalArrayList.size();z++)
			{
				if(arrayList.get(i).getMessage().equals(finalArrayList.get(z).getMessage()))
				is_found =true;
			}
			if(!is_found)
			finalArrayList.add(arrayList.get(i));
		}
		
		
		 ChatAdapter adapter = new ChatAdapter(context, finalArrayList);
		 // Group_conv.listView3 must already be assigned; the deduplicated list is both shown
		 // there and returned.
		 Group_conv.listView3.setAdapter(adapter);
		 Group_conv.listView3.setSelection(finalArrayList.size()-1);
		 adapter.notifyDataSetChanged();
		 cursor.close();
		return finalArrayList;
	}
	
	
	/******************************
	 * @param context
	 * @param id group id
	 * @return ArrayList<Member>
	 ******************************/
   public static ArrayList<Member> NOTIFY_GROUP_MEMBER( Context context,int id)
	{
		SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
		SQLiteDatabase db = sq.getReadableDatabase();
		ArrayList<Member> arrayList = new ArrayList<Member>();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME3+" where "+TABLE_NAME3+"."+COL23+" = ? " , 
	            new String[] {String.valueOf(id)});
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			String num = cursor.getString(1);
			// The number is normalized, with "+" before it, for the contact name and photo
			// lookups, but the stored form is kept in the Member.
			Member member = new Member(Constants.GET_CONTACT_NAME(context,"+"+ClsMobileCorrection.
		    		AutoCorrectMobile(num)),Constants.GET_CONTACT_PHOTO(context, 
		    				"+"+ClsMobileCorrection.AutoCorrectMobile(num)),num );
			arrayList.add(member);
		}
		MembersAdapter adapter = new MembersAdapter(context, arrayList);
		// MyMembers.listView must already be assigned. NOTIFY_GROUP_MEMBER2 builds the same list
		// without touching any view.
		MyMembers.listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		cursor.close();
		return arrayList;
	}
   
   
   /******************************
	 * @param context
	 * @param id group id
	 * @return ArrayList<Member>
	 ******************************/
  public static ArrayList<Member> NOTIFY_GROUP_MEMBER2( Context context,int id)
	{
		SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
		SQLiteDatabase db = sq.getReadableDatabase();
		ArrayList<Member> arrayList = new ArrayList<Member>();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME3+" where "+TABLE_NAME3+"."+COL23+" = ? " , 
	            new String[] {String.valueOf(id)});
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			String num = cursor.getString(1);
			// Same name and photo lookups as NOTIFY_GROUP_MEMBER. Use this one when MyMembers is
			// not on screen.
			Member member = new Member(Constants.GET_CONTACT_NAME(context,"+"+ClsMobileCorrection.
		    		AutoCorrectMobile(num)),Constants.GET_CONTACT_PHOTO(context, 
		    				"+"+ClsMobileCorrection.AutoCorrectMobile(num)),num );
			arrayList.add(member);
		}
		cursor.close();
		return arrayList;
	}
	
	
	/******************************
	 * @param context
	 * @return latest message of each conversation from SENDERS1
	 */
public static ArrayList<SmsObj> NOTIFY_CHAT_ADAPTER(Context context) 
{  	
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	ArrayList<SmsObj> arrayList = new ArrayList<SmsObj>();
	// Rows come newest first because of the descending _id order. The dedupe below relies on that
	// order.
	Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+COL5+" = ? order by _id desc " , 
            new String[] {SENDERS1});
	SmsObj smo;
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{
		int id = cursor.getInt(0);
		String message = cursor.getString(1);
		String message_num = cursor.getString(2);
		String time = cursor.getString(3);
		smo = new SmsObj(message, message_num, time, id);
		arrayList.add(smo);
	}

	// REMOVE WRONG REDUNDANT VALUE
	ArrayList<SmsObj> finalArrayList = new ArrayList<SmsObj>();
	// Keeps the first row per number, which is the newest one. Example: ids 5 (number A), 4 (B), 3
	// (A) give [5 A, 4 B], so each conversation appears once with its latest message.
	for(int i=0;i<arrayList.size();i++)
	{
		boolean is_found =false;
		for(int z=0;z<finalArrayList.size();z++)
		{
			if(arrayList.get(i).getMessage_num().equals(finalArrayList.get(z).getMessage_num()))
			is_found =true;
		}
		if(!is_found)
		finalArrayList.add(arrayList.get(i));
	}
	
	
	conversationItemAdapter adapter = new conversationItemAdapter(context, finalArrayList);
	// ChatFragment.listView2 must already be assigned; setting a new adapter redraws the list.
	ChatFragment.listView2.setAdapter(adapter);
    cursor.close();
	return finalArrayList;
}

/******************************
 * @param context
 * @param num
 * @return number of unread messages from num
 */
public static int GET_UNREAD_SMS_BY_NUM(Context context, String num) 
{  	
	int count=0;
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	// Only rows with read = 0 count. The loop counts the rows the cursor returns, so a number with
	// no rows gives 0.
	Cursor cursor = db.rawQuery("select "+COL1+" from "+TABLE_NAME+" where "+COL2
			+" = ? and  "+COL6+" = 0 " , 
          new String[] {ClsMobileCorrection.AutoCorrectMobile(num)});
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{count++;}
    cursor.close();
	return count;
}


/******************************
 * Marks all messages from num as read
 * @param context
 * @param num
 */
public static void UPDATE_UNREAD_MESSAGE(Context context, String num) 
{  	
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getWritableDatabase();
	// rawQuery only runs its statement once the cursor is first moved, so the moveToFirst below is
	// what actually applies this update.
	Cursor cursor = db.rawQuery("update "+TABLE_NAME+" set "+COL6+" = 1  where "+COL2+" = ? and  "+COL6+" = 0 " , 
			new String[] {ClsMobileCorrection.AutoCorrectMobile(num)});
	cursor.moveToFirst();
    cursor.close();
}


public static Bitmap decodeBase64(String input) 
{
    // Base64.DEFAULT accepts the line breaks that encodeTobase64 writes. decodeByteArray returns
    // null when the bytes are not an image.
    byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length); 
}

public static String encodeTobase64(Bitmap image) 
{
    ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
    // PNG is lossless, so the quality value 100 has no effect. Together with decodeBase64 this
    // gives a round trip from bitmap to text to bitmap.
    image.compress(Bitmap.CompressFormat.PNG, 100, baos); 

    byte[] b = baos.toByteArray(); 
    String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

    Log.d("Image Log:", imageEncoded);
    return imageEncoded;
}




/******************************
 * @param context
 * @return groups shown in GroupsFragments.listView
 */
public static ArrayList<Group> NOTIFY_GROUPS_ADAPTER(Context context) 
{  	
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	ArrayList<Group> arrayList = new ArrayList<Group>();
	// Newest groups first. Dedupe by name then keeps the latest group for each name and drops
	// older ones.
	Cursor cursor = db.rawQuery("select * from "+TABLE_NAME2+" order by _id desc " , null);
	Group group;
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{
		int id = cursor.getInt(0);
		String name = cursor.getString(1);
		String time = cursor.getString(2);
		group = new Group(id, name, time);
		arrayList.add(group);
	}
	// REMOVE WRONG REDUNDANT VALUE
	ArrayList<Group> finalArrayList = new ArrayList<Group>();
	for(int i=0;i<arrayList.size();i++)
	{
		boolean is_found =false;
		for(int z=0;z<finalArrayList.size();z++)
		{
			// Names are compared with equals, so "Team" and "team" both stay.
			if(arrayList.get(i).getName().equals(finalArrayList.get(z).getName()))
			is_found =true;
		}
		if(!is_found)
		finalArrayList.add(arrayList.get(i));
	}
    
	GroupsAdapter adapter = new GroupsAdapter(context, finalArrayList);
	// GroupsFragments.listView must already be assigned before this call.
	GroupsFragments.listView.setAdapter(adapter);
	adapter.notifyDataSetChanged();
    cursor.close();
	return finalArrayList;
}

/******************************
 * @param context
 * @return groups as Person items of type "group"
 */
public static ArrayList<Person> NOTIFY_GROUPS_ADAPTER2(Context context) 
{  	
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	ArrayList<Person> arrayList = new ArrayList<Person>();
	Cursor cursor = db.rawQuery("select * from "+TABLE_NAME2+" order by _id desc " , null);
	Person person;
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{
		String name = cursor.getString(1);
		// Each group becomes a Person with only the name set and type "group", so it can sit in a
		// list with contact entries.
		person = new Person(name, null, null, "group");
		arrayList.add(person);
	}
	// REMOVE WRONG REDUNDANT VALUE
	ArrayList<Person> finalArrayList = new ArrayList<Person>();
	for(int i=0;i<arrayList.size();i++)
	{
		boolean is_found =false;
		for(int z=0;z<finalArrayList.size();z++)
		{
			if(arrayList.get(i).getName().equals(finalArrayList.get(z).getName()))
			is_found =true;
		}
		if(!is_found)
		finalArrayList.add(arrayList.get(i));
	}
    cursor.close();
	return finalArrayList;
}


/******************************
 * @param context
 * @return groups
 */
public static ArrayList<Group> NOTIFY_GROUPS_ADAPTER3(Context context) 
{  	
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	ArrayList<Group> arrayList = new ArrayList<Group>();
	// Same query and name dedupe as NOTIFY_GROUPS_ADAPTER, but nothing is pushed to a view.
	Cursor cursor = db.rawQuery("select * from "+TABLE_NAME2+" order by _id desc " , null);
	Group group;
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{
		int id = cursor.getInt(0);
		String name = cursor.getString(1);
		String time = cursor.getString(2);
		group = new Group(id, name, time);
		arrayList.add(group);
	}
	// REMOVE WRONG REDUNDANT VALUE
	ArrayList<Group> finalArrayList = new ArrayList<Group>();
	for(int i=0;i<arrayList.size();i++)
	{
		boolean is_found =false;
		for(int z=0;z<finalArrayList.size();z++)
		{
			if(arrayList.get(i).getName().equals(finalArrayList.get(z).getName()))
			is_found =true;
		}
		if(!is_found)
		finalArrayList.add(arrayList.get(i));
	}
    cursor.close();
	return finalArrayList;
}



/******************************
 * @param context
 * @param group_id
 * @return number of members in the group
 */
public static int GET_MEMBER_COUNT(Context context,int group_id) 
{  	
	int member_counter=0;
	SQLHelper sq = new SQLHelper( context, DATABASE_NAME, 1);
	SQLiteDatabase db = sq.getReadableDatabase();
	Cursor cursor = db.rawQuery("select "+COL13+" from "+TABLE_NAME3+" where "+COL23+" = ? " , 
             new String[] {String.valueOf(group_id)});
	// Counts rows, so a number stored twice for one group counts twice. A group with no rows gives
	// 0.
	for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
	{
		member_counter++;
	}
    cursor.close();
	return member_counter;
}

public static boolean isProbablyArabic(String s) 
{
	boolean result=false;
  for (int i = 0; i < s.length();)
  {
    int c = s.codePointAt(i);
    if (c >= 0x0600 && c <=  0x06E0)
    {
    	result=true;
       break;
    }
    i += Character.charCount(c);
  }
  return result;
}


public static byte[] getBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];

    int len = 0;
    // Reads in 1024-byte chunks until the stream ends. The stream is left open, and closing it is
    // up to the caller.
    while ((len = inputStream.read(buffer)) != -1) {
        byteBuffer.write(buffer, 0, len);
    }
    return byteBuffer.toByteArray();
}

/*******************************
 * 
 * @param number
 * @return whether number matches the expression
 */

public  static boolean IS_NUMVALID(String number)
{
	boolean is_matched=false;
	String expression = "[0-9]+";
    Pattern pattern = Pattern.compile(expression);
 
    Matcher matcher = pattern.matcher(number);
    // matches() needs the whole string to be digits: "0912" passes, while "+963" (the plus sign)
    // and "" fail. A null number throws.
    if (matcher.matches()) 
    is_matched=true;
    
	return is_matched;
	
}



}// end class

/*
 * Exercises the static helpers in Constants directly, against a fake contacts store, a local HTTP
 * server, the JVM default time zone and locale, and the app database. Each test seeds its own data
 * through the AppTest fixtures, calls a helper and checks the value it returns, with no screen
 * involved. Phone lookups are given numbers in both local form with a leading 0 and international
 * form with a 972 prefix, and must match the same stored contact either way.
 */
package mtc.ps.tawasol_jawwal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Objects.Group;
import Objects.Person;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import data.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class ConstantsTest extends AppTest {

    /**
     * Builds a real 4x3 PNG. The photo and bitmap tests check that decoded images come back 4 wide
     * and 3 high.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void contactLookupsByNameOrNumberInAnyForm() throws Exception {
        contacts.add("Ahmad Saleh", "0599123456", png());
        contacts.add("Sara", "0568765432", null);

        // "mad S" is only part of "Ahmad Saleh", so the name lookup matches on part of a name. A
        // name that matches nothing gives the literal "Unsaved".
        assertEquals("0599123456", Constants.GET_PHONE_NUMBER("mad S", app));
        assertEquals("Unsaved", Constants.GET_PHONE_NUMBER("Nobody", app));
        // The stored number is 0599123456 but the query is +972599123456, so the lookup must match
        // across the two forms. An unknown number and an empty string both give "no".
        assertEquals("Ahmad Saleh", Constants.GET_CONTACT_NAME(app, "+972599123456"));
        assertEquals("no", Constants.GET_CONTACT_NAME(app, "+972591111111"));
        assertEquals("no", Constants.GET_CONTACT_NAME(app, ""));
        // A contact saved with a null photo gives null. One saved with a photo gives a URI string
        // that the content resolver can open, and decoding it yields the height of 3 set in png().
        assertNull(Constants.GET_CONTACT_PHOTO(app, "+972568765432"));
        String photo = Constants.GET_CONTACT_PHOTO(app, "+972599123456");
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(photo))) {
            assertEquals(3, BitmapFactory.decodeStream(in).getHeight());
        }
    }

    @Test
    public void loadBitmapFetchesAnImageOrGivesNull() throws Exception {
        final byte[] image = png();
        // Port 0 lets the system choose a free port, which is read back through getAddress. The
        // handler answers 200 with the PNG only for /a.png and 404 for any other path; a length of
        // -1 tells sendResponseHeaders there is no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            exchange.getResponseBody().write(found ? image : new byte[0]);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals(4, Constants.LOAD_BITMAP(base + "/a.png").getWidth());
            // A 404 must make LOAD_BITMAP return null rather than throw.
            assertNull(Constants.LOAD_BITMAP(base + "/none"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void textAndDataHelpers() throws Exception {
        // The defaults are saved and restored because CONVERT_TIME formats with the JVM zone and
        // locale, and other tests run in the same process.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // (13*60+5)*60000 = 47,100,000 ms after the epoch, which is 13:05 in UTC. In 12-hour
            // US form that is "01:05 PM".
            assertEquals("01:05 PM", Constants.CONVERT_TIME((13 * 60 + 5) * 60000L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
        // One Arabic word among Latin text is enough to count as Arabic. Plain Latin text and the
        // empty string are not.
        assertTrue(Constants.isProbablyArabic("hi مرحبا"));
        assertFalse(Constants.isProbablyArabic("hello"));
        assertFalse(Constants.isProbablyArabic(""));
        assertTrue(Constants.IS_NUMVALID("0599123456"));
        // A space or a letter makes the number invalid.
        assertFalse(Constants.IS_NUMVALID("0599 12a"));

        // Encoding to base64 and decoding back keeps the 5x2 size.
        Bitmap back = Constants.decodeBase64(Constants.encodeTobase64(Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888)));
        assertEquals(5, back.getWidth());
        assertEquals(2, back.getHeight());

        // Only the last of the 3000 bytes is nonzero, so the array matches only if the whole
        // stream is read, down to its final byte.
        byte[] data = new byte[3000];
        data[2999] = 7;
        assertArrayEquals(data, Constants.getBytes(new ByteArrayInputStream(data)));
    }

    @Test
    public void groupListsKeepTheNewestGroupOfEachName() {
        // The second "Family" is the third group added, so its id is 3. The helper keeps only that
        // group for the name, placed before "Work". The Person form of the same list tags its rows
        // with from "group".
        addGroup("Family");
        addGroup("Work");
        addGroup("Family");
        ArrayList<Group> groups = Constants.NOTIFY_GROUPS_ADAPTER3(app);
        assertEquals(2, groups.size());
        assertEquals(3, groups.get(0).getId());
        assertEquals("Work", groups.get(1).getName());
        ArrayList<Person> asRows = Constants.NOTIFY_GROUPS_ADAPTER2(app);
        assertEquals(2, asRows.size());
        assertEquals("group", asRows.get(0).getFrom());
    }

    @Test
    public void unreadCountAndMarkingReadTakeTheNumberInAnyForm() {
        // Two of the three messages come from one number. Unread counts match that number whether
        // it is given as 0599123456 or 972599123456, and marking read clears only that number's
        // messages.
        receive("37762", "From: 972599123456: one");
        receive("37762", "From: 972599123456: two");
        receive("37762", "From: 972561112223: other");
        assertEquals(2, Constants.GET_UNREAD_SMS_BY_NUM(app, "0599123456"));
        Constants.UPDATE_UNREAD_MESSAGE(app, "0599123456");
        assertEquals(0, Constants.GET_UNREAD_SMS_BY_NUM(app, "972599123456"));
        assertEquals(1, Constants.GET_UNREAD_SMS_BY_NUM(app, "972561112223"));
    }
}

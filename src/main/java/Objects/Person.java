/*
 * Serializable record for one list entry: a display name, optional image bytes, a phone, and a
 * from tag that the adapters compare with "contact", "group" or "non" to pick the row's icon.
 */
package Objects;

import java.io.Serializable;

public class Person implements Serializable{

    String name;
    byte[] img;
    String phone;
    String from;

    public Person(String name, byte[] img, String phone, String from) {
        this.name = name;
        this.img = img;
        this.phone = phone;
        this.from = from;
    }

    public String getName() {
        return name;
    }


    public byte[] getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }

    public String getFrom() {
        return from;
    }
}

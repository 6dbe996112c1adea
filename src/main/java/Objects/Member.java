package Objects;

import java.io.Serializable;

/**
 * A group member: the contact's name, its photo thumbnail URI (or null) and the stored phone.
 */
public class Member implements Serializable{

    String name;
    String img;
    String phone;

    public Member(String name, String img, String phone) {
        this.name = name;
        this.img = img;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }
}

package Objects;

import java.io.Serializable;

/**
 * A row of the groups table: its id, name and creation time.
 */
public class Group implements Serializable{

    int id;
    String name;
    String time;

    public Group(int id, String name, String time) {
        this.id = id;
        this.name = name;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}

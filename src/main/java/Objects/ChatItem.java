package Objects;

import java.io.Serializable;

/**
 * One message of a conversation; status is Constants.SENDER or Constants.RECEIVER, and ChatAdapter
 * picks the sent or received layout from it.
 */
public class ChatItem implements Serializable{

    String message;
    String time;
    String status;

    public ChatItem(String message, String time, String status) {
        this.message = message;
        this.time = time;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

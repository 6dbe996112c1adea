package Objects;

import java.io.Serializable;

/**
 * A row of the conversation list: the message text, the peer number, the time and the row id.
 */
public class SmsObj implements Serializable{

    String message_content;
    String message_num;
    String date_message;
    int id;

    public SmsObj(String message_content, String message_num, String date_message, int id) {
        this.message_content = message_content;
        this.message_num = message_num;
        this.date_message = date_message;
        this.id = id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getMessage_num() {
        return message_num;
    }

    public String getDate_message() {
        return date_message;
    }
}

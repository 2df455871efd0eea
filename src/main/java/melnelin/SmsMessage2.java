package melnelin;

/**
 * One received SMS: the sender's address, the whole text (parts joined) and when it was received.
 */
public class SmsMessage2 {
    private final String sender;
    private final String body;
    private final long date;

    public SmsMessage2(String sender, String body, long date) {
        this.sender = sender;
        this.body = body;
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }
}

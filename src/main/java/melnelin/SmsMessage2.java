package melnelin;

/**
 * One received SMS: the sender's address and the whole text, parts joined.
 */
public class SmsMessage2 {
    private final String sender;
    private final String body;

    public SmsMessage2(String sender, String body) {
        this.sender = sender;
        this.body = body;
    }

    public String getSender() {
        return sender;
    }

    public String getBody() {
        return body;
    }
}

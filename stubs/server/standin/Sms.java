/*
 * Stand-in of the phone's radio: a text from a sender as the GSM SMS-DELIVER PDUs (3GPP TS 23.040)
 * that Android hands to SMS receivers, in UCS-2, one PDU a 70 characters.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Sms {

    private Sms() {
    }

    static Object[] deliverPdus(String sender, String text) {
        List<Object> pdus = new ArrayList<>();
        for (int start = 0; start == 0 || start < text.length(); start += 70) {
            pdus.add(deliverPdu(sender, text.substring(start, Math.min(text.length(), start + 70))));
        }
        return pdus.toArray();
    }

    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);       // no service centre address
        pdu.write(0x04);    // SMS-DELIVER, no more messages to send
        String digits = sender.startsWith("+") ? sender.substring(1) : sender;
        if (digits.matches("\\d+")) {
            pdu.write(digits.length());
            pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
            writeSemiOctets(pdu, digits);
        } else {
            byte[] packed = packSeptets(sender);
            pdu.write((sender.length() * 7 + 3) / 4); // semi-octets in use
            pdu.write(0xD0); // alphanumeric
            pdu.write(packed, 0, packed.length);
        }
        pdu.write(0);       // protocol id
        pdu.write(0x08);    // UCS-2
        Calendar now = Calendar.getInstance();
        writeSemiOctets(pdu, String.format("%02d%02d%02d%02d%02d%02d00", now.get(Calendar.YEAR) % 100,
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static void writeSemiOctets(ByteArrayOutputStream pdu, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
    }

    /** Latin letters, digits and space are the same in the GSM 7-bit alphabet as in ASCII. */
    private static byte[] packSeptets(String text) {
        int bits = text.length() * 7;
        byte[] packed = new byte[(bits + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int septet = text.charAt(i) & 0x7F;
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            if (bit % 8 > 1 && bit / 8 + 1 < packed.length) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        return packed;
    }
}

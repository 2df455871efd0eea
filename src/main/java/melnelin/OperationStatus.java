package melnelin;

import com.torrelio.protocol.ResponseCode;

/**
 * The overall outcome of a request made of several sections: the code and text of the section
 * failure that counts.
 */
public class OperationStatus {
    public ResponseCode code;
    public String text;
}

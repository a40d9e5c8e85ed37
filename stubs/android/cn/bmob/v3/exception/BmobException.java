// Replacement for the Bmob SDK's error: an error code and message.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Unlike the SDK's exception, the code survives only in the message; there is no
     * getErrorCode().
     */
    public BmobException(int errorCode, String message) {
        super(errorCode + ": " + message);
    }
}

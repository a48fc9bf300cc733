// Stand-in for Bmob's BmobException: the error handed to listeners.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}

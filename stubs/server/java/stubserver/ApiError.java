// Stand-in for the app's back end (stub server): an error answer.
package stubserver;

/** Answered as {"code":code,"msg":msg,"data":null}; code 401 makes the app log out. */
public final class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}

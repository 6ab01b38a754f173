package stubs.server;

/**
 * Stand-in for the maker's API server: a refused request, answered as
 * {"resultCode": code, "message": message, "results": null}.
 */
public class ApiException extends Exception {

    public final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }
}

package stubs.server;

/**
 * Stand-in for the maker's API server: the result codes, as the app's screens read them.
 */
public final class Codes {

    public static final String OK = "0";
    public static final String API_KEY_INVALID = "10001";
    public static final String SIGN_INVALID = "10002";
    public static final String BAD_PARAMETER = "10003";
    /** The phone number is registered already (register). */
    public static final String PHONE_REGISTERED = "10004";
    /** Wrong user name or password (login). */
    public static final String WRONG_PASSWORD = "10005";
    public static final String BAD_PASSWORD_FORMAT = "10006";
    /** A stale check session or verification code, or a locked login. */
    public static final String EXPIRED = "10008";
    /** Wrong code on the phone bind paths. */
    public static final String WRONG_BIND_CODE = "10009";
    /** No account with this phone number (find password). */
    public static final String NOT_REGISTERED = "10010";
    /** The new phone number is taken (rebind). */
    public static final String PHONE_TAKEN_REBIND = "10013";
    public static final String OLD_PHONE_NOT_VERIFIED = "10014";
    /** Too many wrong codes: the code is void. */
    public static final String TOO_MANY_TRIES = "10016";
    public static final String TOKEN_INVALID = "10017";
    public static final String ACCOUNT_HAS_PHONE = "10030";
    public static final String PHONE_TAKEN_BIND = "10031";
    /** Wrong verification code (register, find password). */
    public static final String WRONG_CODE = "10032";
    public static final String SAME_PASSWORD = "10048";
    /** Wrong old password (change password). */
    public static final String WRONG_OLD_PASSWORD = "20101";
    public static final String NOT_FOUND = "404";
    public static final String SERVER_ERROR = "5000";
    /** Wrong code (rebind). */
    public static final String WRONG_REBIND_CODE = "7010004";
    /** A second code within a minute (rebind). */
    public static final String TOO_SOON = "7010006";

    private Codes() {
    }
}

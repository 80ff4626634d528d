/*
 * STAND-IN for the Dropbox client's errors, under the names its callers catch. a_2 is the base
 * of them all; the stand-in throws k (account not linked), i (server answer, e.g. 404 for a
 * missing file) and c (input/output error).
 */
package com.dropbox.client2;

public class a {
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }

    /** The account is not linked. */
    public static class k extends a_2 {
        public k() {
            super("Account not linked");
        }
    }

    /** The file is too big to upload. */
    public static class b extends a_2 {
        public b(String message) {
            super(message);
        }
    }

    /** The transfer was cancelled. */
    public static class f extends a_2 {
        public f(String message) {
            super(message);
        }
    }

    /** Reading or writing failed. */
    public static class c extends a_2 {
        public c(Exception cause) {
            super(cause.toString());
        }
    }

    /** The server's answer could not be read. */
    public static class e extends a_2 {
        public e(String message) {
            super(message);
        }
    }

    /** The server answered with an error: b is the HTTP status, a its messages. */
    public static class i extends a_2 {
        public final int b;
        public final Reason a;

        public i(int status, String error) {
            super(status + " " + error);
            b = status;
            a = new Reason(error, null);
        }
    }

    /** a is the error, b the message meant for the user (null when the server gives none). */
    public static class Reason {
        public final String a;
        public final String b;

        Reason(String error, String userError) {
            a = error;
            b = userError;
        }
    }
}

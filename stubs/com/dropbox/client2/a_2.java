/*
 * STAND-IN for the Dropbox client's API (the real client and the Dropbox server can't be had
 * here). It keeps the account's files for real in the session's folder on this machine: an upload
 * writes the file, a download reads it back, and a missing file answers 404 as the server does.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    private final com.dropbox.client2.android.a_2 session;

    public a_2(com.dropbox.client2.android.a_2 session) {
        this.session = session;
    }

    /** The session. */
    public com.dropbox.client2.android.a_2 a() {
        return session;
    }

    /** An upload request for the file at path. */
    public i a(String path, InputStream in, long length, j listener) throws a.a_2 {
        linked();
        return new i(session.file(path), in, length, listener);
    }

    /** The entry of the file at path; the other arguments (listing, hash, revision) are unused. */
    public Entry a(String path, int fileLimit, String hash, boolean list, String rev) throws a.a_2 {
        existing(path);
        return new Entry(false);
    }

    /** Downloads the file at path into out; rev is unused. */
    public void a(String path, String rev, OutputStream out, j listener) throws a.a_2 {
        File file = existing(path);
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out, file.length(), listener);
        } catch (IOException e) {
            throw new a.c(e);
        }
    }

    private void linked() throws a.k {
        if (!session.isLinked()) throw new a.k();
    }

    private File existing(String path) throws a.a_2 {
        linked();
        File file = session.file(path);
        if (!file.isFile()) throw new a.i(404, "File not found: " + path);
        return file;
    }

    static void copy(InputStream in, OutputStream out, long total, j listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        long lastReport = System.currentTimeMillis();
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            done += n;
            if (listener != null && System.currentTimeMillis() - lastReport >= listener.a()) {
                listener.a(done, total);
                lastReport = System.currentTimeMillis();
            }
        }
        if (listener != null) listener.a(done, total);
    }

    /** A file's entry; n tells that the file was deleted, which this stand-in never keeps. */
    public static class Entry {
        public final boolean n;

        Entry(boolean deleted) {
            n = deleted;
        }
    }
}

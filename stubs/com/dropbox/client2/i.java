/*
 * STAND-IN for the Dropbox client's upload request: a() copies the stream into the account's
 * file, reporting progress to the listener.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class i {
    private final File target;
    private final InputStream in;
    private final long length;
    private final j listener;

    i(File target, InputStream in, long length, j listener) {
        this.target = target;
        this.in = in;
        this.length = length;
        this.listener = listener;
    }

    public void a() throws a.a_2 {
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            a_2.copy(in, out, length, listener);
        } catch (IOException e) {
            throw new a.c(e);
        }
    }
}

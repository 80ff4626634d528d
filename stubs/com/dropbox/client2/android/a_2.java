/*
 * STAND-IN for the Dropbox client's Android session (the real client and the Dropbox server
 * can't be had here). The account is a folder on this machine, named by the system property
 * "dropbox.folder" (default: dropbox in the temp folder). Linking is a sign-in service: this
 * stand-in links at once, with no sign-in screen, and remembers it in that folder.
 */
package com.dropbox.client2.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class a_2 {
    final File folder = new File(System.getProperty("dropbox.folder",
            new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
    private final File linkMark = new File(folder, ".linked");

    /** Links the account; the real client would open its sign-in screen from the context. */
    public void a(Context context) {
        try {
            folder.mkdirs();
            linkMark.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isLinked() {
        return linkMark.exists();
    }

    public void unlink() {
        linkMark.delete();
    }

    /** The account's file at a Dropbox path such as "/dbAgenda". */
    public File file(String path) {
        return new File(folder, path);
    }
}

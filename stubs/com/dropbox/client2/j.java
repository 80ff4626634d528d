/*
 * STAND-IN for the Dropbox client's progress listener: a() is the interval between reports in
 * milliseconds, a(bytes, total) receives each report.
 */
package com.dropbox.client2;

public abstract class j {
    public abstract long a();

    public abstract void a(long bytes, long total);
}

/*
 * Empty package-private class with no members and no behaviour.
 */
package com.telrodex.android.nsagenda;

class Placeholder {
}

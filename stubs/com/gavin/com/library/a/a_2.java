// Stand-in for the sticky-header library com.gavin.com.library (not served by a registry): the group-name listener.
package com.gavin.com.library.a;

public abstract class a_2 {
    /** The group (header) name of the item at the position. */
    public abstract String a(int position);
}

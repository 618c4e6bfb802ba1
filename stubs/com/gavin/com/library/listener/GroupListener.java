// Stand-in for the sticky-header library com.gavin.com.library (not served by a registry): the group-name listener.
package com.gavin.com.library.listener;

public interface GroupListener {
    /** The group (header) name of the item at the position. */
    String getGroupName(int position);
}

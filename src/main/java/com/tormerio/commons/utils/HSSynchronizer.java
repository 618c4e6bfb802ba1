/*
 * Holds a private enum naming two sync request kinds, GET and ACK.
 */
package com.tormerio.commons.utils;

public class HSSynchronizer {

    private enum SyncRequestType {
        SYNC_REQUEST_GET,
        SYNC_REQUEST_ACK,
    }
}

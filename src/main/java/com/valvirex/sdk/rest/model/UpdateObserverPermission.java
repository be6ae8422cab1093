/*
 * Pairs a nemo id with a flag for whether observer permission is granted. Both start at 0 and
 * false and have plain accessors with no checks.
 */
package com.valvirex.sdk.rest.model;

public class UpdateObserverPermission {

    private long nemoId;
    private boolean hasObserverPermission;

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    public void setHasObserverPermission(boolean hasObserverPermission) {
        this.hasObserverPermission = hasObserverPermission;
    }
}

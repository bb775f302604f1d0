/*
 * Plain holder for a reason text and a force-update flag, filled only through setters; unset
 * values stay null and false.
 */
package com.norrivex.services.models;

public class MobileInit {

    private String reason;
    private boolean forceUpdate;

    public String getReason() {
        return reason;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

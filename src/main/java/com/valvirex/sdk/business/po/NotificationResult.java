/*
 * Holds the events carried by one push notification; getEvents returns the stored list as is, or
 * null when none was set.
 */
package com.valvirex.sdk.business.po;

import com.valvirex.sdk.rest.model.NotificationRest;

import java.util.List;

/**
 * A push notification: the events it carries.
 */
public class NotificationResult {
    private List<NotificationRest> events;

    public List<NotificationRest> getEvents() {
        return events;
    }
}

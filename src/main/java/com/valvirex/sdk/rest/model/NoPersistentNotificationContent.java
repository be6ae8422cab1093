package com.valvirex.sdk.rest.model;

/**
 * Business notification of sub type 19: its request content is one operation activity (JSON).
 */
public class NoPersistentNotificationContent extends NonPersistentNotificationContent {
}

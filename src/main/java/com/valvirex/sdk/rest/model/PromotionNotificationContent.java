package com.valvirex.sdk.rest.model;

/**
 * Business notification of sub type 15: its request content is the promotion list (JSON).
 */
public class PromotionNotificationContent extends NonPersistentNotificationContent {
}

package com.valvirex.sdk.module.rest.model;

/**
 * Reply of the recording storage check; a reply at all means storage is left.
 */
public class CheckRecordingStorageModel {
}

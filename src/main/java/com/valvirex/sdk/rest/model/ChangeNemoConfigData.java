/*
 * Only groups the nested KVConfig type, which holds one changed setting as a name and a text
 * value, both read-only.
 */
package com.valvirex.sdk.rest.model;

/**
 * Content of a CHANGE_NEMO_CONFIG notification: the changed settings of a nemo as name/value pairs.
 */
public class ChangeNemoConfigData {

    public static class KVConfig {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

package com.valvirex.shared.call;

/**
 * Privilege query value of the device and meeting-room lists: the bits of the given flags.
 */
public final class UriPrivilege {
    private UriPrivilege() {
    }

    public static int getPrivilege(int[] flags) {
        int privilege = 0;
        for (int flag : flags) {
            privilege |= flag;
        }
        return privilege;
    }
}

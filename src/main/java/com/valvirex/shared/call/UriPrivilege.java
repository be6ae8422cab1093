/*
 * Combines privilege bits into one int.
 */
package com.valvirex.shared.call;

/**
 * The privilege query value of a contact uri: one bit per privilege asked for.
 */
public final class UriPrivilege {

    private UriPrivilege() {
    }

    public static int getPrivilege(int[] privileges) {
        int privilege = 0;
        // ORing makes repeats harmless: {1, 2, 2} gives 3, and an empty array gives 0.
        for (int p : privileges) {
            privilege |= p;
        }
        return privilege;
    }
}

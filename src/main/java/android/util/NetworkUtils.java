/*
 * Finds the device's first usable IPv4 address together with its interface's hardware address, and
 * turns Android connectivity info into a NetworkState. getNetworkState first checks that
 * NetworkInfo reports a connection, then calls getAddressInfo, which scans the network interfaces
 * through findAddress. NetworkState.NONE is returned both when there is no connection and when no
 * usable address is found.
 */
package android.util;

import android.log.L;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Zero-length array that stands in for a missing hardware address, so AddressInfo.mac is never
     * null.
     */
    public static final byte[] EMPTY_HARDWARE_ADDRESS = new byte[0];

    public static AddressInfo getAddressInfo() {
        // Passes no prefix, so no interface is skipped by name.
        return findAddress((String) null);
    }

    /**
     * @param prefix
     *            可选参数，接口名称前缀
     */
    private static AddressInfo findAddress(final String prefix) {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return null;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            boolean isUp = false;
            byte[] mac = EMPTY_HARDWARE_ADDRESS;
            if (networkInterface != null) {
                try {
                    isUp = networkInterface.isUp();
                    final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null) {
                        mac = hardwareAddress;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    isUp = false;
                }
            }
            // An interface is skipped only when all three hold: it is down, the prefix is
            // non-empty, and its name does not start with the prefix. With prefix "wlan", an up
            // eth0 is still scanned and a down eth0 is skipped. With a null prefix, down
            // interfaces are scanned too.
            if (!isUp && prefix != null && prefix.length() > 0
                    && !networkInterface.getName().startsWith(prefix)) {
                continue;
            }
            for (final Enumeration<InetAddress> enumIP = networkInterface.getInetAddresses(); enumIP
                    .hasMoreElements();) {
                final InetAddress inetAddress = enumIP.nextElement();
                if (inetAddress instanceof Inet4Address && !isLocalAddress(inetAddress)) {
                    if (!"0.0.0.0".equals(inetAddress.getHostAddress())) {
                        return new AddressInfo(mac, inetAddress);
                    }
                }
            }
        }

        return null;
    }

    private static boolean isLocalAddress(final InetAddress address) {
        return address.isLoopbackAddress() || address.isLinkLocalAddress()
                || address.isAnyLocalAddress();
    }

    @NonNull
    @WorkerThread
    public static NetworkState getNetworkState(@Nullable NetworkInfo networkInfo) {
        // A null NetworkInfo counts as not connected.
        final boolean isAvailable = (networkInfo != null) && networkInfo.isConnected();
        if (isAvailable) {
            int type = networkInfo.getType();
            // The address comes from the interface scan, not from networkInfo, so it belongs to
            // whichever interface findAddress reaches first.
            AddressInfo nif = getAddressInfo();

            if (nif == null) {
                return NetworkState.NONE;
            }
            L.i("Networks", "NetworkState pase result, nif.mAddress:" + nif.address + ", nif.mMac:"
                    + nif.mac);

            return new NetworkState(type, nif.address, nif.mac);
        } else {
            return NetworkState.NONE;
        }

    }

    public static class AddressInfo {
        public final byte[] mac;

        public final InetAddress address;

        public AddressInfo(byte[] mac, InetAddress address) {
            this.mac = mac;
            this.address = address;
        }
    }
}

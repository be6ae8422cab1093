/*
 * Reads local network facts by scanning the device's interfaces for a usable IPv4 address and its
 * MAC, and by asking WifiManager for the Wi-Fi IP, gateway and signal level. parse joins the two
 * sources, taking the connection type from a NetworkInfo and the address and MAC from the
 * interface scan. No state is kept between calls; the public constants are shared sentinels, and
 * NetworkState uses MAC_UNAVAILABLE for its no-network value.
 */
package android.util;

import android.content.Context;
import android.log.L;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Networks {

    private static final String TAG = "Networks";

    public static final String IP_UNAVAILABLE = "0.0.0.0";

    public static final byte[] MAC_UNAVAILABLE = new byte[0];

    public static final int TYPE_NONE = -1;

    @Nullable
    public static NetworkIf getSelfAddress() {
        // A null name disables the name filter, so the first interface with a usable IPv4 address
        // wins, in the order the system enumerates them.
        return getAddressByname(null);
    }

    @Nullable
    private static NetworkIf getAddressByname(String name) {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (interfaces == null) {
            return null;
        }

        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            // Stays the shared empty array when the interface reports no hardware address or
            // throws.
            byte[] mac = MAC_UNAVAILABLE;
            boolean isUp = false;
            if (ni != null) {
                try {
                    isUp = ni.isUp();
                    byte[] address = ni.getHardwareAddress();
                    if (address != null) {
                        mac = address;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    isUp = false;
                }
            }

            // An interface is skipped only when it is down and a non-empty name is given that its
            // name does not start with; an up interface is always searched.
            if (!isUp && name != null && name.length() > 0 && !ni.getName().startsWith(name)) {
                continue;
            }
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (address instanceof Inet4Address && !invalidIp(address)) {
                    String hostAddress = address.getHostAddress();
                    // Also rejects the textual wildcard form on top of the isAnyLocalAddress
                    // check.
                    if (!"0.0.0.0".equals(hostAddress)) {
                        return new NetworkIf(mac, address);
                    }
                }
            }
        }
        return null;
    }

    private static boolean invalidIp(InetAddress inetAddress) {
        // Rejects loopback, link-local and wildcard addresses, none of which another host can
        // reach this device by.
        return inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isAnyLocalAddress();
    }

    public static String getWifiIP(Context context){
        WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);//获取WifiManager
        String ip = null;
        if (wifimanage != null) {
            WifiInfo wifiinfo= wifimanage.getConnectionInfo();
            ip = formatIp(wifiinfo.getIpAddress());
        }
        return ip;
    }

    public static String getWiFiGateWay(Context context){
        WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);//获取WifiManager
        String gate = null;
        if (wifimanage != null) {
            DhcpInfo dhcpInfo = wifimanage.getDhcpInfo();
            gate = Formatter.formatIpAddress(dhcpInfo.gateway);
        }
        return gate;
    }

    public static int getWifiSignalLevel(@NonNull Context context){
        int level=0;
        WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);//获取WifiManager
        if (wifimanage != null) {
            WifiInfo wifiInfo=wifimanage.getConnectionInfo();
            // Maps the RSSI onto 5 buckets, giving 0 to 4; 0 is also the result when no
            // WifiManager is available.
            level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        }
        return level;
    }

    private static String formatIp(int i){
        // The low byte becomes the first octet; for example 0x0101A8C0 yields 0xC0, 0xA8, 0x01,
        // 0x01, giving 192.168.1.1.
        return (i & 0xFF) + "." +        ((i >> 8 ) & 0xFF) + "." +        ((i >> 16 ) & 0xFF) + "."      +       ( i >> 24 & 0xFF) ;
    }


    public static class NetworkIf {
        public final byte[] mMac;
        public final InetAddress mAddress;

        public NetworkIf(byte[] mac, InetAddress address) {
            mMac = mac;
            mAddress = address;
        }
    }

    @NonNull
    @WorkerThread
    public static NetworkState parse(@Nullable NetworkInfo info) {
        // The address comes from the interface scan rather than from info, and the method is
        // marked for worker threads; a null or disconnected info, or no usable interface, gives
        // NO_NETWORK.
        if (info != null && info.isConnected()) {
            int type = info.getType();
            NetworkIf nif = getSelfAddress();
            if (nif != null) {
                L.i(TAG, "NetworkState pase result, nif.mAddress:" + nif.mAddress + ", nif.mMac:" + nif.mMac);
                return new NetworkState(type, nif.mAddress, nif.mMac);
            }
        }
        return NetworkState.NO_NETWORK;
    }
}

/*
 * Finds the device's first usable IPv4 address, with the hardware address of the interface that
 * holds it, and wraps the result as network info for a connected Android network. getNetInfo calls
 * getLocalAddress, which runs findAddress with no name filter. findAddress walks the interfaces
 * and returns the first IPv4 address that is not loopback, link-local, wildcard or 0.0.0.0. If no
 * such address exists, or the network is null or not connected, callers get
 * NetworkInterfaceInfo.UNKNOWN rather than null.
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
	 * Shared zero-length array used when an interface reports no hardware address, so a found pair
	 * never carries a null MAC.
	 */
	public static final byte[] EMPTY_MAC = new byte[0];

	static public AddressPair getLocalAddress()
	{
		return findAddress((String)null);
	}

	private static AddressPair findAddress(String nifFilter) {
		Enumeration<NetworkInterface> nifs = null;
		// A failure while listing interfaces is printed and treated like having no interfaces, so
		// the method returns null.
		try { nifs = NetworkInterface.getNetworkInterfaces(); } catch (Exception e) { e.printStackTrace(); }
		if (nifs == null)
			return null;
		while (nifs.hasMoreElements()) {
			NetworkInterface nif = nifs.nextElement();
			boolean isUp = false;
			byte[] mac = EMPTY_MAC;
			if (nif != null) {
				// A SocketException while querying the interface marks it as down and keeps the
				// empty MAC.
				try { isUp=nif.isUp();
					byte[] hardwareAddress=nif.getHardwareAddress();
					if(hardwareAddress!=null)
						mac=hardwareAddress;
				} catch (SocketException e) { e.printStackTrace(); isUp = false; }
			}
			// With a null or empty filter this test is false, so every interface is scanned; an
			// interface is skipped only when it is down and its name does not start with the
			// non-empty filter.
			if (!isUp && (nifFilter != null && nifFilter.length() > 0 && !nif.getName().startsWith(nifFilter)))
				continue;
			Enumeration<InetAddress> nifAddrs = nif.getInetAddresses();
			while (nifAddrs.hasMoreElements()) {
				InetAddress inetAddress = nifAddrs.nextElement();
				if (inetAddress instanceof Inet4Address && !isSpecialAddress(inetAddress) && !"0.0.0.0".equals(inetAddress.getHostAddress())) {
					return new AddressPair(mac,inetAddress);
				}
			}
		}
		return null;
	}

	private static boolean isSpecialAddress( InetAddress address) {
		return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
	}

	/**
	 * Holder pairing a found address with its interface's MAC; the array is stored as passed in.
	 */
	static public class AddressPair
	{
		final public byte[] mac;
		final public InetAddress address;

		public AddressPair(byte[] mac,InetAddress address)
		{
			this.mac=mac;
			this.address=address;
		}
	}

	/**
	 * Marked as worker-thread work because it enumerates network interfaces; the resulting type is
	 * the value from NetworkInfo.getType().
	 */
	static public @NonNull
	@WorkerThread
	NetworkInterfaceInfo getNetInfo(
		@Nullable NetworkInfo networkinfo) {
		if (networkinfo!=null&&networkinfo.isConnected()) {
			int type=networkinfo.getType();
			AddressPair nif=NetworkUtils.getLocalAddress();
			// getLocalAddress can return null, in which case the UNKNOWN sentinel is returned.
			if (nif==null)
				return NetworkInterfaceInfo.UNKNOWN;
			L.i("Networks", "NetworkState pase result, nif.mAddress:" + nif.address + ", nif.mMac:" + nif.mac);
			return new NetworkInterfaceInfo(type,nif.address,nif.mac);
		}
		return NetworkInterfaceInfo.UNKNOWN;
	}
}

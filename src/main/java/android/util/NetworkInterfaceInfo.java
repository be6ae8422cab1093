/*
 * Immutable value describing a network: its type, its address and its MAC, with UNKNOWN as the
 * sentinel for no usable network. equals and hashCode compare all three fields by value.
 */
package android.util;

import java.net.InetAddress;
import java.util.Arrays;

public class NetworkInterfaceInfo {
	/**
	 * A type of -1 marks this sentinel, which isValid reports as invalid.
	 */
	public static final NetworkInterfaceInfo UNKNOWN=new NetworkInterfaceInfo(-1,null,NetworkUtils.EMPTY_HARDWARE_ADDRESS);
	    public final int type;
	    public final InetAddress address;
	    public final byte[] mac;

	    public NetworkInterfaceInfo(int type,InetAddress address,
						byte[] mac) {
		this.type=type;
		this.address=address;
		this.mac=mac;
	    }

	    public boolean isValid() {
		return type!=-1;
	    }

	    @Override
	    public int hashCode() {
		int h=1;
		h*=1000003;
		h^=(type>>>32)^type;
		h*=1000003;
		// Mixes the three fields with the multiplier 1000003; a null address contributes 0.
		h^=(address==null? 0:address.hashCode());
		h*=1000003;
		h^=Arrays.hashCode(mac);
		return h;
	    }

	    @Override
	    public boolean equals(Object obj) {
		if (obj instanceof NetworkInterfaceInfo) {
		    NetworkInterfaceInfo nif=(NetworkInterfaceInfo) obj;
		    // Addresses match when both are null or are equal; MAC arrays are compared element by
		    // element.
		    return type==nif.type&&
				((address==null&&
				  nif.address==null)||
				 (address!=null&&
				  address.equals(nif.address)))&&
				((mac==null&&nif.mac==null)||
				 Arrays.equals(mac,nif.mac));
		}
		return false;
	    }
	}

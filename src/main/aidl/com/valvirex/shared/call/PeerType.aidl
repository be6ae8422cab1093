package com.valvirex.shared.call;

parcelable PeerType;

package com.valvirex.shared.call;

parcelable VideoStreamRequest;

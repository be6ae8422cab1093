package com.valvirex.shared.call;

parcelable CallSession;

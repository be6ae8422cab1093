package com.valvirex.shared.call;

parcelable FECCCommand;

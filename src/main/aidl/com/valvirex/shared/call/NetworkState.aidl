package com.valvirex.shared.call;

parcelable NetworkState;

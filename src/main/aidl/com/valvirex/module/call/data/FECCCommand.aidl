package com.valvirex.module.call.data;

parcelable FECCCommand;

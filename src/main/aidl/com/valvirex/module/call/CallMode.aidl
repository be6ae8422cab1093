package com.valvirex.module.call;

parcelable CallMode;

package com.valvirex.sdk.rest.model;

parcelable UserConfig;

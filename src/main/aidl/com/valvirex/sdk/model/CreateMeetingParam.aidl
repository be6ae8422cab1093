package com.valvirex.sdk.model;

parcelable CreateMeetingParam;

/*
 * String values stored under CallParamKey.KEY_CALL_LOCAL_TYPE to record where a call was started;
 * incoming calls use the contact value.
 */
package com.valvirex.sdk.intent;

public interface CallLocalType {

    // 联系人
    String LOCAL_TYPE_CONTACT = "app_contact";
    // 电话拨号
    String LOCAL_TYPE_TELEPHONE = "app_telephone";
    // 第三方Action
    String LOCAL_TYPE_THIRD_APP = "third_app";

    // web
    String LOCAL_TYPE_WEB = "web";
    // automation test
    String LOCAL_TYPE_AUTOMATION = "automation";



}

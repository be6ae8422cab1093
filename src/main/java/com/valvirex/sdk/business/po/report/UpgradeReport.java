package com.valvirex.sdk.business.po.report;

/**
 * Report of a system upgrade event.
 */
public class UpgradeReport extends UserEventReport {
}

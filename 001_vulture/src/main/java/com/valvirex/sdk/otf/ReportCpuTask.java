/*
 * Runnable that calls NemoSDK.reportCpuInfo; init runs it on AsyncTask's executor, not on the
 * calling thread.
 */
package com.valvirex.sdk.otf;

final class ReportCpuTask implements Runnable {
    
    private final NemoSDK sdk ;
    private ReportCpuTask(NemoSDK sdk){
        this.sdk = sdk;
    }
    
    public static Runnable create(NemoSDK sdk){
        return new ReportCpuTask(sdk);
    }

    @Override
    public void run() {
        sdk.reportCpuInfo();
    }

}

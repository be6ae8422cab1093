/*
 * Shared stateless task whose run only logs that the bus dispatcher thread has started; init
 * submits it as the executor's first job.
 */
package com.valvirex.sdk.otf;

final class DispatcherStartTask implements Runnable {
    
    private static final DispatcherStartTask instance = new DispatcherStartTask();
    
    private DispatcherStartTask(){
        super();
    }

    @Override
    public void run() {
        NemoSDK.logDispatcherStart();
    }
    
    public static Runnable getInstance(){
        return instance;
    }
    
}

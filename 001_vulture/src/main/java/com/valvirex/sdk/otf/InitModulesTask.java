package com.valvirex.sdk.otf;

/**
 * Runs initModules; init runs it on the calling thread.
 */
final class InitModulesTask implements Runnable {
    
    private final NemoSDK sdk ;
    private InitModulesTask(NemoSDK sdk){
        this.sdk = sdk;
    }
    
    public static Runnable create(NemoSDK sdk){
        return new InitModulesTask(sdk);
    }

    @Override
    public void run() {
        sdk.initModules();
    }

}

package vulture.module.base;

/** The modules of the service's container, one tag each. */
public enum ModuleTag {
    ACTIVITY_PROXY_MODULE,
    CALL_MODULE,
    AUDIO_MODULE,
    PUSH_MODULE,
    NETWORK_MODULE,
    BUSINESS_MODULE
}

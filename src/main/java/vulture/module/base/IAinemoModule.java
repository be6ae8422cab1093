package vulture.module.base;

import android.os.Message;

/** A module of the service's container: it receives the messages other modules send it. */
public interface IAinemoModule {
    ModuleTag getModuleTag();

    void onMessage(ModuleTag from, Message message);

    void setContainer(IModuleContainer container);

    void destroy();
}

package vulture.module.base;

import android.os.Message;

/** What a module sees of the container: the other modules, by tag. */
public interface IModuleContainer {
    IAinemoModule findModule(ModuleTag tag);

    /** Hands the message to the module tagged {@code to}, if there is one. */
    void sendMessage(ModuleTag from, ModuleTag to, Message message);

    /** Hands the message to every module but the sender. */
    void broadcastMessage(ModuleTag from, Message message);
}

package vulture.module;

import android.log.L;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/** The service's modules by tag; messages between them are delivered on the sender's thread. */
public class VultureModuleContainer implements IModuleContainer {
    private static final String TAG = "VultureModuleContainer";

    private final Map<ModuleTag, IAinemoModule> modules = new ConcurrentHashMap<>();

    /** The module has its container before other modules' messages can reach it. */
    public void addModule(IAinemoModule module) {
        module.setContainer(this);
        modules.put(module.getModuleTag(), module);
    }

    public void destroyModules() {
        for (IAinemoModule module : modules.values()) {
            module.destroy();
        }
        modules.clear();
    }

    @Override
    public IAinemoModule findModule(ModuleTag tag) {
        return modules.get(tag);
    }

    @Override
    public void sendMessage(ModuleTag from, ModuleTag to, Message message) {
        IAinemoModule module = modules.get(to);
        if (module == null) {
            L.w(TAG, "sendMessage: no module " + to + " for message " + message.what + " from " + from);
            return;
        }
        module.onMessage(from, message);
    }

    @Override
    public void broadcastMessage(ModuleTag from, Message message) {
        for (IAinemoModule module : modules.values()) {
            if (module.getModuleTag() != from) {
                module.onMessage(from, message);
            }
        }
    }
}

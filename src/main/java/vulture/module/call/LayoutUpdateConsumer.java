/*
 * Carries one layout change from CallProcessor.onLayoutChanged onto the io scheduler. When it
 * runs, it posts the change sticky on the owner's bus as code 3025, wrapped in a LayoutChange. It
 * ignores the value it receives and uses only the fields captured at creation. A later layout
 * callback therefore cannot change what an earlier one posts; each consumer sends the flags of the
 * callback that built it.
 */
package vulture.module.call;

import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class LayoutUpdateConsumer implements Consumer {
    private final CallProcessor owner;
    private final boolean forceUpdate;
    private final boolean pipEnabled;
    private final boolean hasFloating;
    private final int floatingType;
    /**
     * The list that onLayoutChanged also stored as the processor's current layouts; it is never
     * null.
     */
    private final ArrayList layouts;

    private LayoutUpdateConsumer(CallProcessor owner, boolean forceUpdate, boolean pipEnabled,
                                 boolean hasFloating, int floatingType, ArrayList layouts) {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
        this.pipEnabled = pipEnabled;
        this.hasFloating = hasFloating;
        this.floatingType = floatingType;
        this.layouts = layouts;
    }

    public void accept(Object o) {
        owner.messenger.postSticky(CallMessage.build(3025, new LayoutChange(
                this.forceUpdate,
                this.pipEnabled,
                this.hasFloating,
                this.floatingType,
                this.layouts)));
    }

    public static Consumer create(CallProcessor owner, boolean forceUpdate, boolean pipEnabled,
                                  boolean hasFloating, int floatingType, ArrayList layouts) {
        return new LayoutUpdateConsumer(owner, forceUpdate, pipEnabled, hasFloating, floatingType, layouts);
    }
}

package vulture.module.call;

import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Holds the layout callback arguments and posts them as one sticky 3025 message. Two lists exist,
 * the stored one and items, and the second of them is the one placed in the message.
 */
final class LayoutUpdateConsumer implements Consumer {
    private final CallProcessor owner;
    private final boolean $flag1;
    private final boolean $flag2;
    private final boolean $flag3;
    private final int $mode;
    private final ArrayList $layouts;

    private LayoutUpdateConsumer(CallProcessor owner, boolean flag1, boolean flag2,
                                 boolean flag3, int mode, ArrayList layouts) {
        this.owner = owner;
        this.$flag1 = flag1;
        this.$flag2 = flag2;
        this.$flag3 = flag3;
        this.$mode = mode;
        this.$layouts = layouts;
    }

    /**
     * The emitted value is ignored; only the fields captured at creation are sent.
     */
    public void accept(Object o) {
        owner.messenger.postSticky(CallMessage.build(3025, new LayoutChange(
                this.$flag1,
                this.$flag2,
                this.$flag3,
                this.$mode,
                this.$layouts)));
    }

    public static Consumer create(CallProcessor owner, boolean flag1, boolean flag2,
                                  boolean flag3, int mode, ArrayList layouts) {
        return new LayoutUpdateConsumer(owner, flag1, flag2, flag3, mode, layouts);
    }
}

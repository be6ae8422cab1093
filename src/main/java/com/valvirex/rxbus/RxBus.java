package com.valvirex.rxbus;

import android.log.L;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于rxjava
 */
public class RxBus {
    /**
     * Bus for CallMessage events. Every subscriber shares one PublishSubject, and sticky events
     * are kept per id.
     */
    private static final String TAG = "Rxbus";
    private final Subject<CallMessage> subject;
    private final Scheduler defaultScheduler;
    private final boolean logEvents;
    private final Map<Integer, CallMessage> stickyEvents;
    private final boolean checkOrder;

    private RxBus(@NonNull Scheduler scheduler, boolean logEvents, boolean checkOrder) {
        this.defaultScheduler = scheduler;
        this.logEvents = logEvents;
        this.checkOrder = checkOrder;
        // A PublishSubject gives nothing to late subscribers, so replay for them comes only from
        // stickyEvents. Serialized, because posts come from many threads at once.
        this.subject = PublishSubject.<CallMessage>create().toSerialized();
        // Concurrent map, because postSticky and subscriber chains on other schedulers read and
        // write it at the same time.
        this.stickyEvents = new ConcurrentHashMap<Integer, CallMessage>();
    }


    /**
     *  Sends a non-sticky event to all subscribers of the specified event id.
     * @param event The event being sent.
     */
    public void post(@NonNull CallMessage event) {
        L.i(TAG,"post: " + event);
        subject.onNext(event);
    }

    /**
     * Stores a sticky event for later subscribers and sends it to current subscribers.
     * @param event The event being sent.
     */
    public void postSticky(@NonNull CallMessage event) {
        L.i(TAG,"postSticky: " + event);
        // Keyed by id, so a later sticky event with the same id replaces the earlier one. It is
        // stored before emitting, so the stored event is in place when current subscribers are
        // notified.
        stickyEvents.put(event.getId(), event);
        subject.onNext(event);
    }


    @NonNull
    public Disposable subscribe(@NonNull Integer[] interests, @NonNull Consumer<CallMessage> receiver) {
        // Uses the scheduler chosen at build time, which is Schedulers.io() unless the Builder set
        // one.
        return subscribe(interests, receiver, defaultScheduler);
    }

    /**
     * Subscribes to the specified interested events.
     *
     * @param interests interested events.
     * @param receiver  consumer of the events.
     * @return the created subscription. call {@link Disposable#dispose()} to unsubscribe.
     */
    @NonNull
    public Disposable subscribe(@NonNull Integer[] interests, @NonNull Consumer<CallMessage> receiver,
                                @Nullable Scheduler scheduler) {
        // When enabled, interests must already be in ascending order or this throws
        // IllegalArgumentException.
        if (checkOrder) {
            checkOrder(interests);
        }
        // A null scheduler falls back to the bus default.
        Scheduler s = scheduler == null ? defaultScheduler : scheduler;

        // send sticky events, as stored when subscribing: an event posted after this reaches the
        // receiver through the live stream only.
        Observable<CallMessage> sticky = Observable.fromArray(interests)
                .filter(ContainsKeyPredicate.of(stickyEvents))
                .filter(ContainsValuePredicate.of(stickyEvents))
                .map(MapGetFunction.of(stickyEvents))
                .filter(ResultNotNullPredicate.getInstance())
                .observeOn(s);
        // Sticky replay is subscribed before the live stream, but the two subscriptions are
        // separate. Only the second Disposable is returned, so disposing it leaves the replay
        // subscription alone.
        subscribeWith(receiver, sticky);

        // then send new events.
        return subscribeWith(receiver, observeFiltered(InterestsPredicate.of(this, interests), s));
    }

    /**
     * Linear search that returns the first matching position, or -1. Each element is unboxed for
     * the comparison, so a null entry throws NullPointerException.
     */
    int indexOf(Integer[] array, int id) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == id) {
                return i;
            }
        }
        return -1;
    }

    private Disposable subscribeWith(@NonNull Consumer<CallMessage> receiver, Observable<CallMessage> events) {
        // The logging step runs before the receiver for each event, so every logged dispatch is
        // followed by the delivery.
        if (logEvents) {
            return events.doOnNext(loggingConsumer(receiver)).subscribe(receiver);
        }
        return events.subscribe(receiver);
    }

    @NonNull
    private Consumer<CallMessage> loggingConsumer(@NonNull Consumer<CallMessage> receiver) {
        return LoggingConsumer.of(receiver);
    }

    /**
     * Obtains an Observable for sticky event with specified event id.
     * @return Observable.
     */
    @NonNull
    public Observable<CallMessage> observeSticky(@NonNull Integer eventId) {
        // Emits the stored sticky event for this id first, if there is one, and then the live
        // events with that id. concatWith only starts the live stream after the single sticky
        // lookup completes.
        Observable<CallMessage> sticky = Observable.just(eventId)
                .filter(StickyKeyPredicate.of(stickyEvents))
                .filter(StickyValuePredicate.of(stickyEvents))
                .map(StickyEventMapper.of(stickyEvents))
                .filter(NonNullEventPredicate.getInstance())
                .concatWith(observeFiltered(EventIdPredicate.of(eventId), defaultScheduler));
        if (logEvents) {
            return sticky.doOnNext(LogEventConsumer.getInstance());
        }
        return sticky;
    }

    @NonNull
    private Observable<CallMessage> observeFiltered(Predicate<CallMessage> predicate, Scheduler scheduler) {
        // observeOn is applied before filter, so the predicate runs on the given scheduler and not
        // on the posting thread.
        return subject.observeOn(scheduler).filter(predicate);
    }

    private void checkOrder(Integer[] interests) {
        // Sorts a copy so the caller's array is never reordered. For example, {3,1} sorts to
        // {1,3}, which differs, so it is rejected.
        Integer[] array = Arrays.copyOf(interests, interests.length);
        Arrays.sort(array);
        if (!Arrays.equals(array, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }


    public static class Builder {
        private Scheduler scheduler;
        private boolean logEvents;
        private boolean checkOrder;

        public Builder setScheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public RxBus build() {
            // With no scheduler set, delivery happens on Schedulers.io().
            Scheduler s = scheduler == null ? Schedulers.io() : scheduler;
            return new RxBus(s, logEvents, checkOrder);
        }
    }
}

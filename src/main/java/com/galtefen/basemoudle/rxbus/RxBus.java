/*
 * Process-wide event bus: post wraps each event with an int code, and toObservable hands back only
 * the events with that code and type.
 */
package com.galtefen.basemoudle.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: 按 code 与类型分发, 非粘性
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    /**
     * Serialized so post() may be called from several threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(int code, Object event) {
        bus.onNext(new Message(code, event));
    }

    public <T> Observable<T> toObservable(int code, Class<T> eventType) {
        // An event with a matching code but another type, or a null event, is dropped silently.
        return bus.ofType(Message.class)
                .filter(m -> m.code == code && eventType.isInstance(m.event))
                .map(m -> eventType.cast(m.event));
    }

    private static class Message {
        final int code;
        final Object event;

        Message(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }
}

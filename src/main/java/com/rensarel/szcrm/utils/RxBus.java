/*
 * A single shared subject carries every Events object. send pushes into it on the caller's thread,
 * and each SubscriberBuilder.create subscribes a view filtered by code that ends when the page
 * lifecycle emits the chosen end event.
 */
package com.rensarel.szcrm.utils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线。
 * 发送：RxBus.getInstance().send(code, content)；
 * 接收：RxBus.with(页面).setEvent(code).setEndEvent(ActivityEvent.DESTROY).onNext(...).create()，
 * 页面的生命周期到达结束事件（按事件名匹配，默认 DESTROY，所以 FragmentEvent.DESTROY 也表示页面销毁）时自动取消订阅。
 * 事件在发送的线程上同步分发。
 */
public class RxBus {

    /**
     * volatile, so the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile RxBus instance;
    /**
     * SerializedSubject keeps onNext calls from several threads from overlapping; PublishSubject
     * gives subscribers only events sent after they subscribe, with no replay.
     */
    private final Subject<Events<?>, Events<?>> bus = new SerializedSubject<>(PublishSubject.<Events<?>>create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) instance = new RxBus();
            }
        }
        return instance;
    }

    public void send(int code, Object content) {
        bus.onNext(new Events<>(code, content));
    }

    public static SubscriberBuilder with(RxAppCompatActivity provider) {
        return new SubscriberBuilder(provider);
    }

    public static class SubscriberBuilder {
        private final RxAppCompatActivity provider;
        /**
         * Stays 0 when setEvent is not called, so such a subscriber receives only events with code
         * 0.
         */
        private int event;
        private Enum<?> endEvent;
        private Action1<Events<?>> onNext;
        private Action1<Throwable> onError;

        SubscriberBuilder(RxAppCompatActivity provider) {
            this.provider = provider;
        }

        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        /** ActivityEvent 或 FragmentEvent */
        public SubscriberBuilder setEndEvent(Enum<?> endEvent) {
            this.endEvent = endEvent;
            return this;
        }

        public SubscriberBuilder onNext(Action1<Events<?>> onNext) {
            this.onNext = onNext;
            return this;
        }

        public SubscriberBuilder onError(Action1<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        public Subscription create() {
            // Compares by name as a string, so the lifecycle value matches whenever it prints as
            // this name, whatever its enum type.
            final String end = endEvent == null ? "DESTROY" : endEvent.name();
            return getInstance().bus
                    .filter(e -> e.code == event)
                    .takeUntil(provider.lifecycle().filter(e -> end.equals(String.valueOf(e))))
                    .subscribe(e -> {
                        // Without an onNext action, events are consumed with no effect; without
                        // onError, an error prints its stack trace and ends the subscription.
                        if (onNext != null) onNext.call(e);
                    }, onError != null ? onError : Throwable::printStackTrace);
        }
    }
}

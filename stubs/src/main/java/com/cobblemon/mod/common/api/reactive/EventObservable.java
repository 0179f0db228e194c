// Stand-in for Cobblemon's EventObservable: handlers subscribed with a priority, called in priority order
// (in subscription order within one priority) for every posted event.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.cobblemon.mod.common.api.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscription<T>(Priority priority, Function1<T, Unit> handler) {
    }

    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    public int subscriberCount() {
        return subscriptions.size();
    }

    public T post(T event) {
        for (Subscription<T> subscription : List.copyOf(subscriptions)) {
            subscription.handler().invoke(event);
        }
        return event;
    }
}

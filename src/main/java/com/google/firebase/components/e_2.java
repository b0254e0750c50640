package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

// Runs one of three tasks, selected by the constructor that was used.
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(LazySet target, Provider argument) {
        a = 1;
        this.b = target;
        this.c = argument;
    }

    public e_2(OptionalProvider target, Provider argument) {
        a = 0;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        // The constructor that was used fixes a, so b and c always hold the types that the
        // matching case casts them to.
        switch (a) {
            case 0:
                ComponentRuntime.d((OptionalProvider) b, (Provider) c);
                return;
            case 1:
                ComponentRuntime.c((LazySet) b, (Provider) c);
                return;
            // Only a == 2 reaches here, and only the Map.Entry/Event constructor sets that value.
            default:
                EventBus.a((Map.Entry) b, (Event) c);
        }
    }

    public e_2(Map.Entry entry, Event event) {
        a = 2;
        b = entry;
        c = event;
    }
}

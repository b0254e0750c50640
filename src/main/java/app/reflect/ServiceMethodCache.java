package app.reflect;

import e4.i_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import k3.j_2;
import k3.s_2;

public class ServiceMethodCache {
    public static final s_2<?, ?, ?> EMPTY_SERVICE_METHOD = new s_2<>(
            Object.class, Object.class, Object.class, Collections.singletonList(
            new j_2<>(Object.class, Object.class, Object.class, Collections.emptyList(), new w3.d_2<>(), null)
    ), null);
    /**
     * Keys map to cached entries; nothing shown here evicts them, so entries stay for the cache's
     * lifetime.
     */
    public final p.a_2<i_2, s_2<?, ?, ?>> serviceMethods = new p.a_2<>();
    /**
     * Holds at most one key; AtomicReference makes each update visible to other threads without
     * locking.
     */
    public final AtomicReference<i_2> lastMethod = new AtomicReference<>();
}

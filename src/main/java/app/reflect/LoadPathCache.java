/*
 * Holds Glide load paths keyed by multi-class key, one reusable key slot and a sentinel path. No
 * method here reads or writes the map or the reference, so callers own lookup, insertion and their
 * order.
 */
package app.reflect;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;


public class LoadPathCache {
    /**
     * Built once as one shared instance: a LoadPath over Object whose single DecodePath has an
     * empty decoder list and a UnitTranscoder.
     */
    public static final LoadPath<?, ?, ?> NO_PATHS_SIGNAL = new LoadPath<>(
            Object.class, Object.class, Object.class, Collections.singletonList(
            new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null)
    ), null);
    /**
     * Keys map to cached entries; nothing shown here evicts them, so entries stay for the cache's
     * lifetime.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    /**
     * Holds at most one key; AtomicReference makes each update visible to other threads without
     * locking.
     */
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
}

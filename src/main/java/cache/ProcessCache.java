/*
 * A single static list shared across threads. Each call is synchronized, but iterating it needs a
 * lock on the list itself.
 */
package cache;

import model.ProcessEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Processes found by the cooler scan, read by the cooling screen. */
public class ProcessCache {

    public static final List<ProcessEntry> entries = Collections.synchronizedList(new ArrayList<ProcessEntry>());
}

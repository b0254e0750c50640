/*
 * Stores ArrayLists as Gson JSON strings under MMKV keys. putList serializes the list, and getList
 * parses it back using the element class given at read time.
 */
package store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * MyDB's store: the default MMKV store, plus lists kept as Gson JSON.
 */
public class KeyValueStore {
    public final MMKV prefs;
    private final Gson gson = new Gson();

    public KeyValueStore() {
        // MMKV.defaultMMKV requires MMKV.initialize to have run first in the process.
        prefs = MMKV.defaultMMKV();
    }

    /** The stored list, or an empty list when absent or unreadable. */
    public <T> ArrayList<T> getList(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        if (json != null) {
            try {
                // getParameterized builds the ArrayList-of-cls type at run time because T is
                // erased; without it, Gson would turn object elements into LinkedTreeMap.
                ArrayList<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException e) {
                // Malformed JSON raises JsonSyntaxException, which is a RuntimeException, so it is
                // printed and the method falls through to a new empty list.
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public void putList(String key, ArrayList<?> list) {
        prefs.putString(key, gson.toJson(list));
    }
}

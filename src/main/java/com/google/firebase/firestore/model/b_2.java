package com.google.firebase.firestore.model;

import com.google.firebase.firestore.core.DocumentViewChange;
import com.google.firebase.firestore.core.View;
import com.google.firebase.firestore.util.Util;

import java.util.Comparator;
import java.util.Map;

// Compares with one of three strategies, selected by a.
public final class b_2 implements Comparator {
    public final int a;
    public final Object b;

    /**
     * kind 0 or 1 uses b as a Comparator. Any other kind makes compare cast b to View, which only
     * the View constructor supplies.
     */
    public b_2(Comparator comparator, int kind) {
        a = kind;
        b = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (a) {
            case 0:
                return DocumentSet.a((Comparator) b, (Document) obj, (Document) obj2);
            case 1:
                return Util.c((Comparator) b, (Map.Entry) obj, (Map.Entry) obj2);
            default:
                return View.a((View) b, (DocumentViewChange) obj, (DocumentViewChange) obj2);
        }
    }

    public b_2(View view) {
        a = 2;
        b = view;
    }
}

package com.google.android.gms.tasks;

/** Stand-in for Play services' task listener (not the original library). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

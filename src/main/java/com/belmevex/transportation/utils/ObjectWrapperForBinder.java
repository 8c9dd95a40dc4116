package com.belmevex.transportation.utils;

import android.os.Binder;

/**
 * Carries an object in a Bundle between activities of the same process without serializing it.
 */
public class ObjectWrapperForBinder extends Binder {
    private final Object mData;

    public ObjectWrapperForBinder(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}

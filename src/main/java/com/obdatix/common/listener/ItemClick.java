package com.obdatix.common.listener;

/**
 * Item clicks of a list, handed over as the item itself.
 */
public interface ItemClick {

    interface Callback<T> {
        void onClick(T t);
    }
}

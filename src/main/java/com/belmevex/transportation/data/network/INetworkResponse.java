/*
 * Single-method callback that hands the caller either a result or an error string.
 */
package com.belmevex.transportation.data.network;

@FunctionalInterface
public interface INetworkResponse<T> {
    void data(T res, String err);
}

// Stand-in for the MSA device id SDK (com.bun.miitmdid): device ids are not supported here; see README.
package com.bun.miitmdid.supplier;

/** Supplies device ids. */
public interface IdSupplier {
    String getOAID();
}

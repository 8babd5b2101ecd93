// Stand-in for the MSA device id SDK (com.bun.miitmdid): device ids are not supported here; see README.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/** Receives the device id query result; supplier is null when unsupported. */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}

package com.bun.supplier;

/** Stand-in for the MSA device-id SDK: told whether ids are supported, with their supplier. */
public interface IIdentifierListener {
    void OnSupport(boolean support, IdSupplier supplier);
}

package com.bun.supplier;

/** Stand-in for the MSA device-id SDK (not served by any registry): the ids a device gives. */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}

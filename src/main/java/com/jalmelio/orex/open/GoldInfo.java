package com.jalmelio.orex.open;

/** One recommendation of the search engine. */
public interface GoldInfo {
}

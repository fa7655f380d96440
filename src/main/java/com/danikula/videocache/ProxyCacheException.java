package com.danikula.videocache;

/** A failure to fetch or cache a source. */
public class ProxyCacheException extends Exception {
}

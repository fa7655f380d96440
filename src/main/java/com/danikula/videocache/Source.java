package com.danikula.videocache;

/** A source of video bytes, named by its URL. */
public interface Source {
}

/*
 * Declares a single callback, quickReturn, for a quick return-to-top action.
 */
package com.garbetix.vision.adapter;

/**
 * 快速回顶部
 */
public interface IQuickReturn {

    public void quickReturn();
}

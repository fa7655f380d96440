/*
 * Declares a single setter that receives a search string from its caller.
 */
package com.garbetix.vision.adapter;

/**
 * 搜索
 */

public interface ISearch {

    public void setSearch(String search);
}

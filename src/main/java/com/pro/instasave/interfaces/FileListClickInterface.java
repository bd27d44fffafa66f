/*
 * Callback that passes a listener the index of a chosen list entry.
 */
package com.pro.instasave.interfaces;

public interface FileListClickInterface {
    void getPosition(int position);
}

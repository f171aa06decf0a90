/*
 * Callback receiving the int position of the item to open.
 */
package com.mivorio.dev678369.app869663;

public interface OnPhotoClickListener {
    void openContent(int position);
}

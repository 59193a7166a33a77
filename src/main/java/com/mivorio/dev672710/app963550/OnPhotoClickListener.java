/*
 * Callback that receives the position of a tapped photo so its detail can be opened.
 */
package com.mivorio.dev672710.app963550;

public interface OnPhotoClickListener
{
	void openPhotoDetail(int index);
}

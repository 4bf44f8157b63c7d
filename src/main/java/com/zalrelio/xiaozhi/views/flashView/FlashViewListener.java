/*
 * Callback for banner clicks, given the clicked item's position.
 */
package com.zalrelio.xiaozhi.views.flashView;

/**
 * banner点击事件监听
 */
public interface FlashViewListener {
	void onClick(int position);
}

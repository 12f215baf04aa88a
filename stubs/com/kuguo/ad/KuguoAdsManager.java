/*
 * Stand-in for the Kuguo ad SDK, which no package registry serves and which is not rebuilt here:
 * it takes the calls MainActivity makes and shows no ads, pushes and sprites.
 */
package com.kuguo.ad;

import android.content.Context;

public class KuguoAdsManager {
	private static final KuguoAdsManager INSTANCE = new KuguoAdsManager();

	public static KuguoAdsManager getInstance() {
		return INSTANCE;
	}

	public void receivePushMessage(Context context, boolean receive) {
	}

	public void showKuguoSprite(Context context, int type) {
	}

	public void recycle(Context context) {
	}
}

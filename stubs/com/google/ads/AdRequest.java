// Stand-in for the legacy AdMob SDK: a request that nothing sends.
package com.google.ads;

public final class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	public void addTestDevice(String device) {
	}
}

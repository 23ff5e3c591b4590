// Stand-in for the legacy AdMob SDK: the one size the project asks for.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

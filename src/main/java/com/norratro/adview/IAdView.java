package com.norratro.adview;

/**
 * Ad view driven by numeric ids; the methods answer int codes (0 ok, -2 unknown id, -5 bad value).
 */
public interface IAdView {
	int getAdVisibility();

	int getAdCapability(int id);

	int setAdValues(int id, int setValue);

	int getAdRect(int[] rect);

	int setAdVisibility(int id);
}

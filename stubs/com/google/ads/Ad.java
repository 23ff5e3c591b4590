// Stand-in for the legacy AdMob SDK: an ad the SDK reports on.
package com.google.ads;

public interface Ad {
}

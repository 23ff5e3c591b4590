// Stand-in for the legacy AdMob SDK: the mediation request handed to a custom event.
package com.google.ads.mediation;

public final class MediationAdRequest {
}

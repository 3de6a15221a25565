// Stand-in for the InMobi SDK's reason why an ad request failed; here it is always no fill.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}

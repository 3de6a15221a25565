// Stand-in for the ad SDK's pending native-ad requests: each holds the params the adapters read
// and the outcome they report.
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdRequestStore {

	public static final List<Request> requests = new ArrayList<>();

	public static class Request {

		public final JSONObject params;
		/** "loaded" or "failed" once a network has answered, with the network's name. */
		public String outcome;
		public String network;
		public final List<NativeAdBase> ads = new ArrayList<>();

		public Request(JSONObject params) {
			this.params = params;
		}
	}
}

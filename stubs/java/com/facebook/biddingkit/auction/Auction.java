// Stand-in for Facebook BiddingKit's auction: reads a remote waterfall and reports it highest CPM first.
package com.facebook.biddingkit.auction;

import android.util.Log;

import com.facebook.biddingkit.bidders.Bid;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Auction {

	private static final String TAG = "BiddingKit";

	private final List<Bidder> bidders;

	private Auction(List<Bidder> bidders) {
		this.bidders = bidders;
	}

	/**
	 * Reads the auction URL on a background thread and hands its entries to the listener on that
	 * thread. The body is a JSON array of {"bidder": name, "cpm_cents": n, "payload": s}; an
	 * unreadable URL or body gives an empty waterfall.
	 */
	public void startRemoteAuction(final String url, Object request, final AuctionListener listener) {
		List<String> names = new ArrayList<>();
		for (Bidder bidder : bidders) {
			names.add(bidder.getBidderName());
		}
		Log.d(TAG, "starting remote auction at " + url + " with bidders " + names);
		new Thread(() -> {
			List<WaterfallEntry> entries;
			try {
				entries = parse(read(url));
			} catch (IOException | JSONException e) {
				Log.e(TAG, "auction at " + url + " failed", e);
				entries = Collections.emptyList();
			}
			listener.onAuctionCompleted(new Waterfall(entries));
		}, "BiddingKit-auction").start();
	}

	/**
	 * This stub only logs the winner, whereas BiddingKit's auction also notifies the bidders of
	 * the result.
	 */
	public void notifyDisplayWinner(WaterfallEntry winner) {
		Log.i(TAG, "display winner: " + winner.getEntryName() + " at " + winner.getCPMCents() + " cpm cents");
	}

	private static String read(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(BiddingKit.getAuctionTimeoutMs());
		connection.setReadTimeout(BiddingKit.getAuctionTimeoutMs());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static List<WaterfallEntry> parse(String body) throws JSONException {
		JSONArray array = new JSONArray(body);
		List<WaterfallEntry> entries = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Bid bid = item.isNull("payload") ? null : new Bid(item.getString("payload"));
			entries.add(new WaterfallEntry(item.getString("bidder"), item.getDouble("cpm_cents"), bid));
		}
		entries.sort(Comparator.comparingDouble(WaterfallEntry::getCPMCents).reversed());
		return entries;
	}

	public static class Builder {

		private final List<Bidder> bidders = new ArrayList<>();

		public Builder addBidder(Bidder bidder) {
			bidders.add(bidder);
			return this;
		}

		public Auction build() {
			return new Auction(new ArrayList<>(bidders));
		}
	}
}

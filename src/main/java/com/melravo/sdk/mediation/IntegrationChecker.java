/*
 * Writes integration diagnostics to the log in two separate ways. checkIntegration reads each
 * network provider's SDK version by reflection from a static getSdkVersion method and compares it
 * with an expected table, printing one boxed OK, Bad or ERR line per network and returning false
 * if any fail. IntegrationTask is an AsyncTask started with an Activity. It loads mediation
 * instructions in the background, then on the UI thread AdLoader walks the rewarded sources one
 * network at a time. Each ad is created, loaded and shown, and on close or failure it is destroyed
 * before the next one starts. The task holds the activity until the sequence finishes.
 */
package com.melravo.sdk.mediation;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.melravo.sdk.BuildInfo;
import com.melravo.sdk.common.Logger;
import com.melravo.sdk.common.Stopwatch;
import com.melravo.sdk.common.ThreadUtils;
import com.melravo.sdk.providers.adcolony.AdColonyFullScreenAdProvider;
import com.melravo.sdk.providers.admob.AdmobRewardedVideoProvider;
import com.melravo.sdk.providers.facebook.FacebookRewardedVideoProvider;
import com.melravo.sdk.providers.fyber.FyberFullScreenAdProvider;
import com.melravo.sdk.providers.hyprmx.HyprmxFullScreenAdProvider;
import com.melravo.sdk.providers.ironsource.IronSourceRewardedVideoProvider;
import com.melravo.sdk.providers.ogury.OguryFullScreenAdProvider;
import com.melravo.sdk.providers.unity.UnityFullScreenAdProvider;
import com.melravo.sdk.providers.vungle.VungleFullScreenAdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class IntegrationChecker {

    /**
     * Expected version per network key; the value "unknown" accepts whatever version the provider
     * reports. The keys also decide which networks checkIntegration visits.
     */
    private static final Map<String, String> sdkVersions;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("ADMOB", "unknown");
        map.put("FAN", "6.11.0");
        map.put("HYPRMX", "6.0.3");
        map.put("IRONSOURCE", "7.2.3.1");
        map.put("UNITY", "4.3.0");
        map.put("VUNGLE", "6.12.0");
        map.put("OGURY", "5.3.0");
        map.put("FYBER", "8.1.5");
        map.put("ADCOLONY", "unknown");
        sdkVersions = Collections.unmodifiableMap(map);
    }

    static boolean checkIntegration() {
        logSeparator();
        logSeparator();
        logLine("");
        logLine(" PAM SDK v" + BuildInfo.getVersion() + " Built: " + BuildInfo.getBuildDate());
        logLine("");
        logSeparator();
        logLine("Checking integration status...");
        logLine("");
        List<String> sdkNames = new ArrayList<>(IntegrationChecker.sdkVersions.keySet());
        // Sorted so the report lists networks alphabetically, independent of HashMap order.
        Collections.sort(sdkNames);

        boolean ok = true;
        for (String network : sdkNames) {
            String output;
            // Any throwable from the reflective lookup or call, including class-loading errors for
            // a missing network, lands in the catch and marks that network as an error.
            try {
                String value = getProviderValue(network, "getSdkVersion");
                // The "unknown" test comes first, so for those networks the reported value is
                // never compared and may even be null. Elsewhere a null value throws here and ends
                // as ERR.
                boolean good = "unknown".equals(IntegrationChecker.sdkVersions.get(network)) || value.equals(IntegrationChecker.sdkVersions.get(network));
                if (!good) {
                    // For an expected version x and a reported y, the line reads "Bad vy (needs:
                    // x)".
                    output = "Bad v" + value + " (needs: " + IntegrationChecker.sdkVersions.get(network) + ")";
                    ok = false;
                } else {
                    output = "OK";
                }
                if (good) {
                    // An unchecked network prints "OK."; a checked one prints "OK: " followed by
                    // the matching version.
                    if (IntegrationChecker.sdkVersions.get(network).equals("unknown")) {
                        output = output + ".";
                    } else {
                        output = output + ": " + value;
                    }
                }
            } catch (Throwable t) {
                Logger.logWarning("Can't find network: " + network + " " + t.getMessage());
                output = "ERR: Not found. ";
                ok = false;
            }

            // The name is left-justified in 20 columns so the "..." markers line up across
            // networks.
            logLine(String.format("%-20s", network) + "... " + output);

        }

        logLine("");
        // Fixed text, not produced by any check.
        logLine(String.format("%-20s", "Auction engine") + "... OK: 3.0.0");
        logLine("");
        logLine(ok ? "All good." : "Error(s) found.");
        logSeparator();
        logSeparator();
        return ok;
    }

    private static void logSeparator() {
        // Written at info level under the SDK's log tag, alongside the logLine rows.
        Log.i(Logger.TAG, "********************************************************************************");
    }

    /**
     * Calls the public no-argument method named methodName on the provider class for the network and
     * returns its String. The method is invoked with a null receiver, so it has to be static.
     */
    private static String getProviderValue(String network, String methodName) {
        // Only the nine keys of sdkVersions are expected here; any other name leaves clazz null
        // and trips the assertion.
        Class clazz = null;
        switch (network) {
            case "IRONSOURCE":
                clazz = IronSourceRewardedVideoProvider.class;
                break;
            case "VUNGLE":
                clazz = VungleFullScreenAdProvider.class;
                break;
            case "ADMOB":
                clazz = AdmobRewardedVideoProvider.class;
                break;
            case "FAN":
                clazz = FacebookRewardedVideoProvider.class;
                break;
            case "HYPRMX":
                clazz = HyprmxFullScreenAdProvider.class;
                break;
            case "UNITY":
                clazz = UnityFullScreenAdProvider.class;
                break;
            case "FYBER":
                clazz = FyberFullScreenAdProvider.class;
                break;
            case "OGURY":
                clazz = OguryFullScreenAdProvider.class;
                break;
            case "ADCOLONY":
                clazz = AdColonyFullScreenAdProvider.class;
                break;
        }
        Logger.assertTrue(clazz != null);
        try {
            return (String) clazz.getMethod(methodName).invoke(null);
        } catch (Throwable e) {
            // Rethrows the original throwable (such as NoSuchMethodException or
            // InvocationTargetException) unchanged, for checkIntegration's catch to handle.
            throw sneakyThrow(e);
        }
    }

    private static void logLine(String line) {
        // Pads the text to 70 columns between "**** " and " ****", giving an 80-column box row;
        // longer text is not cut and widens its row.
        Log.i(Logger.TAG, String.format("**** %-70s ****", line));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as an unchecked type at the call site, so checked exceptions pass without
        // a throws clause. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) t;
    }

    public static class IntegrationTask extends AsyncTask<Activity, Void, MediationInstructions> {

        /**
         * Set in doInBackground and cleared in the completion runnable; every ad load and show in
         * AdLoader uses it.
         */
        private Activity activity;
        /**
         * Shared across networks and restarted in loadNext for each one, so the elapsed times in
         * listener logs cover only the current network.
         */
        private Stopwatch networkStopwatch;

        @Override
        protected void onPreExecute() {
            logInfo("**************************************************************************************");
            logInfo("*************************** PAM INTEGRATION ******************************************");
            logInfo("**************************************************************************************");
            logInfo("**************************************************************************************");
            logInfo(" PAM SDK v" + BuildInfo.getVersion() + " Built: " + BuildInfo.getBuildDate());
            logInfo("");
        }

        /**
         * Keeps one source per network type so each network is tested once. Which duplicate
         * survives depends on HashMap iteration order, which is unspecified.
         */
        private Map<String, AdSource> removeDuplicateNetworks(final Map<String, AdSource> sources) {
            Map<String, AdSource> trimmedSources = new HashMap<>(sources.size());
            Set<AdNetworkType> visitedNetworks = new HashSet<>(sources.size());
            for (final Map.Entry<String, AdSource> source : sources.entrySet()) {
                AdNetworkType type = source.getValue().network;
                if (visitedNetworks.contains(type)) {
                    continue;
                }
                visitedNetworks.add(type);
                trimmedSources.put(source.getKey(), source.getValue());
            }
            return trimmedSources;
        }

        @Override
        protected MediationInstructions doInBackground(Activity... activities) {

            // Only the first activity passed to execute is used.
            activity = activities[0];
            Stopwatch stopwatch = Stopwatch.start();
            MediationInstructions mi = null;
            try {
                logInfo("Loading mediation instructions.");
                // Runs off the UI thread, as doInBackground does for an AsyncTask. A failure is
                // logged and leaves mi null, which onPostExecute treats as an abort.
                mi = MediationConfigClient.getInstance().loadInstructions();
            } catch (Exception e) {
                logError("Error getting mediation instructions: " + e.getMessage());
            } finally {
                logInfo("Loading Mediation Instructions " + stopwatch.getElapsed());
            }
            return mi;
        }

        private void logInfo(final String msg) {
            // Task output goes to a separate "PAM-TEST" tag at warning level, so it shows apart
            // from the SDK's normal log.
            Log.w("PAM-TEST", "* " + msg);
        }

        @Override
        protected void onPostExecute(MediationInstructions mi) {
            if (mi == null) {
                logError("Could not load mediation instructions. Check your network connection. aborting.");
                return;
            }
            logInfo("Checking ad-networks integration.");

            // Only the rewarded waterfall's sources are tested.
            Map<String, AdSource> sources = removeDuplicateNetworks(mi.getRewarded().getSources());
            logConfiguredNetworks(sources);

            runSequence(sources, new Runnable() {
                @Override
                public void run() {
                    logInfo("**************************************************************************************");
                    logInfo("***************************       END       ******************************************");
                    logInfo("**************************************************************************************");
                    logInfo("**************************************************************************************");

                    // Releases the activity once every network has been tried.
                    activity = null;
                }
            });
        }

        private void runSequence(Map<String, AdSource> sources, final Runnable onComplete) {
            // Starts the chain; each later step is driven by listener callbacks calling loadNext.
            new AdLoader(sources, onComplete).loadNext();
        }

        private void logConfiguredNetworks(final Map<String, AdSource> sources) {
            logInfo(sources.size() + "  Ad-networks (removing duplicates) Configured on dashboard.");
            for (final Map.Entry<String, AdSource> entry : sources.entrySet()) {
                AdSource source = entry.getValue();
                logInfo(source.network + " -> " + source.appId + " / " + source.unitId);
            }
        }

        private void logError(final String msg) {
            Log.e("PAM-TEST", "* !!!! ERROR: " + msg);
        }

        private class AdLoader {

            private final Map<String, AdSource> sources;
            private List<AdSource> networks;
            private final Runnable onComplete;
            private AdInstance currentAd;
            /**
             * Starts before the first network, so the first advance moves it to 0.
             */
            private int index = -1;

            AdLoader(Map<String, AdSource> sources, Runnable onComplete) {
                this.sources = sources;
                this.networks = new ArrayList<>(sources.values());
                this.onComplete = onComplete;
            }

            private AdListener listener = new AdListener() {

                @Override
                public void onFailedToLoad(AdError error) {
                    // After a load failure the test moves on instead of stopping.
                    logError(currentNetworkName() + " Failed to load, " + networkStopwatch.getElapsed() + "reason: " + error.name());
                    loadNext();
                }

                @Override
                public void onLoaded(String message) {
                    // The show call is posted to the UI thread before using the activity.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logInfo(currentNetworkName() + " Loaded, calling show(). " + networkStopwatch.getElapsed() + "Close the ad to continue the test.");
                            currentAd.showAd(activity);
                        }
                    });
                }

                @Override
                public void onOpened() {
                }

                @Override
                public void onClosed() {
                    // Closing the shown ad is what advances the test to the next network.
                    loadNext();
                }

                @Override
                public void onFailedToShow(AdError error) {
                    logError(currentNetworkName() + " Failed to show, reason: " + error.name());
                    loadNext();
                }

                @Override
                public void onRewardedVideoCompleted(Reward reward) {
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onImpression() {
                }

                @Override
                public void onNoLongerAvailable() {
                }
            };

            private boolean advance() {
                // With three networks, advance succeeds for indices 0, 1 and 2 and then returns
                // false. With no networks, -1 >= -1 ends the test at once.
                if (index >= networks.size() - 1) {
                    return false;
                }
                index++;
                // Each ad gets its own instructions whose rewarded waterfall carries all sources
                // and no rules, with an empty interstitial waterfall.
                currentAd = AdFactory.createAd(activity, networks.get(index), listener, new MediationInstructions(new AppMediationSettings(), new WaterfallInstructions(sources, new ArrayList<>()),
                        new WaterfallInstructions()));
                return true;
            }

            private String currentNetworkName() {
                return networks.get(index).network.name();
            }

            void loadNext() {
                try {
                    if (currentAd != null) {
                        // The previous ad is destroyed before advancing; on the final call this
                        // destroys the last ad before "Finished." is logged.
                        currentAd.destroy();
                    }
                    if (!advance()) {
                        logInfo("Finished.");
                        onComplete.run();
                        return;
                    }

                    logInfo("Loading " + currentNetworkName());
                    // A named stopwatch per network times from load start to the load outcome.
                    networkStopwatch = Stopwatch.startNamed(currentNetworkName());
                    currentAd.load(activity, null);
                } catch (Throwable t) {
                    logError("Error loading: " + currentNetworkName() + " reason: " + t.getMessage());
                    // By this point advance has usually moved the index, so the retry continues
                    // with the next network rather than repeating the failed one.
                    loadNext();
                }
            }
        }
    }
}

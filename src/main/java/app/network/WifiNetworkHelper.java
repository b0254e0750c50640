/*
 * Reports the current Wi-Fi name and whether a Wi-Fi network is connected. It uses system managers
 * fetched once from the application context and shared through one lazily created instance.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiNetworkHelper {
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public volatile static WifiNetworkHelper instance;

    public static WifiNetworkHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiNetworkHelper.class) {
                if (instance == null) {
                    instance = new WifiNetworkHelper(context);
                }
            }
        }
        return instance;
    }

    public WifiNetworkHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the SSID without surrounding quotes, cut to its first 15 characters plus "..." when
     * longer than 18, so a 20-character name becomes 18 characters. It returns an empty string
     * when there is no connection info or the SSID is empty.
     */
    public String getSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid.length() > 0) {
                if (ssid.charAt(0) == '"' && ssid.charAt(ssid.length()-1) == '"') {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                if (ssid.length() > 18) {
                    ssid = ssid.substring(0, 15) + "...";
                }
                return ssid;
            }
        }
        return "";
    }

    public boolean isWifiConnected() {
        // When Wi-Fi is switched off it is reported as not connected, without asking the
        // connectivity service.
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }

        NetworkInfo networkInfo = null;
        // Before Android M the type-based lookup is used; from M on, all networks are scanned and
        // the first one of Wi-Fi type is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } else {
            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null) {
                for (Network network : networks) {
                    NetworkInfo candidate = connectivityManager.getNetworkInfo(network);
                    if (candidate != null && candidate.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkInfo = candidate;
                        break;
                    }
                }
            }
        }
        // The network must be both connected and available.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
}

package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilalia.android.commonsdk.R;

/**
 * Tells whether the device is online, and tells the user when it is not.
 */
public class ConnectionHelper {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showNoConnection(Activity activity) {
        new MessageDialog(activity, "failure").show(R.string.no_internet_connection);
    }
}

/*
 * Shows short toast messages through one shared Toast built from the application context, and
 * writes the message to the log when no Toast exists.
 */
package ad.display2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil
{
    /**
     * show and showWithDuration do nothing unless this is true.
     */
    private static boolean enabled;
    private static Toast toast;

    @SuppressLint("ShowToast")
    private static Toast obtainToast(final Context context)
    {
        if (context == null)
        {
            // With a null context, the Toast from the last call is reused, which is null if none
            // was ever built.
            return toast;
        }
        // A new Toast is built on every call with a non-null context, replacing the cached one.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    public static void show(final Context context, final String message)
    {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }


    public static void showWithDuration(Context context, String message, final int duration)
    {
        if (!enabled)
        {
            return;
        }

        final Toast toast = obtainToast(context);
        if (toast != null)
        {
            toast.setDuration(duration);
            toast.setText(String.valueOf(message));
            toast.show();
        } else
        {
            Log.i("TToast", "toast msg: " + message);
        }
    }
}

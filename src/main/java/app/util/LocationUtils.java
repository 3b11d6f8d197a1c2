/*
 * Finds the device's position from the last known fixes of the enabled location providers. It then
 * resolves that position to a country code and locality through Geocoder and packs the result into
 * a Region. getLocation serves the first successful result from a static cache, while
 * fetchLocation queries again on every call. If either location permission is missing, or no
 * provider has a fix, fetchLocation returns an empty Region and caches nothing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import app.model.Marker;
import app.model.Region;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    private static Region cachedLocation;

    static {
        new ArrayList<>();
        new Marker();
        cachedLocation = null;
    }

    public static Region getLocation(Context context) {
        if (cachedLocation != null) {
            return cachedLocation;
        }
        return fetchLocation(context);
    }

    @SuppressLint("MissingPermission")
    public static Region fetchLocation(Context context) {
        Region location = new Region();
        // Both coarse and fine permission must be granted; these checks guard the
        // getLastKnownLocation calls below.
        if (!PermissionChecker.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                || !PermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return location;
        }
        // 获取定位服务
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 获取当前可用的位置控制器
        List<String> list = locationManager.getProviders(true);
        Location l = null;

        if (list != null && !list.isEmpty()) {
            // 遍历，得到当前定位
            for (String provider : list) {
                // 获取Location
                Location location_ = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the smallest accuracy radius. For example, gps at 8 m beats
                // network at 40 m, and on a tie the earlier provider stays.
                if (location_ != null) {
                    if (l == null) {
                        l = location_;
                    } else if (location_.getAccuracy() < l.getAccuracy()) {
                        l = location_;
                    }
                }
            }
        }
        if (l == null) {
            return location;
        }
        // The zoom is derived from the chosen fix's accuracy radius before its coordinates are
        // copied in.
        location.adjustZoom(l.getAccuracy());
        location.getCoordinates().setLatitude(l.getLatitude());
        location.getCoordinates().setLongitude(l.getLongitude());
        // 然后可以根据经纬度获取地名位置
        Geocoder gc = new Geocoder(context);
        List<Address> addressList = null;
        try {
            // Asks for at most one address. An IOException is caught, so the coordinates alone are
            // still cached and returned.
            addressList = gc.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                if (address.getCountryName() != null) {
                    location.setCountry(address.getCountryCode());
                }
                location.setLabel(address.getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cachedLocation = location;
        return location;
    }

}

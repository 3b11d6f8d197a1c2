/*
 * Plain model of a named place: a country code defaulting to "CN", a label defaulting to empty,
 * and coordinate and network-quality objects made on first access.
 */
package app.model;

public class Region {
    String country = "CN"; /* 地区所拥有的国家 */
    String label = ""; /* 地区名 */
    private Coordinates coordinates;
    private NetworkInfo networkInfo;
    public String getLabel() {
        return label;
    }

    public void adjustZoom(float currenZoom) {}

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Coordinates getCoordinates() {
        // Callers always get the same non-null instance and set latitude and longitude on it
        // directly.
        if(coordinates == null)
            coordinates = new Coordinates();
        return coordinates;
    }

    /** Created on first call like the coordinates; the network quality of the place. */
    public NetworkInfo getNetworkInfo() {
        if (networkInfo == null)
            networkInfo = new NetworkInfo();
        return networkInfo;
    }

    /** Round-trip delay and loss rate; both start at 0.0 until measured. */
    public static class NetworkInfo {
        /**
         * Package-private with no setter here, so only code in app.model can change these values.
         */
        double delay;
        double lossRate;

        public double getDelay() {
            return delay;
        }

        public double getLossRate() {
            return lossRate;
        }
    }

    /**
     * Inner, not static, so each Coordinates belongs to one Region and is created through it; both
     * values start at 0.0.
     */
    public class Coordinates {
        double latitude = 0.0; /* 纬度 */
        double longitude = 0.0; /* 经度 */

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}

// Part of the AMap stand-ins (AMap's server and location): the places table amap/places.tsv on the class path
// (name, street address, lat, lng, province, city, city code, ad code, district, parent), which answers POI search,
// reverse geocoding and the place names of a location fix; plus the distance and speed the route stand-ins use.
// See README, Stand-ins.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    /** Plain driving speed for durations: 30 km/h, in metres per second. */
    public static final double DRIVING_SPEED = 30 / 3.6;

    public static final class Place {
        public final String name, address, province, city, cityCode, adCode, district, parent;
        public final double lat, lng;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            lat = Double.parseDouble(f[2]);
            lng = Double.parseDouble(f[3]);
            province = f[4];
            city = f[5];
            cityCode = f[6];
            adCode = f[7];
            district = f[8];
            parent = f.length > 9 ? f[9] : "";
        }

        /** Province, city, district and street, without repeating a municipality's name. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + address;
        }

        /** A sub-place's own name: the part in brackets, "杭州东站(西广场)" gives "西广场". */
        public String subName() {
            int open = name.indexOf('(');
            return open >= 0 && name.endsWith(")") ? name.substring(open + 1, name.length() - 1) : name;
        }
    }

    private static List<Place> all;

    private static synchronized List<Place> all() {
        if (all != null) return all;
        List<Place> list = new ArrayList<>();
        try (InputStream in = Places.class.getResourceAsStream("/amap/places.tsv")) {
            if (in == null) throw new IllegalStateException("amap/places.tsv is not on the class path");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                list.add(new Place(line.split("\t")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read amap/places.tsv", e);
        }
        all = Collections.unmodifiableList(list);
        return all;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static Place nearest(double lat, double lng) {
        List<Place> near = near(lat, lng, 0, 1);
        return near.isEmpty() ? null : near.get(0);
    }

    /** The places within radius metres, nearest first, at most max of them; the nearest one if none is that close. */
    public static List<Place> near(final double lat, final double lng, double radius, int max) {
        List<Place> sorted = new ArrayList<>(all());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        List<Place> result = new ArrayList<>();
        for (Place p : sorted) {
            if (result.size() >= max || (!result.isEmpty() && distance(lat, lng, p.lat, p.lng) > radius)) break;
            result.add(p);
        }
        return result;
    }

    /**
     * The places whose name (or else address) holds the keyword, in the given city (a city name with or without
     * "市", a city code or an ad code; a city the table does not know, or "", means the whole table): exact names
     * first, then names that start with the keyword, names that hold it, addresses that hold it.
     */
    public static List<Place> search(String keyword, String city) {
        final String key = keyword == null ? "" : keyword.trim();
        String town = city == null ? "" : city.trim();
        boolean known = false;
        for (Place p : all()) known |= inTown(p, town);
        List<Place> found = new ArrayList<>();
        if (key.isEmpty()) return found;
        for (Place p : all()) {
            if (rank(p, key) >= 0 && (!known || inTown(p, town))) found.add(p);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return rank(a, key) - rank(b, key);
            }
        });
        return found;
    }

    private static int rank(Place p, String key) {
        return p.name.equals(key) ? 0 : p.name.startsWith(key) ? 1 : p.name.contains(key) ? 2
                : p.fullAddress().contains(key) ? 3 : -1;
    }

    private static boolean inTown(Place p, String town) {
        if (town.isEmpty()) return false;
        String name = town.replaceAll("市$", "");
        return p.city.replaceAll("市$", "").equals(name) || p.cityCode.equals(town)
                || (town.matches("\\d{6}") && p.adCode.startsWith(town.substring(0, 4)));
    }

    /** The sub-places (rows whose parent is this place's name). */
    public static List<Place> subsOf(Place place) {
        List<Place> subs = new ArrayList<>();
        for (Place p : all()) {
            if (p.parent.equals(place.name)) subs.add(p);
        }
        return subs;
    }
}

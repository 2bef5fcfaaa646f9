// Stand-in for AMap's geocode result (AMap's server); only named as a parameter type; see README, Stand-ins.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

// Stand-in for AMap's WalkRouteResult (AMap's server); only named as a parameter type; see README, Stand-ins.
package com.amap.api.services.route;

public class WalkRouteResult {
}

/** Stand-in for AMap's search SDK (com.amap.api.services.geocoder, not available here): a forward-geocoding answer (never asked for). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

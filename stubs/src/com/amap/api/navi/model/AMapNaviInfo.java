/** Stand-in for AMap's navigation SDK (com.amap.api.navi.model, not available here): guidance info (never sent here). */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}

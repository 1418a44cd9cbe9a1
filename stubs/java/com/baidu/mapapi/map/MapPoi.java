// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi.map;

/**
 * A point of interest on the base map. The stand-in has no base map, so none is ever clicked.
 */
public class MapPoi {
}

// Stand-in for the Baidu map SDK: a point of interest; the plain map has none, so none is ever passed.
package com.baidu.mapapi.map;

public final class MapPoi {
}

/*
 * Public fields hold map URLs, detail text, SVG text and its extent numbers.
 */
package com.selnevex.model;

import java.util.List;

public class Gis
{
    public String GisUrl;
    public String ProjectMapDetail;
    public String ProjectMapUrl;
    public String svg_xml;
    public List<Double> svg_extent;
}

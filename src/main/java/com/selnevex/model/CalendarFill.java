/*
 * Turns a status word into a fixed hex colour string and stores it together with a free-form range
 * string.
 */
package com.selnevex.model;

public class CalendarFill
{   
    private String fillColor;
    
    private String range;

    public String getFillColor()
    {
        return fillColor;
    }

    /**
     * Matching ignores case, so normal and NORMAL give the same colour. Any word outside the five
     * listed falls through to #ffffff, and a null argument throws NullPointerException at the
     * first comparison.
     */
    public void setFillColor(String fillColor)
    {
        if(fillColor.equalsIgnoreCase("None"))
        {
            this.fillColor = "#b9b9b9";
        }
        else if(fillColor.equalsIgnoreCase("Normal"))
        {
            this.fillColor = "#41b41e";
        }
        else if(fillColor.equalsIgnoreCase("Yellow"))
        {
            this.fillColor = "#fff000";
        }
        else if(fillColor.equalsIgnoreCase("Orange"))
        {
            this.fillColor = "#ff8000";
        }
        else if(fillColor.equalsIgnoreCase("Red"))
        {
            this.fillColor = "#fa140a";
        }
        else
        {
            this.fillColor = "#ffffff";
        }
    }

    public String getRange()
    {
        return range;
    }

    public void setRange(String range)
    {
        this.range = range;
    }
}

/*
 * Holds a login reply as two Strings, a validity flag kept as text and a context string, each
 * passed through unchanged.
 */
package com.selnevex.model;

public class LoginResult
{
    private String isValid;

    private String context;

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public String getIsValid()
    {
        return isValid;
    }

    public void setIsValid(String isValid)
    {
        this.isValid = isValid;
    }

}

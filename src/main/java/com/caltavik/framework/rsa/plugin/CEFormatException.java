/*
 * An IOException subtype that only passes its message to the superclass.
 */
package com.caltavik.framework.rsa.plugin;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException (String mesg)
    {
        super (mesg);
    }
}

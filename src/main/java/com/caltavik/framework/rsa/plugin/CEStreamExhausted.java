/*
 * An IOException subtype that is built with no message and no cause.
 */
package com.caltavik.framework.rsa.plugin;

import java.io.IOException;

public class CEStreamExhausted  extends IOException
{
    public CEStreamExhausted ()
    {
        super ();
    }
}

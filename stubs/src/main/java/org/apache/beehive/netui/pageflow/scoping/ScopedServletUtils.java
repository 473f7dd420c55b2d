/*
 * Stand-in for the page flow runtime's scoping utilities, of which the adapter calls one method.
 */
package org.apache.beehive.netui.pageflow.scoping;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;

public class ScopedServletUtils
{
    /**
     * The outermost request: wrapper layers are unwrapped down to the request the container made.
     */
    public static ServletRequest getOuterServletRequest( ServletRequest request )
    {
        while ( request instanceof ServletRequestWrapper )
            request = ( (ServletRequestWrapper)request ).getRequest();

        return request;
    }
}

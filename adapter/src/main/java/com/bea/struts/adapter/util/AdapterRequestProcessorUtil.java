package com.bea.struts.adapter.util;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AdapterRequestProcessorUtil {

    /**
     * Forwards with the request's own dispatcher, so the host sees the forward on the request it
     * handed in. Returns false when the request gives no dispatcher for the uri.
     */
    public static boolean forwardUsingRequest(String uri, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        RequestDispatcher rd = request.getRequestDispatcher(uri);

        if (rd == null)
            return false;

        rd.forward(request, response);
        return true;
    }
}

package com.bea.struts.adapter.action;

import com.bea.struts.adapter.util.AdapterRequestProcessorUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;

/**
 * This class performs the same function as the standard Struts request processor, plus it
 * notifies the action listener registrar after each action has been performed.
 *
 * Forwards are performed through AdapterRequestProcessorUtil by overriding doForward.
 */
public class AdapterRequestProcessor
        extends RequestProcessor {
    protected void doForward(String uri, HttpServletRequest request,
                             HttpServletResponse response)
            throws IOException, ServletException {
        // A false result from the utility is not thrown as an exception. It is answered with a 500
        // response that carries the internal "requestDispatcher" message for the uri.
        boolean forwardSucceeded = AdapterRequestProcessorUtil.forwardUsingRequest(uri, request, response);

        // if the forward failed then send an error.
        if (!forwardSucceeded) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    getInternal().getMessage("requestDispatcher", uri));
            return;
        }
    }

        protected ActionForward processActionPerform(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Action action, ActionForm actionForm, ActionMapping actionMapping) throws IOException, ServletException {
                ActionForward ret = super.processActionPerform(httpServletRequest, httpServletResponse, action, actionForm, actionMapping);

                // The listener runs only after the action has returned normally, so an exception
                // from the action skips it. The forward passes through unchanged.
                StrutsActionListenerRegistrar.getInstance().actionHappened(httpServletRequest, httpServletResponse, action, actionForm, actionMapping);

                return ret;


        }

}

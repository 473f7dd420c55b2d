package com.bea.struts.adapter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Told by the StrutsActionListenerRegistrar after each Struts action has been performed.
 */
public interface StrutsActionListener {
    void actionHappened(HttpServletRequest request, HttpServletResponse response, Action action, ActionForm form, ActionMapping mapping);
}

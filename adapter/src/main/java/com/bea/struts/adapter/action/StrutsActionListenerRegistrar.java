package com.bea.struts.adapter.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The one registrar shared by every request processor. Host code adds its listeners here; each is
 * told of every action, in the order added.
 */
public class StrutsActionListenerRegistrar {
    private static final StrutsActionListenerRegistrar instance = new StrutsActionListenerRegistrar();

    private final List<StrutsActionListener> listeners = new CopyOnWriteArrayList<StrutsActionListener>();

    public static StrutsActionListenerRegistrar getInstance() {
        return instance;
    }

    public void addActionListener(StrutsActionListener listener) {
        listeners.add(listener);
    }

    public void actionHappened(HttpServletRequest request, HttpServletResponse response, Action action, ActionForm form, ActionMapping mapping) {
        for (StrutsActionListener listener : listeners)
            listener.actionHappened(request, response, action, form, mapping);
    }
}

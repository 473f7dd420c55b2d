/*
 * Runs a one-mapping Struts module through AdapterRequestProcessor and checks three outcomes of an
 * action. A successful forward goes through the request's own dispatcher and tells the shared
 * listener registrar. A forward that finds no dispatcher ends in a 500. A failing action's
 * exception reaches the caller without any listener being told. process builds the module, mapping
 * and processor fresh for each call, so the only state carried between tests is the registrar
 * singleton.
 */
package com.bea.struts.adapter.action;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class AdapterRequestProcessorTest {
    public static class ForwardingAction extends Action {
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
            return mapping.findForward("ok");
        }
    }

    public static class FailingAction extends Action {
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
            throw new IllegalStateException("action failed");
        }
    }

    private final List<String> told = new ArrayList<String>();

    @Before
    public void registerListener() {
        StrutsActionListenerRegistrar.getInstance().addActionListener(new StrutsActionListener() {
            public void actionHappened(HttpServletRequest request, HttpServletResponse response, Action action, ActionForm form, ActionMapping mapping) {
                told.add(mapping.getPath());
            }
        });
    }

    /**
     * Maps "/go" to the given action class, with one forward "ok" to "/page.jsp". It then
     * processes the request as a call to "/go" and returns the response for inspection.
     */
    private MockHttpServletResponse process(Class actionType, MockHttpServletRequest request) throws Exception {
        ModuleConfigImpl config = new ModuleConfigImpl("");
        ActionMapping mapping = new ActionMapping();
        mapping.setPath("/go");
        mapping.setType(actionType.getName());
        mapping.addForwardConfig(new ActionForward("ok", "/page.jsp", false));
        config.addActionConfig(mapping);

        AdapterRequestProcessor processor = new AdapterRequestProcessor();
        // initInternal is protected, so an anonymous subclass runs it from an instance initializer
        // before the servlet is handed to the processor.
        processor.init(new ActionServlet() {{ initInternal(); }}, config);
        request.setPathInfo("/go");
        // Puts the module on the request under the key Struts uses for the current module.
        request.setAttribute(Globals.MODULE_KEY, config);
        MockHttpServletResponse response = new MockHttpServletResponse();
        processor.process(request, response);
        return response;
    }

    @Test
    public void actionTellsListenersAndForwardsThroughTheRequest() throws Exception {
        MockHttpServletResponse response = process(ForwardingAction.class, new MockHttpServletRequest());

        assertEquals("/page.jsp", response.getForwardedUrl());
        // Exactly one entry shows the listener was told once, with the mapping that ran.
        assertEquals(1, told.size());
        assertEquals("/go", told.get(0));
    }

    @Test
    public void forwardWithoutDispatcherAnswers500() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest() {
            public RequestDispatcher getRequestDispatcher(String path) {
                return null;
            }
        };
        MockHttpServletResponse response = process(ForwardingAction.class, request);

        // With no dispatcher, the processor answers 500 with this message and forwards nowhere,
        // instead of throwing.
        assertEquals(500, response.getStatus());
        assertEquals("Cannot get request dispatcher for path /page.jsp", response.getErrorMessage());
        assertNull(response.getForwardedUrl());
    }

    @Test
    public void failingActionTellsNoListener() throws Exception {
        try {
            process(FailingAction.class, new MockHttpServletRequest());
            // fail throws an AssertionError, which is not a ServletException, so it escapes the
            // catch below and fails the test.
            fail("the action's exception must pass through");
        } catch (ServletException e) {
            // The action's IllegalStateException arrives wrapped in a ServletException. The empty
            // list shows that listeners are told only after an action that returns.
            assertEquals(0, told.size());
        }
    }
}

/*
 * Checks InternalUtils' request and context helpers against Spring's servlet mocks. It covers
 * which servlet path counts while an include is in progress, and how a module and its message
 * resources are selected onto a request. It also covers where the current form is looked up, and
 * how the servlet context, session and action servlet are found through wrappers. Module prefixes
 * and action URLs derived from paths are checked last. Each test uses the context and request
 * fields, which JUnit builds anew per test.
 */
package com.bea.struts.adapter.framework;

import javax.servlet.ServletRequestWrapper;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.MessageResourcesConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.apache.struts.util.MessageResources;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class InternalUtilsTest
{
    private MockServletContext context = new MockServletContext();
    private MockHttpServletRequest request = new MockHttpServletRequest( context );

    @Test
    public void includeServletPathIsIgnoredWhileAnyLevelIsSet()
    {
        request.setServletPath( "/outer.do" );
        // The include attribute wins by default, so the included page's path is returned rather
        // than the outer servlet path.
        request.setAttribute( "javax.servlet.include.servlet_path", "/inner.jsp" );
        assertEquals( "/inner.jsp", InternalUtils.getDecodedServletPath( request ) );

        // The ignore setting counts levels: true, true, false leaves the count at 1, so the
        // include path is still ignored. The next false brings it to 0 and the include path
        // returns.
        InternalUtils.setIgnoreIncludeServletPath( request, true );
        InternalUtils.setIgnoreIncludeServletPath( request, true );
        InternalUtils.setIgnoreIncludeServletPath( request, false );
        assertEquals( "/outer.do", InternalUtils.getDecodedServletPath( request ) );

        InternalUtils.setIgnoreIncludeServletPath( request, false );
        assertEquals( "/inner.jsp", InternalUtils.getDecodedServletPath( request ) );
    }

    @Test
    public void selectModuleSetsModuleAndItsMessages()
    {
        ModuleConfigImpl admin = new ModuleConfigImpl( "/admin" );
        MessageResourcesConfig messages = new MessageResourcesConfig();
        messages.setKey( "msgs" );
        admin.addMessageResourcesConfig( messages );
        // Modules are found in the context under the module key followed by the prefix.
        context.setAttribute( Globals.MODULE_KEY + "/admin", admin );
        MessageResources resources = MessageResources.getMessageResources( "org.apache.struts.action.ActionResources" );
        // Message resources sit in the context under their key plus the module prefix ("msgs" +
        // "/admin"). selectModule copies them to the request under the bare key "msgs".
        context.setAttribute( "msgs/admin", resources );

        assertSame( admin, InternalUtils.selectModule( "/admin", request, context ) );
        assertSame( admin, request.getAttribute( Globals.MODULE_KEY ) );
        assertSame( resources, request.getAttribute( "msgs" ) );

        // An unknown prefix gives null and also clears the module set on the request by the
        // previous call.
        assertNull( InternalUtils.selectModule( "/unknown", request, context ) );
        assertNull( request.getAttribute( Globals.MODULE_KEY ) );
    }

    @Test
    public void currentFormComesFromTheMappingsScope()
    {
        ActionMapping mapping = new ActionMapping();
        // The form is looked up under the mapping's attribute name, in the mapping's scope.
        mapping.setAttribute( "form" );
        mapping.setScope( "request" );
        request.setAttribute( Globals.MAPPING_KEY, mapping );
        ActionForm form = new DynaActionForm();
        request.setAttribute( "form", form );
        assertSame( mapping, InternalUtils.getCurrentActionMapping( request ) );
        assertSame( form, InternalUtils.getCurrentActionForm( request ) );

        mapping.setScope( "session" );
        // With session scope and no session the lookup yields null, and the check after it shows
        // no session was created to look.
        assertNull( InternalUtils.getCurrentActionForm( request ) );
        assertNull( request.getSession( false ) );

        // getSession() with no argument creates the session, after which the same form is found
        // there.
        request.getSession().setAttribute( "form", form );
        assertSame( form, InternalUtils.getCurrentActionForm( request ) );
    }

    @Test
    public void contextAndSessionLookups()
    {
        ServletRequestWrapper inner = new ServletRequestWrapper( request );
        // The context is set through the inner wrapper, and the lookup through an outer wrapper
        // still finds it, so the lookup reaches through both wrappers.
        InternalUtils.setServletContext( inner, context );
        assertSame( context, InternalUtils.getServletContext( new ServletRequestWrapper( inner ) ) );
        // A plain ServletRequestWrapper is not an HTTP request, so no session is returned even
        // when creation is asked for.
        assertNull( InternalUtils.getHttpSession( inner, true ) );

        MockServletContext sessionContext = new MockServletContext();
        request.setSession( new MockHttpSession( sessionContext ) );
        // Once the request has a session, the session's context is returned rather than the
        // context the request was built with.
        assertSame( sessionContext, InternalUtils.getServletContext( request ) );

        ActionServlet servlet = new ActionServlet();
        context.setAttribute( Globals.ACTION_SERVLET_KEY, servlet );
        assertSame( servlet, InternalUtils.getActionServlet( context ) );
        // A null context yields null rather than an exception.
        assertNull( InternalUtils.getActionServlet( null ) );

        // A multipart wrapper is peeled to the request it wraps; any other wrapper comes back as
        // the same object.
        assertSame( request, InternalUtils.unwrapMultipart( new MultipartRequestWrapper( request ) ) );
        assertSame( inner, InternalUtils.unwrapMultipart( inner ) );
    }

    @Test
    public void uriAndModuleHelpers()
    {
        // The first path segment counts as the module only when more segments follow:
        // "/app/page.do" gives "/app", and "/page.do" gives "".
        assertEquals( "/app", InternalUtils.getModulePathForRelativeURI( "/app/page.do" ) );
        assertEquals( "", InternalUtils.getModulePathForRelativeURI( "/page.do" ) );

        context.setAttribute( Globals.MODULE_PREFIXES_KEY, new String[] { "/admin" } );
        // Module names come from the prefixes stored in the context; a path under no listed prefix
        // belongs to the default module "".
        assertEquals( "/admin", InternalUtils.getModuleName( "/admin/list.do", context ) );
        assertEquals( "", InternalUtils.getModuleName( "/other/list.do", context ) );

        context.setAttribute( Globals.MODULE_KEY, new ModuleConfigImpl( "" ) );
        context.setAttribute( Globals.SERVLET_KEY, "*.do" );
        request.setContextPath( "/app" );
        // Built from the context path, the action and the extension of the "*.do" servlet mapping:
        // "/app" + "/go" + ".do".
        assertEquals( "/app/go.do", InternalUtils.getActionMappingUrl( "/go", new MockPageContext( context, request ) ) );
    }
}

package com.bea.struts.adapter.framework;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.MessageResourcesConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleUtils;

public class InternalUtils
{

    /**
     * Every attribute this class stores starts with this prefix, so its names cannot collide with
     * Struts or container attribute names.
     */
    public static final String ATTR_PREFIX = "_wlp_struts:";

    private static final String IGNORE_INCLUDE_SERVLET_PATH_ATTR 
        = ATTR_PREFIX + "ignoreIncludeServletPath";

    private static final String SERVLET_CONTEXT_ATTR
        = ATTR_PREFIX + "servletContext";


    /**
     * Get the servlet path (from the HttpServletRequest) for the current
     * client request, decoded into a reliable String format.  Basically this
     * method just handles the work necessary to deal with the
     * <code>javax.servlet.include.servlet_path</code> attribute if necessary.
     *
     * @return the path of the servlet, as a String
     */
    public static String getDecodedServletPath( HttpServletRequest request )
    {
        // While the ignore level is set, the
        // "javax.servlet.include.servlet_path" request attribute is ignored.
        if ( ignoreIncludeServletPath( request ) )
            return request.getServletPath();

        // When the request reaches here through an include, the container sets this attribute to
        // the included servlet path, and that path takes precedence over the request's own servlet
        // path.
        String servletPath = (String)request.getAttribute( "javax.servlet.include.servlet_path" );

        if ( servletPath == null )
            servletPath = request.getServletPath();

        return servletPath;
    }

    /**
     * <p> This method can be used to increase (<code>ignore == true</code>)
     * or decrease (<code>ignore == false</code>) the ignore level of the
     * {@link #ignoreIncludeServletPath ignoreIncludeServletPath()}
     * value, which tells whether or not to ignore the Servlet path include
     * attribute. There are multiple levels of call because calls can be nested.</p>
     *
     * @param request a <code>ServletRequest</code>
     * @param ignore a flag which tells whether to increase or decrease the
     *               ignore level.
     */
    public static void setIgnoreIncludeServletPath( ServletRequest request, boolean ignore )
    {
        // The level is kept as a request attribute so that nested callers share one counter. Each
        // true call must be matched by one false call.
        Integer level = (Integer)request.getAttribute( IGNORE_INCLUDE_SERVLET_PATH_ATTR );

        if ( ignore )
        {
            if ( level == null )
                level = new Integer( 0 );

            request.setAttribute( IGNORE_INCLUDE_SERVLET_PATH_ATTR, new Integer( level.intValue() + 1 ) );
        }
        else
        {
            // A decrement with no prior increment is an imbalanced call. With assertions disabled,
            // it fails with a NullPointerException on level.
            assert level != null : "call to setIgnoreIncludeServletPath() was imbalanced";

            level = new Integer( level.intValue() - 1 );

            // The attribute is removed at zero because ignoreIncludeServletPath only tests for its
            // presence. Storing an Integer of 0 would keep the include path ignored.
            if ( level.intValue() == 0 )
                request.removeAttribute( IGNORE_INCLUDE_SERVLET_PATH_ATTR );
            else
                request.setAttribute( IGNORE_INCLUDE_SERVLET_PATH_ATTR, level );
        }
    }

    /**
     * <p> This method returns <b>true</b> if the implementation should ignore
     * the Servlet path sent in the include attribute 
     * (e.g., <code>javax.servlet.include.servlet_path</code>).</p>
     *
     * <p> This is <b>true</b> ONLY when the ignore level attribute set by
     * {@link #setIgnoreIncludeServletPath setIgnoreIncludeServletPath(true)} exists.</p>
     *
     * @param request a <code>ServletRequest</code>
     * @return <b>true</b> if that attribute is set, else <code>false</code>.
     */
    public static boolean ignoreIncludeServletPath( ServletRequest request )
    {
        return request.getAttribute( IGNORE_INCLUDE_SERVLET_PATH_ATTR ) != null;
    }

    /**
     * Convenience method to ensure that a specified module is selected.
     * This sets the module-related request attributes accordingly.
     * @param modulePrefix
     *          the module whose properties should be selected
     * @param request
     *                  the servlet request
     * @param servletContext
     *                  the servlet context for the page flow
     * @return a <code>ModuleConfig</code> representing the selected module
     */
    public static ModuleConfig selectModule( String modulePrefix, HttpServletRequest request, ServletContext servletContext )
    {
        ModuleConfig moduleConfig = ModuleUtils.getInstance().getModuleConfig( modulePrefix, servletContext );

        // An unknown prefix also clears any previously selected module, so callers never see a
        // stale module.
        if ( moduleConfig == null )
        {
            request.removeAttribute( Globals.MODULE_KEY );
            return null;
        }

        // This is an identity check. If the module is already selected, its message resources were
        // published with it, so that loop is skipped.
        if ( request.getAttribute( Globals.MODULE_KEY ) == moduleConfig )
            return moduleConfig;

        request.setAttribute( Globals.MODULE_KEY, moduleConfig );

        MessageResourcesConfig[] mrConfig = moduleConfig.findMessageResourcesConfigs();

        for ( int i = 0; i < mrConfig.length; i++ )
        {
            String key = mrConfig[ i ].getKey();
            // Module resources are stored in the context under key plus prefix. For example, key
            // "msgs" with prefix "/admin" is looked up as "msgs/admin".
            MessageResources resources = (MessageResources)servletContext.getAttribute( key + modulePrefix );

            // The key is removed when the bundle is absent, so the previously selected module's
            // bundle cannot remain visible under the same key.
            if ( resources != null )
                request.setAttribute( key, resources );
            else
                request.removeAttribute( key );
        }

        return moduleConfig;
    }

    /**
     * Get the ActionMapping for the current Struts action.
     * @param request
     *          the servlet request
     * @return the current Struts ActionMapping
     */
    public static ActionMapping getCurrentActionMapping( ServletRequest request )
    {
        return (ActionMapping)request.getAttribute( Globals.MAPPING_KEY );
    }

    public static ActionForm getCurrentActionForm( ServletRequest request )
    {
        ActionMapping mapping = getCurrentActionMapping( request );
        // The mapping's attribute is the form bean's attribute name. It is null when the action
        // has no form, and then no form is returned.
        String form = (mapping != null) ? mapping.getAttribute() : null;

        if ( form == null )
            return null;

        // Any scope other than "request" is treated as session scope. Reading it never creates a
        // session.
        if ( "request".equals( mapping.getScope() ) )
            return (ActionForm)request.getAttribute( form );
        else
        {
            HttpSession session = getHttpSession( request, false );
            return session != null ? (ActionForm)session.getAttribute( form ) : null;
        }
    }

    public static HttpSession getHttpSession( ServletRequest request, boolean create )
    {
        // A non-HTTP request has no session and yields null.
        return !(request instanceof HttpServletRequest)
                ? null
                : ((HttpServletRequest)request).getSession( create );
    }

    /**
     * Stores the servlet context on the outer request.
     * @param request
     *          the current servlet request
     * @param context
     *          the servlet context to store
     */
    public static void setServletContext( ServletRequest request, ServletContext context )
    {
        // The context is stored on the outer request so that it stays visible from scoped or
        // wrapped inner requests.
        ScopedServletUtils.getOuterServletRequest( request ).setAttribute( SERVLET_CONTEXT_ATTR, context );
    }

    /**
     * Returns the servlet context for the current request.  If a session exists, this is the
     * servlet context associated with the session; otherwise it is the context stored on the
     * outer request by {@link #setServletContext}.
     * @param req
     *          the current servlet request
     * @return the servlet context
     */
    public static ServletContext getServletContext( ServletRequest req )
    {
        HttpSession session = getHttpSession( req, false );

        // The session's context is preferred. Without a session, the result is null unless
        // setServletContext was called on the same outer request.
        return (session != null) ? session.getServletContext()
                                 : (ServletContext)ScopedServletUtils.getOuterServletRequest( req ).getAttribute( SERVLET_CONTEXT_ATTR );
    }

    /**
     * Get the original ServletRequest implementation.  If the request is a
     * MultipartRequestWrapper, this method returns the wrapped request; otherwise
     * the request itself.
     * @param request
     *          the ServletRequest
     * @return the unwrapped ServletRequest
     */
    public static ServletRequest unwrapMultipart( ServletRequest request )
    {
        if ( request instanceof MultipartRequestWrapper )
        {
            MultipartRequestWrapper wrapper = (MultipartRequestWrapper)request;
            request = wrapper.getRequest();
        }

        return request;
    }


    /**
     * Returns the module path for a URI, i.e. the URI up to (not including) its last slash.
     * @param uri
     *          the uri, starting with '/'
     * @return the path to the module for the uri.
     */
    public static String getModulePathForRelativeURI( String uri )
    {
        if ( uri == null )
            return null;

        assert uri.length() > 0;
        assert uri.charAt( 0 ) == '/' : uri;

        int slash = uri.lastIndexOf( '/' );
        // "/app/page.do" becomes "/app", and "/page.do" becomes "", the root module. The leading
        // slash guarantees that lastIndexOf finds an index.
        uri = uri.substring( 0, slash );

        return uri;
    }

    public static ActionServlet getActionServlet( ServletContext context )
    {
        // A null context yields null rather than failing.
        if ( context == null )
            return null;

        return (ActionServlet)context.getAttribute( Globals.ACTION_SERVLET_KEY );
    }

    /**
     * Constructs the Action-mapping-based URL for a specified Struts action.
     * @param action
     *          a Struts action
     * @param pageContext
     *          the PageContext from which to determine the URL
     * @return the appropriate Action-mapping-based URL for the specified action.
     */

    public static String getActionMappingUrl( String action, PageContext pageContext )
    {
        return TagUtils.getInstance().getActionMappingURL( action, pageContext );
    }

    public static String getModuleName( String uri, ServletContext context )
    {
        return ModuleUtils.getInstance().getModuleName( uri, context );
    }

}

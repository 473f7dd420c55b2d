/*
 * Routes name and URL rewriting through a URLRewriter kept as a request attribute, using one
 * shared DefaultURLRewriter when the request carries none. Callers attach a rewriter with
 * registerURLRewriter and detach it with unregisterURLRewriter, which hands back the removed
 * instance. rewriteURL can also pass the rewritten URL through the response's encodeURL.
 * getActionMappingName is a separate string helper that turns an action into a mapping path.
 */
package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/*
 * Rewrites names and URLs through the URLRewriter registered on the request,
 * falling back to a default rewriter when none is registered.
 */
public class URLRewriterService {

	/**
	 * A single instance shared by every request and thread, used whenever the request has no
	 * registered rewriter.
	 */
	private static URLRewriter defaultRewriter = new DefaultURLRewriter();
	private static String URL_REWRITER_KEY = "portal_struts_url_rewriter";

	/**
	 * Builds a new instance on each call rather than returning the shared defaultRewriter.
	 */
	public static final URLRewriter getDefaultRewriter() {
		return new DefaultURLRewriter();
	}

	public static String rewriteName(ServletContext context, ServletRequest request, String name)
	{
		URLRewriter rewriter = getRewriter(request);
		String rewrittenName = null;

		if (rewriter != null)
        {
            rewrittenName =  rewriter.rewriteName(context, request, name);
        }
        else
        {
            rewrittenName = defaultRewriter.rewriteName(context, request, name);
        }
		return rewrittenName;
	}

	public static String rewriteURL(ServletContext context,
									ServletRequest request,
									ServletResponse response,
									String url,
									String type)
	{
		return rewriteURL(context, request, response, url, type, true);
	}

	public static String rewriteURL(ServletContext context,
									ServletRequest request,
									ServletResponse response,
									String url,
									String type,
									boolean doEncode) {

		URLRewriter rewriter = getRewriter(request);
		String rewrittenURL = null;

		if (rewriter != null)
        {
            rewrittenURL = rewriter.rewriteURL(context, request, response, url, type);
        }
        else
        {
            rewrittenURL = defaultRewriter.rewriteURL(context, request, response, url, type);
        }

		// encode the URL using the response.
		if (doEncode)
        {
            // When doEncode is true the response must be an HttpServletResponse, or this cast
            // throws ClassCastException.
            HttpServletResponse httpResponse = (HttpServletResponse)response;
            rewrittenURL = httpResponse.encodeURL(rewrittenURL);
		}

		return rewrittenURL;
	}
    
	public static void registerURLRewriter(ServletRequest request, URLRewriter rewriter) {
		// Replaces any rewriter already registered on this request.
		request.setAttribute(URL_REWRITER_KEY, rewriter);
	}

	public static URLRewriter unregisterURLRewriter(ServletRequest request) {
		// Yields null when no rewriter was registered.
		URLRewriter rewriter = (URLRewriter)request.getAttribute(URL_REWRITER_KEY);
		request.removeAttribute(URL_REWRITER_KEY);
		return rewriter;
	}

	public static String createActionURL(PageContext page, String act, String type) {
		URLRewriter rewriter = getRewriter(page.getRequest());
		return rewriter.createActionURL(page, act, type);
	}

	public static boolean isStandAloneForward(ServletRequest request) {
		URLRewriter rewriter = getRewriter(request);
		return rewriter.isStandAloneForward();
	}

	// Strips the query string and any extension, and ensures a leading slash
	public static String getActionMappingName(String action) {
		String value = action;

		// Example: "/admin/edit.do?id=3" loses its query to become "/admin/edit.do", then its
		// extension to become "/admin/edit"; "edit.do" becomes "edit" and then "/edit".
		int question = action.indexOf("?");
		if (question >= 0) {
		    value = value.substring(0, question);
		}

		int slash = value.lastIndexOf("/");
		int period = value.lastIndexOf(".");
		// Requiring the period after the last slash keeps dots in directory names, so in
		// "/v1.2/edit" (slash at 5, period at 3) nothing is cut.
		if ((period >= 0) && (period > slash)) {
		    value = value.substring(0, period);
		}

		// normalize
		if (value.startsWith("/")) {
			return value;
		}
		else {
			return "/" + value;
		}
	}

	protected static URLRewriter getRewriter(ServletRequest request) {

		// The attribute value must be a URLRewriter, or this cast throws.
		URLRewriter rewriter = (URLRewriter)request.getAttribute(URL_REWRITER_KEY);

		//check if we were specified a service the renderer needs to use.
		if (rewriter == null) {
			rewriter = defaultRewriter;
		}

		return rewriter;
	}

}

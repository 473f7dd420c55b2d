package com.bea.struts.adapter.util.rewriter;

import com.bea.wlw.netui.pageflow.util.TemplateHelper;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.struts.util.RequestUtils;

public class DefaultURLRewriter extends URLRewriter
{
	public String rewriteName(ServletContext context, ServletRequest request, String name)
	{
		URLRewriter nextRewriter = getNextRewriter();
		return (nextRewriter != null) ? nextRewriter.rewriteName(context, request, name) : name;
	}
    
	public String rewriteURL(ServletContext context, ServletRequest request, ServletResponse response, String url, String type)
	{
		TemplateHelper templateHelper = new TemplateHelper((HttpServletRequest)request, (HttpServletResponse)response);
		// A template reference for this type takes priority: the URL is wrapped by the template
		// and no protocol switching is applied.
		if (templateHelper.hasTemplateRef(type))
		{
			templateHelper.setTemplate(templateHelper.getTemplateName(type));
			templateHelper.setUrl(url);
			url = templateHelper.toString();
		}
		else
		{
			// The type must not be null here. Secure types switch to https only when the request
			// is not already secure. Every other type, including NO_TYPE, drops back to http when
			// the request is secure. A request on its protocol's usual port (80 or 443) gets the
			// other protocol's usual port; any other port is kept.
			if (type.equals(ACTION_SECURE) || type.equals(RESOURCE_SECURE))
			{
				if (!request.isSecure())
					url = internalRewriteUrl(url, "https", (request.getServerPort() == 80) ? 443 : request.getServerPort(), request.getServerName());
			}
			else
			{
				if (request.isSecure())
					url = internalRewriteUrl(url, "http", (request.getServerPort() == 443) ? 80 : request.getServerPort(), request.getServerName());
			}
		}
        
		// Later rewriters in the chain receive the URL as already rewritten here.
		URLRewriter nextRewriter = getNextRewriter();
		return (nextRewriter != null) ? nextRewriter.rewriteURL(context, request, response, url, type) : url;
	}
    
	/**
	 * Adjust the URL based on protocol, port and serverName values. Only URLs that are
	 * not absolute are rewritten; absolute URLs are returned unchanged.
	 */
	private String internalRewriteUrl(String url, String protocol, int port, String serverName)
	{
		if (!isAbsoluteURI(url))
		{
			StringBuffer urlBuf = new StringBuffer(protocol);
			urlBuf.append("://");
			urlBuf.append(serverName);
			urlBuf.append(":");
			urlBuf.append(port);
			urlBuf.append(url);
			url = urlBuf.toString();
		}
		return url;
	}
    
	/**
	* Determines whether given URI is an absolute URI and not a URL fragment
	* @param uri URI to check
	* @return true if <code>uri</code> is an absolute URI, false otherwise
	*/
	public static boolean isAbsoluteURI(String uri)
	{
		if (uri.startsWith("/"))
			return false;
        
		int len = uri.length();
        
		for (int i = 0; i < len; ++i)
		{
			char c = uri.charAt(i);
			if (c == ':')
	            return true;
			else if (c == '/')
	            return false;
		}
        
		return false;
	}
    
	public String createActionURL(PageContext page, String action, String type)
	{
		return RequestUtils.getActionMappingURL(action, page);
	}
}

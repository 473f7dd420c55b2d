package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Rewriters form a singly linked chain; each implementation decides whether to pass its result to
 * the next one. A null next rewriter ends the chain.
 */
public abstract class URLRewriter
{
	private URLRewriter nextRewriter = null;

    public static final String NO_TYPE = "none";

	//Resource references:
    public static String ACTION_UNSECURE = "action";
    /**
     * Type arguments are compared with equals against these values.
     */
    public static String ACTION_SECURE = "secure-action";
    public static String RESOURCE_UNSECURE = "resource";
    public static String RESOURCE_SECURE = "secure-resource";

	public URLRewriter() {}

	/**
	 * Translate the name into a name that is unique to the context of a given
	 * request.
	 */
	public abstract String rewriteName(ServletContext context, ServletRequest request, String name);

	public URLRewriter getNextRewriter()
    {
		return nextRewriter;
	}

    /**
     * Create an action URL.
     * @param page current page context
     * @param act the action to target
     * @param type type of the URL
     * @return a URL whose target is the action.
     */
    public abstract String createActionURL(PageContext page, String act, String type);

    /**
     * The chain must not loop back on itself, or calls passed along it recurse without end.
     */
    public void setNextRewriter(URLRewriter rewriter) {
		nextRewriter = rewriter;
	}

	/**
	 * Defaults to true unless a subclass overrides it.
	 */
	public boolean isStandAloneForward()
    {
    	return true;
    }

	public abstract String rewriteURL(ServletContext context, ServletRequest request, ServletResponse response,
									  String url, String type);
}

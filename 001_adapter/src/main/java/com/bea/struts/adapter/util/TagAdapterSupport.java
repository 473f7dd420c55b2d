package com.bea.struts.adapter.util;

import com.bea.struts.adapter.taglib.html.TagAdapter;
import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class TagAdapterSupport {

    /**
     * When indexed, the index prefix from adaptPrepareIndex goes before the name. The joined
     * string is then rewritten as one name.
     */
    public static void rewriteParamName(TagAdapter tag, StringBuffer results, String paramName, PageContext pageContext, boolean indexed, String indexName)
    throws JspException {
        if (indexed) {
				StringBuffer temp = new StringBuffer();
				tag.adaptPrepareIndex(temp, indexName);
			temp.append(paramName);
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), temp.toString()));
		} else {
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), paramName));
		}
    }

     /**
      * This overload has no index handling. The name is rewritten alone and appended to results.
      */
     public static void rewriteParamName(StringBuffer results, String paramName, PageContext pageContext)
    {
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), paramName));
    }
}

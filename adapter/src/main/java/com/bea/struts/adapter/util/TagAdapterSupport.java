/*
 * Static helpers that pass form parameter names through URLRewriterService.rewriteName, so tags
 * write the name that service maps each one to for the current servlet context and request.
 * rewriteInputElement splices such a rewritten name into markup a Struts tag has already produced,
 * then hands the whole element to StyleRewriter.scopeId.
 */
package com.bea.struts.adapter.util;

import com.bea.struts.adapter.taglib.html.TagAdapter;
import com.bea.struts.adapter.util.rewriter.StyleRewriter;
import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class TagAdapterSupport {

    public static void rewriteParamName(TagAdapter tag, StringBuffer results, String paramName, PageContext pageContext, boolean indexed, String indexName)
    throws JspException {
        // When indexed, the tag's adaptPrepareIndex writes the index prefix and the property is
        // appended, so the full indexed name is rewritten as one string rather than the bare
        // property.
        if (indexed) {
				StringBuffer indexedName = new StringBuffer();
				tag.adaptPrepareIndex(indexedName, indexName);
			indexedName.append(paramName);
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), indexedName.toString()));
		} else {
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), paramName));
		}
    }

     public static void rewriteParamName(StringBuffer results, String paramName, PageContext pageContext)
    {
        	results.append(URLRewriterService.rewriteName(pageContext.getServletContext(), pageContext.getRequest(), paramName));
    }

    /**
     * Puts the rewritten name in place of the one that Struts wrote into the input element, then
     * scopes the element's id. Struts writes a name only when the property is set.
     */
    public static String rewriteInputElement(TagAdapter tag, String element, String property, PageContext pageContext, boolean indexed, String indexName)
    throws JspException {
        String result = element;
        if (property != null) {
            String nameAttribute = " name=\"";
            // nameStart points just past the opening quote of the first name attribute, and
            // copying resumes at the next quote, so only the old value between them is replaced;
            // in <input type="text" name="city"> only city changes.
            int nameStart = element.indexOf(nameAttribute) + nameAttribute.length();
            StringBuffer results = new StringBuffer(element.substring(0, nameStart));
            rewriteParamName(tag, results, property, pageContext, indexed, indexName);
            results.append(element.substring(element.indexOf('"', nameStart)));
            result = results.toString();
        }
        return StyleRewriter.scopeId(pageContext.getServletContext(), pageContext.getRequest(), result);
    }
}

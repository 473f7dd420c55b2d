package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.StyleRewriter;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.OptionTag;

public class OptionTagAdapter
        extends OptionTag {
    /**
     * Render the HTML option element we are responsible for.
     *
     * @throws JspException if an exception occurs
     */
    protected String renderOptionElement() throws JspException {

        // The complete element rendered by Struts is passed through StyleRewriter.scopeId for this
        // request before being returned.
        return StyleRewriter.scopeId(pageContext.getServletContext(), pageContext.getRequest(), super.renderOptionElement());
    }
}

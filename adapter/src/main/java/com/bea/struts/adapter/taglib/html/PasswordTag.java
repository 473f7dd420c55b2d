package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.TagAdapterSupport;

import javax.servlet.jsp.JspException;

/**
 * Renders the Struts password field with its name rewritten and its id scoped.
 */
public class PasswordTag
        extends org.apache.struts.taglib.html.PasswordTag implements TagAdapter {
    protected String renderInputElement() throws JspException {
        return TagAdapterSupport.rewriteInputElement(this, super.renderInputElement(), property, pageContext, indexed, name);
    }

    public void adaptPrepareIndex(StringBuffer handlers, String name) throws JspException {
        prepareIndex(handlers, name);
    }
}

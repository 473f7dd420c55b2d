package com.bea.struts.adapter.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * A Struts tag whose name is rewritten by TagAdapterSupport. It exposes the tag's protected
 * prepareIndex so that indexed names keep their index prefix.
 */
public interface TagAdapter {
    void adaptPrepareIndex(StringBuffer handlers, String name) throws JspException;
}

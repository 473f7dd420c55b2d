/*
 * Lets the file input tag take part in Struts nested-tag resolution. doStartTag saves the name and
 * property the page set, and NestedPropertyHelper then replaces them with values resolved against
 * the enclosing nested context before FileTag renders.
 */
package com.bea.struts.adapter.taglib.nested.html;

import com.bea.struts.adapter.taglib.html.FileTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.nested.NestedNameSupport;
import org.apache.struts.taglib.nested.NestedPropertyHelper;

public class NestedFileTag
        extends FileTag implements NestedNameSupport {
    public int doStartTag() throws JspException {

        // These must be captured before setNestedProperties runs, because that call overwrites
        // name and property.
        originalName = getName();
        originalProperty = getProperty();

        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        NestedPropertyHelper.setNestedProperties(request, this);

        return super.doStartTag();
    }


    public int doEndTag() throws JspException {
        int i = super.doEndTag();

        // Putting the page-supplied values back lets a reused tag instance resolve from its own
        // attributes next time.
        setName(originalName);
        setProperty(originalProperty);

        return i;
    }

    public void release() {
        super.release();
        originalName = null;
        originalProperty = null;
    }


    private String originalName = null;
    private String originalProperty = null;
}

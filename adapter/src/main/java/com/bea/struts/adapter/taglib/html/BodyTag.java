/*
 * Writes an HTML body element around its content only when URLRewriterService.isStandAloneForward
 * reports true for the current request. Otherwise it writes no markup, but the body content is
 * still included. The setters store attribute values for doStartTag to copy into the opening
 * element, and doEndTag writes the closing element under the same test.
 */
package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class BodyTag extends TagSupport {
    private String background;
    private String bgcolor;
    private String text;
    private String link;
    private String vlink;
    private String alink;


    /**
     * Start processing this tag.
     *
     * @throws JspException if a JSP error occurs
     */
    public int doStartTag() throws JspException {
        // Both branches return EVAL_BODY_INCLUDE, so the body always renders and only the wrapping
        // element depends on the test.
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest())) {
            StringBuffer sb = new StringBuffer("<body");

            // Each attribute is written only if its setter gave a non-null value, in the fixed
            // order background, bgcolor, text, link, alink, vlink; for example, with only bgcolor
            // set to white the output is <body bgcolor="white">.
            if (background != null)
                sb.append(" background=\"" + background + "\"");

            if (bgcolor != null)
                sb.append(" bgcolor=\"" + bgcolor + "\"");

            if (text != null)
                sb.append(" text=\"" + text + "\"");

            if (link != null)
                sb.append(" link=\"" + link + "\"");

            if (alink != null)
                sb.append(" alink=\"" + alink + "\"");

            if (vlink != null)
                sb.append(" vlink=\"" + vlink + "\"");

            sb.append(">");

            ResponseUtils.write(pageContext, sb.toString());

            return EVAL_BODY_INCLUDE;
        } else
            return EVAL_BODY_INCLUDE;
    }


    /**
     * Process the end of this tag.
     *
     * @throws JspException if a JSP error occurs
     */
    public int doEndTag() throws JspException {
        // The test is repeated here rather than remembered from doStartTag, so the closing tag
        // pairs with the opening one only while the request gives the same answer at both calls.
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest())) {
            StringBuffer sb = new StringBuffer("</body>");

            ResponseUtils.write(pageContext, sb.toString());

            return EVAL_PAGE;
        } else
            return EVAL_PAGE;
    }


    public void setBackground(String background) {
        this.background = background;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setLink(String link) {
        this.link = link;
    }


    public void setAlink(String alink) {
        this.alink = alink;
    }


    public void setVlink(String vlink) {
        this.vlink = vlink;
    }
}

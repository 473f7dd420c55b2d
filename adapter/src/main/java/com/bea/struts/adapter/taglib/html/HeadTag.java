package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class HeadTag extends TagSupport {
    /**
     * Start processing this tag.
     *
     * @throws JspException if a JSP error occurs
     */
    public int doStartTag() throws JspException {
        // Unlike BodyTag, a non-standalone request skips the body entirely, so head content is
        // dropped rather than unwrapped.
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest())) {
            StringBuffer sb = new StringBuffer("<head>");

            ResponseUtils.write(pageContext, sb.toString());

            return EVAL_BODY_INCLUDE;
        } else
            return SKIP_BODY;
    }


    /**
     * Process the end of this tag.
     *
     * @throws JspException if a JSP error occurs
     */
    public int doEndTag() throws JspException {
        // This uses the same check as doStartTag, which keeps the head element balanced.
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest())) {
            StringBuffer sb = new StringBuffer("</head>");

            ResponseUtils.write(pageContext, sb.toString());

            return EVAL_PAGE;
        } else
            return EVAL_PAGE;
    }
}

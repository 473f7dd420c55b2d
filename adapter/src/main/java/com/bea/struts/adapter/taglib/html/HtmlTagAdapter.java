package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.HtmlTag;

/**
 * Renders the standard html tag only for standalone forwards;
 * otherwise the body is included without the surrounding html element.
 */
public class HtmlTagAdapter
        extends HtmlTag {
    /**
     * Both methods test the same condition, so the Struts start and end rendering run together or
     * not at all.
     */
    public int doStartTag() throws JspException {
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest()))
            return super.doStartTag();
        else
            return EVAL_BODY_INCLUDE;
    }


    public int doEndTag() throws JspException {
        if (URLRewriterService.isStandAloneForward(pageContext.getRequest()))
            return super.doEndTag();
        else
            return EVAL_PAGE;
    }
}

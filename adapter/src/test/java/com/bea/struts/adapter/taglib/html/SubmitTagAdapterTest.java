/*
 * Checks that the submit tag adapter passes its property through the request's registered
 * rewriter, here one that prefixes "p_", and gives its id the same prefix. So "go" and "s" come
 * out as "p_go" and "p_s".
 */
package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.DefaultURLRewriter;
import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;

public class SubmitTagAdapterTest
{
    @Test
    public void submitNameIsRewrittenAndIdScoped() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Only rewriteName is overridden, so the value "Go" passes through unchanged.
        URLRewriterService.registerURLRewriter( request, new DefaultURLRewriter()
        {
            public String rewriteName( ServletContext context, ServletRequest request, String name )
            {
                return "p_" + name;
            }
        } );
        MockPageContext pageContext = new MockPageContext( new MockServletContext(), request );
        SubmitTagAdapter tag = new SubmitTagAdapter();
        tag.setPageContext( pageContext );
        tag.setProperty( "go" );
        tag.setValue( "Go" );
        tag.setStyleId( "s" );

        tag.doStartTag();
        tag.doEndTag();

        assertEquals( "<input type=\"submit\" name=\"p_go\" value=\"Go\" id=\"p_s\">", pageContext.getContentAsString() );
    }
}

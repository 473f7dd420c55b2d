/*
 * Renders the HTML submit element the way the Struts SubmitTag does, but writes the name attribute
 * through TagAdapterSupport.rewriteParamName and passes the prepared style attributes through
 * StyleRewriter.scopeId. It also exposes the inherited prepareIndex through the TagAdapter method
 * adaptPrepareIndex.
 */
package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.TagAdapterSupport;
import com.bea.struts.adapter.util.rewriter.StyleRewriter;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.SubmitTag;

public class SubmitTagAdapter extends SubmitTag implements TagAdapter
{

     public int doEndTag() throws JspException
    {
        // Render this element
        StringBuffer results = new StringBuffer();
        results.append( getElementOpen() );

        // custom tag has the property attribute in the tag lib.
        if ( property != null )
        {
            // The name attribute is written only when property is set; rewriteParamName appends
            // the value straight into the buffer and receives the indexed flag.
            results.append( " name=\"" );
            // Hack hack, we should not rely on internal implementation  
	        TagAdapterSupport.rewriteParamName(this, results,property,pageContext,indexed,null);
            results.append( "\"" );
        }

        prepareButtonAttributes( results );

        results.append( prepareEventHandlers() );
        // Style attributes pass through scopeId with the servlet context and request instead of
        // being appended directly.
        results.append( StyleRewriter.scopeId( pageContext.getServletContext(), pageContext.getRequest(), prepareStyles() ) );
        prepareOtherAttributes( results );

        results.append( getElementClose() );

        // Print this property
        TagUtils.getInstance().write( pageContext, results.toString() );

        // EVAL_PAGE lets the rest of the page be processed.
        return EVAL_PAGE;
    }

    @Override
    public void adaptPrepareIndex(StringBuffer handlers, String name)
    throws JspException
    {
	    prepareIndex(handlers,name);
    }
}

/*
 * Stand-in for the portal host's URL template helper, which no registry serves. It reads the
 * templates from the web app's context init parameters: "url-template-ref.<type>" names the
 * template for a URL type, and "url-template.<name>" is that template's text, in which "{url}"
 * marks where the URL goes.
 */
package com.bea.wlw.netui.pageflow.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TemplateHelper
{
    private ServletContext context;
    private String template;
    private String url;

    public TemplateHelper( HttpServletRequest request, HttpServletResponse response )
    {
        context = request.getServletContext();
    }

    public boolean hasTemplateRef( String type )
    {
        return getTemplateName( type ) != null;
    }

    public String getTemplateName( String type )
    {
        return context.getInitParameter( "url-template-ref." + type );
    }

    public void setTemplate( String name )
    {
        template = context.getInitParameter( "url-template." + name );
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    /**
     * The template with the URL put in; the URL alone when the named template is not defined.
     */
    public String toString()
    {
        return template == null ? url : template.replace( "{url}", url );
    }
}

package com.bea.struts.adapter.util.rewriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

/**
 * Only the first occurrence is scoped. An id at the very start, with no preceding space, is not
 * matched.
 */
public class StyleRewriter
{
  /** A style string for an id= style entry.  Needs a trailing double quote
   * to be a complete element.
   */
  private static final String ID_STR = " id=\"";
  private static final int ID_STR_LEN = ID_STR.length();


  public static String scopeId(ServletContext context, ServletRequest request,
          String stylesString)
  {
     String returnString = stylesString;
    /* 
     * Look for an "id=" in the string.  If present, extract the id name and
     * rewrite it, then update the element with the rewritten name.
     */
     int idIndex = stylesString.indexOf(ID_STR);
     if (idIndex > -1)
     {
       // find the start and end position of the id along
       //  with the value of the id value.  Once found, rewrite
       // the id value, and update the returnString to hold the
       // rewritten id.
       int idStartIndex = idIndex + ID_STR_LEN;
       // The id value needs a closing quote; without one indexOf gives -1 and substring throws.
       int idLastIndex = stylesString.indexOf("\"", idStartIndex);
       String id =  stylesString.substring(idStartIndex, idLastIndex);
       String scopedId = URLRewriterService.rewriteName(context, request, id);
       // Example: ' class="c" id="nav"' keeps everything except "nav", which is replaced by the
       // scoped name.
       returnString = new StringBuffer().append(stylesString.substring(0, idStartIndex)).append(scopedId).append(stylesString.substring(idLastIndex)).toString();
     }
     return returnString;
  }
}

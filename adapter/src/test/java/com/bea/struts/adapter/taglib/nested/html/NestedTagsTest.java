/*
 * Renders each nested field tag inside a nesting of bean "form" and property "address", set on the
 * request through NestedPropertyHelper. It checks that "city" resolves against form.address,
 * giving the name "address.city" and the value "Oslo". It also checks that afterwards the tag
 * reports the name and property the test gave it. No rewriter is registered, so names carry no
 * prefix, and with no style id set no id appears.
 */
package com.bea.struts.adapter.taglib.nested.html;

import java.util.Collections;

import org.apache.struts.taglib.html.BaseFieldTag;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.taglib.nested.NestedPropertyHelper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;

public class NestedTagsTest {
    @Test
    public void nestedFieldsRenderInTheNestingAndRestoreThePagesValues() throws Exception {
        BaseFieldTag[] tags = {new NestedTextTag(), new NestedPasswordTag(), new NestedHiddenTag(), new NestedFileTag()};
        String[] types = {"text", "password", "hidden", "file"};
        for (int i = 0; i < tags.length; i++) {
            // A fresh request and page per tag, since both the nesting and the written content
            // live on them.
            MockHttpServletRequest request = new MockHttpServletRequest();
            NestedPropertyHelper.setName(request, "form");
            NestedPropertyHelper.setProperty(request, "address");
            MockPageContext pageContext = new MockPageContext(new MockServletContext(), request);
            pageContext.setAttribute("form", Collections.singletonMap("address", Collections.singletonMap("city", "Oslo")));
            BaseFieldTag tag = tags[i];
            tag.setPageContext(pageContext);
            tag.setProperty("city");

            tag.doStartTag();
            tag.doEndTag();

            assertEquals("<input type=\"" + types[i] + "\" name=\"address.city\" value=\"Oslo\">", pageContext.getContentAsString());
            // After rendering, the name is the Struts bean key and the property the plain "city",
            // not the nested "address.city" that was written.
            assertEquals(Constants.BEAN_KEY, tag.getName());
            assertEquals("city", tag.getProperty());
        }
    }
}

/*
 * Renders the adapter's HTML tags into a mock page and compares the exact markup. Before each
 * test, a rewriter that prefixes names with "p_" is registered on the request. A map bean with
 * city "Oslo" is put under the Struts bean key, so field tags take their value from it. The html,
 * head and body tags write their own markup only when the registered rewriter reports a standalone
 * forward. Field and option tags show the rewritten name and an id carrying the same prefix.
 */
package com.bea.struts.adapter.taglib.html;

import com.bea.struts.adapter.util.rewriter.DefaultURLRewriter;
import com.bea.struts.adapter.util.rewriter.URLRewriterService;

import java.util.Collections;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.taglib.html.BaseFieldTag;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;

public class HtmlTagsTest {
    private MockHttpServletRequest request = new MockHttpServletRequest();
    private MockPageContext pageContext = new MockPageContext(new MockServletContext(), request);

    @Before
    public void prefixNames() {
        // Only rewriteName is overridden; the rest of DefaultURLRewriter's behaviour, including
        // its standalone-forward answer, is kept.
        URLRewriterService.registerURLRewriter(request, new DefaultURLRewriter() {
            public String rewriteName(ServletContext context, ServletRequest request, String name) {
                return "p_" + name;
            }
        });
        pageContext.setAttribute(Constants.BEAN_KEY, Collections.singletonMap("city", "Oslo"));
    }

    /**
     * Gives the tag property "city" and id "f", then runs start and end. Page content accumulates,
     * so the result holds everything written to this page context so far.
     */
    private String render(BaseFieldTag tag) throws Exception {
        tag.setPageContext(pageContext);
        tag.setProperty("city");
        tag.setStyleId("f");
        tag.doStartTag();
        tag.doEndTag();
        return pageContext.getContentAsString();
    }

    @Test
    public void pageTagsWriteFullMarkupForStandaloneForward() throws Exception {
        HtmlTagAdapter html = new HtmlTagAdapter();
        HeadTag head = new HeadTag();
        BodyTag body = new BodyTag();
        Tag[] tags = {html, head, body};
        for (int i = 0; i < tags.length; i++)
            tags[i].setPageContext(pageContext);
        // The attributes are set in the order vlink, bgcolor, background, but the expected markup
        // lists them alphabetically.
        body.setVlink("v");
        body.setBgcolor("c");
        body.setBackground("b");

        assertEquals(Tag.EVAL_BODY_INCLUDE, html.doStartTag());
        assertEquals(Tag.EVAL_BODY_INCLUDE, head.doStartTag());
        head.doEndTag();
        assertEquals(Tag.EVAL_BODY_INCLUDE, body.doStartTag());
        body.doEndTag();
        html.doEndTag();

        assertEquals("<html><head></head><body background=\"b\" bgcolor=\"c\" vlink=\"v\"></body></html>",
                pageContext.getContentAsString());
    }

    @Test
    public void pageTagsWriteNoMarkupInsideThePortal() throws Exception {
        // This registration answers false for a standalone forward, so the page tags act as if
        // inside a portal page.
        URLRewriterService.registerURLRewriter(request, new DefaultURLRewriter() {
            public boolean isStandAloneForward() {
                return false;
            }
        });
        Tag[] tags = {new HtmlTagAdapter(), new HeadTag(), new BodyTag()};
        // Head alone skips its body; html and body still include their content, only without their
        // own markup.
        int[] bodies = {Tag.EVAL_BODY_INCLUDE, Tag.SKIP_BODY, Tag.EVAL_BODY_INCLUDE};
        for (int i = 0; i < tags.length; i++) {
            tags[i].setPageContext(pageContext);
            assertEquals(bodies[i], tags[i].doStartTag());
            assertEquals(Tag.EVAL_PAGE, tags[i].doEndTag());
        }

        assertEquals("", pageContext.getContentAsString());
    }

    @Test
    public void fieldTagsRewriteNameAndScopeId() throws Exception {
        // The id "f" gets the same "p_" prefix as the name.
        assertEquals("<input type=\"text\" name=\"p_city\" value=\"Oslo\" id=\"p_f\">", render(new TextTag()));

        BaseFieldTag[] tags = {new PasswordTag(), new HiddenTag(), new FileTag()};
        String[] types = {"password", "hidden", "file"};
        for (int i = 0; i < tags.length; i++) {
            // A fresh page context per tag keeps the previous tag's output out of the comparison.
            // The request, and so the registered rewriter, is kept, but the bean must be put back
            // on the new page.
            pageContext = new MockPageContext(new MockServletContext(), request);
            pageContext.setAttribute(Constants.BEAN_KEY, Collections.singletonMap("city", "Oslo"));
            assertEquals("<input type=\"" + types[i] + "\" name=\"p_city\" value=\"Oslo\" id=\"p_f\">", render(tags[i]));
        }
    }

    @Test
    public void hiddenTagWritesValueWhenAsked() throws Exception {
        HiddenTag tag = new HiddenTag();
        tag.setWrite(true);

        // With write set, the value also appears as text after the hidden input.
        assertEquals("<input type=\"hidden\" name=\"p_city\" value=\"Oslo\" id=\"p_f\">Oslo", render(tag));
    }

    @Test
    public void indexedFieldKeepsItsIndexPrefix() throws Exception {
        TextTag tag = new TextTag();
        // The tag takes its index from the enclosing iterate tag, fixed here at 2.
        tag.setParent(new IterateTag() {
            public int getIndex() {
                return 2;
            }
        });
        tag.setIndexed(true);
        tag.setName("row");
        // The explicit value is what gets rendered, so no "row" bean has to exist. The name is
        // built as "row[2].city" and then prefixed, giving "p_row[2].city".
        tag.setValue("x");

        assertEquals("<input type=\"text\" name=\"p_row[2].city\" value=\"x\" id=\"p_f\">", render(tag));
    }

    @Test
    public void errorsAreFoundUnderThePagesOwnName() throws Exception {
        ActionMessages errors = new ActionMessages();
        // The error is filed under the page's property "city", not the rewritten "p_city", yet it
        // still marks the field with the error class.
        errors.add("city", new ActionMessage("required"));
        request.setAttribute(Globals.ERROR_KEY, errors);
        TextTag tag = new TextTag();
        tag.setErrorStyleClass("error");

        assertEquals("<input type=\"text\" name=\"p_city\" value=\"Oslo\" id=\"p_f\" class=\"error\">", render(tag));
    }

    @Test
    public void optionTagScopesItsId() throws Exception {
        // An option tag needs an enclosing select in the page context. This select has no value,
        // so the option is written with no selected mark and with its value as its text.
        pageContext.setAttribute(Constants.SELECT_KEY, new SelectTag());
        OptionTagAdapter tag = new OptionTagAdapter();
        tag.setPageContext(pageContext);
        tag.setValue("no");
        tag.setStyleId("o");
        tag.doStartTag();
        tag.doEndTag();

        assertEquals("<option value=\"no\" id=\"p_o\">no</option>", pageContext.getContentAsString());
    }
}
